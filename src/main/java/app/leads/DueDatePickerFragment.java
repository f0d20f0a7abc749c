package app.leads;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;

import java.util.Calendar;

public class DueDatePickerFragment extends androidx.fragment.app.n_2 {
    @Override
    public final Dialog X() {
        new AlertDialog.Builder(this.getActivity());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        return new DatePickerDialog(this.getActivity(), (DatePickerDialog.OnDateSetListener) this.getActivity(), year, month, day);
    }
}
