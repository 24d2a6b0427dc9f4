/*
 * The adapter sends its own change notifications; getItems returns the live list, and changes made
 * through it are not notified. Paging runs off binding: when the last real row is bound, the
 * scroll-bottom listener fires and the caller appends the next page with addItems. showEmpty puts
 * a single empty-state row of type -1 at index 0, and each adding method removes that row first.
 * Header rows of type -2 get a view built in code and wired to the header click listener.
 */
package com.dravofen.streetvoice.screens.base.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravofen.streetvoice.R;
import com.dravofen.streetvoice.common.utils.Utils;
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem;
import com.dravofen.streetvoice.screens.base.ui.item.HeaderItem;
import com.dravofen.streetvoice.screens.base.ui.listeners.HeaderClickListener;
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder;
import com.dravofen.streetvoice.screens.base.ui.viewholder.EmptyViewHolder;
import com.dravofen.streetvoice.screens.base.ui.viewholder.HeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * List adapter over BaseItems: each item's type is its view type. Empty-state and header rows are
 * handled here, every other type by createVH. Java, so Kotlin subclasses and callers can use both
 * textEmpty = ... and setTextEmpty(...), items and setItems(...).
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative values, kept apart from the types that subclasses handle in createVH.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_HEADER = -2;

    /**
     * Replaced rather than refilled by setItems; getItems hands out this very list.
     */
    private ArrayList<BaseItem> items = new ArrayList<>();
    private String textEmpty;
    /**
     * Called from onBindViewHolder on the last row, so it can run again each time that row is
     * rebound.
     */
    private Function0<Unit> scrollBottomListener;
    private HeaderClickListener headerClickListener;

    /**
     * The context is not kept: rows are built with their parent's context.
     */
    public BaseAdapter(@Nullable Context context) {
    }

    /**
     * Builds holders for every view type other than TYPE_EMPTY and TYPE_HEADER.
     */
    public abstract RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType);

    public View generateView(@LayoutRes int layout, ViewGroup parent) {
        // attachToRoot is false: RecyclerView attaches the view itself, and the parent only
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                // Null listener: the empty row reacts to no clicks.
                return new EmptyViewHolder(emptyView(parent), null);
            case TYPE_HEADER:
                // The listener is read when the holder is made, so holders built before
                // setHeaderClickListener keep the earlier one.
                return new HeaderViewHolder(headerView(parent), headerClickListener);
            default:
                return createVH(parent, viewType);
        }
    }

    /**
     * Binding the last row (not the empty one) asks the scroll-bottom listener for the next page.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItem item = items.get(position);
        // Holders that are not BaseViewHolder are not bound here.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(item);
        }
        // With 20 rows, binding position 19 requests the next page; a list that holds only the
        // empty row never does.
        if (position == items.size() - 1 && item.getType() != TYPE_EMPTY && scrollBottomListener != null) {
            scrollBottomListener.invoke();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public List<BaseItem> getItems() {
        return items;
    }

    public void setItems(List<? extends BaseItem> items) {
        // A copy, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public BaseItem getItem(int position) {
        return items.get(position);
    }

    public void addItems(List<? extends BaseItem> items) {
        addItems(items, true);
    }

    /**
     * Appends after the existing rows; a shown empty state is dropped first.
     */
    public void addItems(List<? extends BaseItem> items, boolean notify) {
        removeEmpty();
        this.items.addAll(items);
        // With notify false the caller can make several changes and notify once.
        if (notify) notifyDataSetChanged();
    }

    public void clearItems(boolean notify) {
        items.clear();
        if (notify) notifyDataSetChanged();
    }

    /**
     * Replaces the row with the same id, or inserts the item at the top when there is none.
     */
    public void updateItem(BaseItem item) {
        int position = findItemPosById(item.getId());
        if (position != -1) {
            items.set(position, item);
            // The position is the same, so only this row is redrawn.
            notifyItemChanged(position);
        } else {
            removeEmpty();
            items.add(0, item);
            // A full refresh, since the dropped empty row and the insert at the top shift every
            // position.
            notifyDataSetChanged();
        }
    }

    public void removeItem(String id) {
        int position = findItemPosById(id);
        if (position != -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public int findItemPosById(String id) {
        for (int i = 0; i < items.size(); i++) {
            // id must not be null, because equals is called on it; rows whose id is null never
            // match.
            if (id.equals(items.get(i).getId())) return i;
        }
        return -1;
    }

    public void addHeader(String title, String id, String buttonText, boolean notify) {
        removeEmpty();
        items.add(new HeaderItem(id, title, buttonText));
        // Headers go at the end, after the current rows.
        if (notify) notifyItemInserted(items.size() - 1);
    }

    /**
     * Replaces all rows with one row showing textEmpty.
     */
    public void showEmpty() {
        items.clear();
        // The row keeps the textEmpty of this moment; setting it later does not change an empty
        // row already shown.
        items.add(new BaseItem(TYPE_EMPTY, "", textEmpty));
        notifyDataSetChanged();
    }

    public String getTextEmpty() {
        return textEmpty;
    }

    public void setTextEmpty(String textEmpty) {
        this.textEmpty = textEmpty;
    }

    public Function0<Unit> getScrollBottomListener() {
        return scrollBottomListener;
    }

    public void setScrollBottomListener(@Nullable Function0<Unit> scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public void setHeaderClickListener(@Nullable HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    private void removeEmpty() {
        // Only index 0 is checked, which is where showEmpty puts the empty row.
        if (!items.isEmpty() && items.get(0).getType() == TYPE_EMPTY) items.remove(0);
    }

    private static View emptyView(ViewGroup parent) {
        // 32 dp of padding on every side of the centered text.
        int padding = Utils.INSTANCE.convertDpToPx(32, parent.getContext());
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.textView);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private static View headerView(ViewGroup parent) {
        Context context = parent.getContext();
        int padding = Utils.INSTANCE.convertDpToPx(16, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Bottom padding is half of the rest: 16 dp on the sides and top, 8 dp at the bottom.
        layout.setPadding(padding, padding, padding, padding / 2);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setId(R.id.textView);
        // Width 0 with weight 1: the title takes all the width the button leaves free.
        layout.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView button = new TextView(context);
        button.setId(R.id.btnText);
        layout.addView(button);
        return layout;
    }
}
