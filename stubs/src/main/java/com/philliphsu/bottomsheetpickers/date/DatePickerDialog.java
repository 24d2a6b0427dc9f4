// Stand-in for bottomsheetpickers' DatePickerDialog: only its listener type (the app never shows the dialog:
// BaseActivity.showDatePicker is empty).
package com.philliphsu.bottomsheetpickers.date;

import android.support.v4.app.DialogFragment;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
