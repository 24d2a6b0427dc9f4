// Stand-in for rxpermissions2's RxPermissions: request(...) emits true at once when every permission is granted;
// otherwise it asks through a headless support Fragment and emits whether the user granted all of them.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStub";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            // Given no permissions, the loop never runs and true is emitted; the library throws
            // IllegalArgumentException instead.
            boolean all = true;
            for (String permission : permissions) {
                all &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
            // All listed permissions are requested, granted ones too, while the library requests
            // only those not yet granted.
            fragment.ask(permissions, emitter);
        });
    }

    /** Headless fragment that asks for the permissions once it is added and receives the answer. */
    public static final class PermissionsFragment extends Fragment {
        private final SparseArray<String[]> waiting = new SparseArray<>();
        private final SparseArray<ObservableEmitter<Boolean>> emitters = new SparseArray<>();
        private int nextCode;

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int code = nextCode++ & 0xff;
            emitters.put(code, emitter);
            waiting.put(code, permissions);
            if (isAdded()) askWaiting();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            askWaiting();
        }

        private void askWaiting() {
            for (int i = 0; i < waiting.size(); i++) requestPermissions(waiting.valueAt(i), waiting.keyAt(i));
            waiting.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = emitters.get(requestCode);
            if (emitter == null) return;
            emitters.remove(requestCode);
            boolean all = grantResults.length > 0;
            for (int result : grantResults) all &= result == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(all);
            emitter.onComplete();
        }
    }
}
