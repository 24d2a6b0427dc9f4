// Stand-in for frescoimageviewer's ImageViewer: a full-screen Dialog with a ViewPager of Fresco SimpleDraweeViews,
// one page per image URL (each item's toString()); Back closes it.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class ImageViewer {
    private final Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        Context context = builder.context;
        GenericDraweeHierarchyBuilder hierarchy = builder.hierarchy != null
                ? builder.hierarchy : GenericDraweeHierarchyBuilder.newInstance(context.getResources());
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        List<String> urls = new ArrayList<>();
        for (Object item : builder.images) urls.add(item == null ? null : item.toString());

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are plain SimpleDraweeViews, so unlike the library's viewer there is no
                // pinch zoom and no swipe-to-dismiss.
                SimpleDraweeView image = new SimpleDraweeView(context, hierarchy.build());
                image.setImageURI(urls.get(position));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private GenericDraweeHierarchyBuilder hierarchy;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder hierarchy) {
            this.hierarchy = hierarchy;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.dialog.show();
            return viewer;
        }
    }
}
