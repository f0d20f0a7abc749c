/*
 * Opens a date picker preset to today's date and sends the chosen date to the hosting activity.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DueDatePickerFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        new AlertDialog.Builder(this.getActivity());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The host activity must implement DatePickerDialog.OnDateSetListener; otherwise this cast
        // throws ClassCastException when the dialog is created.
        return new DatePickerDialog(this.getActivity(), (DatePickerDialog.OnDateSetListener) this.getActivity(), year, month, day);
    }
}
