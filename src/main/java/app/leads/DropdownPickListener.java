package app.leads;

import android.view.View;
import android.widget.AdapterView;

import app.leads.NewLeadDialog;
/**
 * The app's dropdown pick listeners; kind picks the role: 2 shows the picked floor
 * and reloads the units (ProjectMappingFragment), 3 adds the picked client (ExistingClientFragment),
 * 4 and 5 keep the id of the agent picked to forward the lead to (NewFollowUpDialog,
 * NewLeadDialog).
 */
public final class DropdownPickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public DropdownPickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String label = parent.getItemAtPosition(position).toString();
        switch (kind) {
            case 2: {
                ProjectMappingFragment fragment = (ProjectMappingFragment) owner;
                fragment.floorNameText.setText(label);
                fragment.loadSales();
                return;
            }
            case 3: {
                // A client picked twice is kept once.
                ExistingClientFragment fragment = (ExistingClientFragment) owner;
                if (!fragment.nameList.contains(label)) {
                    fragment.nameList.add(label);
                    fragment.idList.add(fragment.clientMap.get(label));
                }
                return;
            }
            case 4: {
                NewFollowUpDialog dialog = (NewFollowUpDialog) owner;
                dialog.selectedPosition = (String) dialog.forwardNameMap.get(label);
                return;
            }
            default: {
                NewLeadDialog fragment = (NewLeadDialog) owner;
                fragment.selectedForwardId = (String) fragment.forwardNameMap.get(label);
            }
        }
    }
}
