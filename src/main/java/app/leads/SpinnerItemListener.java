/*
 * Reacts to item picks in NewClientFragment's dropdowns and writes the result straight into that
 * fragment's views or fields.
 */
package app.leads;

import android.view.View;
import android.widget.AdapterView;

/**
 * Mode 0 shows or hides the contacts section based on the salute text. Any other mode maps
 * the chosen label through formValues.
 */
public final class SpinnerItemListener implements AdapterView.OnItemClickListener {

    public final NewClientFragment fragment;
    public final int mode;

    public SpinnerItemListener(NewClientFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        switch (mode) {
            case 0:
                // Reads the salute field's text rather than the clicked item, so "Company" in any
                // letter case shows the contacts section and any other text, such as "Mr", hides
                // it.
                String saluteType = fragment.salutesView.getText().toString();
                if (saluteType.equalsIgnoreCase("company")) fragment.contactsTopLayout.setVisibility(View.VISIBLE);
                else fragment.contactsTopLayout.setVisibility(View.GONE);
                return;
            default:
                // The adapter's items must be Strings for this cast; the mapped value replaces
                // selectedValue on every pick.
                String typeName = (String) parent.getItemAtPosition(pos);
                fragment.selectedValue = (String) fragment.dataMap.get(typeName);
                return;
        }
    }
}
