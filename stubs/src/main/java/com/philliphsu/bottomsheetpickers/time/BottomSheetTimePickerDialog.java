// Stand-in for bottomsheetpickers' BottomSheetTimePickerDialog: only its listener type (the app never shows the
// dialog: BaseActivity.showTimePicker is empty).
package com.philliphsu.bottomsheetpickers.time;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

public abstract class BottomSheetTimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute);
    }
}
