package app.leads;

import android.view.View;
import android.widget.AdapterView;

import com.qualator.nyumbalink.ApprovalsDetails;

/**
 * The task action spinner's listener; kind 2 keeps the chosen action of a task
 * (ApprovalsDetails) as the status that the approval request sends.
 */
public final class ActionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Object owner;

    public ActionSelectedListener(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((ApprovalsDetails) owner).status = parent.getItemAtPosition(position).toString();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
