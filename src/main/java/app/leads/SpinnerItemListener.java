package app.leads;

import android.view.View;
import android.widget.AdapterView;

/**
 * eventId 0 shows or hides the contacts section based on the salute text. Any other eventId maps
 * the chosen label through formValues.
 */
public final class SpinnerItemListener implements AdapterView.OnItemClickListener {

    public final NewClientFragment frag;
    public final int eventId;

    public SpinnerItemListener(NewClientFragment leadFrag, int eventId) {
        this.eventId = eventId;
        this.frag = leadFrag;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        switch (eventId) {
            case 0:
                String saluteType = frag.salutesView.getText().toString();
                // The comparison ignores case, so "Company" or "COMPANY" also shows the contacts
                // layout.
                if (saluteType.equalsIgnoreCase("company")) frag.contactsTopLayout.setVisibility(View.VISIBLE);
                else frag.contactsTopLayout.setVisibility(View.GONE);
                return;
            default:
                String typeName = (String) parent.getItemAtPosition(pos);
                frag.selectedValue = (String) frag.dataMap.get(typeName);
                return;
        }
    }
}
