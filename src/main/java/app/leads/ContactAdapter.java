/*
 * Shows a list of contacts in a RecyclerView, with a mode chosen at construction deciding which
 * data class and holder are used. onCreateViewHolder picks the holder type from the mode, and
 * onBindViewHolder casts both the holder and the list element to match. Mode 0 also fills the
 * notification and signatory rows; any other mode fills only name, number, phone, email and
 * relation.
 */
package app.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

import java.util.List;

public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    public final Context context;
    /**
     * A raw List whose elements must be ContactDetails in mode 0 and ContactItem in any other
     * mode; a mismatch fails with a ClassCastException only when a row is bound.
     */
    public final List items;

    public ContactAdapter(Context context, List items, int mode) {
        this.mode = mode;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Both branches return the same list size, so the mode does not change the count; an empty
        // list shows no rows.
        int size = 0;
        switch (mode) {
            case 0:
                size = this.items.size();
                break;
            default:
                size = this.items.size();
        }
        return size;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both modes inflate item_contacts but bind through different holder classes. Both methods must
        // agree on the mode.
        switch (mode) {
            case 0:
                ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
                String name = ((ContactDetails) items.get(position)).name;
                String phone = ((ContactDetails) items.get(position)).phone;
                String email = ((ContactDetails) items.get(position)).email;
                String number = ((ContactDetails) items.get(position)).number;
                String relation = ((ContactDetails) items.get(position)).relation;
                String systemComm = ((ContactDetails) items.get(position)).systemComm;
                String signatory = ((ContactDetails) items.get(position)).signatory;
                contactViewHolder.nameView.setText(name);
                // The number field is prefixed as a label; a number of "2" shows "Contact 2".
                contactViewHolder.numberView.setText("Contact " + number);
                contactViewHolder.phoneView.setText(phone);
                contactViewHolder.emailView.setText(email);
                contactViewHolder.relationView.setText(relation);
                // Only mode 0 makes this row visible; the other branch never sets it.
                contactViewHolder.systemCommsLayout.setVisibility(View.VISIBLE);
                // A systemComm of "Yes" displays as "Receive system notification : Yes"; the
                // signatory line below follows the same pattern.
                contactViewHolder.systemCommText.setText("Receive system notification : " + systemComm);
                contactViewHolder.signatoryText.setText("Is a signatory : " + signatory);
                break;
            default:
                LeadContactViewHolder leadContactViewHolder = (LeadContactViewHolder) viewHolder;
                String itemName = ((ContactItem) items.get(position)).name;
                String itemPhone = ((ContactItem) items.get(position)).phone;
                String itemEmail = ((ContactItem) items.get(position)).email;
                String itemNumber = ((ContactItem) items.get(position)).number;
                String itemRelation = ((ContactItem) items.get(position)).relation;
                leadContactViewHolder.nameView.setText(itemName);
                leadContactViewHolder.numberView.setText("Contact " + itemNumber);
                leadContactViewHolder.phoneView.setText(itemPhone);
                leadContactViewHolder.emailView.setText(itemEmail);
                leadContactViewHolder.relationView.setText(itemRelation);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                // The view is inflated with attachToRoot false because RecyclerView attaches row
                // views itself; attaching here would add the view to the parent twice.
                View inflateView = LayoutInflater.from(this.context).inflate(R.layout.item_contacts, viewGroup, false);
                return new ContactViewHolder(inflateView);
            default:
                View inflateView2 = LayoutInflater.from(this.context).inflate(R.layout.item_contacts, viewGroup, false);
                return new LeadContactViewHolder(inflateView2);
        }
    }
}
