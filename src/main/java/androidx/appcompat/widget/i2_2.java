package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import com.qualator.nyumbalink.ApprovalsDetails;

/**
 * The app's spinner listener, merged by R8; kind 2 keeps the chosen action of a task
 * (ApprovalsDetails) as the status that the approval request sends.
 */
public final class i2_2 implements AdapterView.OnItemSelectedListener {
    public final Object owner;

    public i2_2(int kind, Object owner) {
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
