package app.leads;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Whatever getActivity() returns must implement TimePickerDialog.OnTimeSetListener, or the cast throws
 * ClassCastException. The clock format follows the device setting.
 */
public class TimePickerFragment extends androidx.fragment.app.n_2 {
    @Override
    public final Dialog X() {
        // Use the current time as the default values for the time picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(), hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }
}
