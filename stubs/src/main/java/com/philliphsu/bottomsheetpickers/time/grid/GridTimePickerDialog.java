// Stand-in for bottomsheetpickers' GridTimePickerDialog: a dialog around the platform time picker.
package com.philliphsu.bottomsheetpickers.time.grid;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;

public class GridTimePickerDialog extends BottomSheetTimePickerDialog {
    private OnTimeSetListener listener;
    private int hour, minute;
    private boolean is24HourMode;

    public static GridTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        GridTimePickerDialog dialog = new GridTimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), (view, h, m) -> listener.onTimeSet(view, h, m), hour, minute, is24HourMode);
    }
}
