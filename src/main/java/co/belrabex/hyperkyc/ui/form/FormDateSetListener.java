/*
 * Bundles the Calendar, date component and text field that FormFragment.Date.onDateSet needs. Each
 * date chosen in a DatePickerDialog is forwarded to it along with those three.
 */
package co.belrabex.hyperkyc.ui.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;

public final class FormDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final FormFragment.Date date;
    public final TextInputEditText editText;

    public FormDateSetListener(Calendar calendar, FormFragment.Date date, TextInputEditText editText) {
        this.calendar = calendar;
        this.date = date;
        this.editText = editText;
    }

    /**
     * Month comes from DatePickerDialog and is zero-based, so January arrives as 0.
     */
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        FormFragment.Date.onDateSet(this.calendar, this.date, this.editText, datePicker, year, month, dayOfMonth);
    }
}
