package app.leads;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        new AlertDialog.Builder(this.getActivity());
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, which DatePickerDialog also expects.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picked date goes to getTargetFragment(), which must implement OnDateSetListener.
        return new DatePickerDialog(this.getActivity(), (DatePickerDialog.OnDateSetListener) this.getTargetFragment(), year, month, day);
    }
}
