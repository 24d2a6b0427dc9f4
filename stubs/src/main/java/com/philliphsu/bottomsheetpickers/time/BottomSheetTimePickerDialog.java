// Stand-in for bottomsheetpickers' BottomSheetTimePickerDialog: the base of the time pickers and its listener type.
package com.philliphsu.bottomsheetpickers.time;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

public abstract class BottomSheetTimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute);
    }
}
