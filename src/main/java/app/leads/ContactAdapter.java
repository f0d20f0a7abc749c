package app.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

import java.util.List;

/**
 * In mode 0 the list must hold ContactDetails. In any other mode it must hold ContactItem. Each
 * index is cast again on every read.
 */
public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    public final Context context;
    public final List items;

    public ContactAdapter(Context context, List items, int mode) {
        this.mode = mode;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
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
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Both modes inflate item_contacts but bind through different holder classes. e and f must
        // agree on the mode.
        switch (mode) {
            case 0:
                ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
                String str = ((ContactDetails) items.get(i)).name;
                String str2 = ((ContactDetails) items.get(i)).phone;
                String str3 = ((ContactDetails) items.get(i)).email;
                String str4 = ((ContactDetails) items.get(i)).number;
                String str5 = ((ContactDetails) items.get(i)).relation;
                String str6 = ((ContactDetails) items.get(i)).systemComm;
                String str7 = ((ContactDetails) items.get(i)).signatory;
                contactViewHolder.nameView.setText(str);
                // The number is shown with a prefix. For example, number "2" displays as "Contact
                // 2".
                contactViewHolder.numberView.setText("Contact " + str4);
                contactViewHolder.phoneView.setText(str2);
                contactViewHolder.emailView.setText(str3);
                contactViewHolder.relationView.setText(str5);
                // Mode 0 always makes the system-comms block visible. The other mode never touches
                // it, so its visibility there comes from the layout.
                contactViewHolder.systemCommsLayout.setVisibility(View.VISIBLE);
                // The raw field values are appended after the labels. For example, "Yes" displays
                // as "Receive system notification : Yes".
                contactViewHolder.systemCommText.setText("Receive system notification : " + str6);
                contactViewHolder.signatoryText.setText("Is a signatory : " + str7);
                break;
            // ContactItem has no system-comm or signatory data, so only name, number, phone, email
            // and relation are set.
            default:
                LeadContactViewHolder contactViewHolder2 = (LeadContactViewHolder) viewHolder;
                String str8 = ((ContactItem) items.get(i)).name;
                String str9 = ((ContactItem) items.get(i)).phone;
                String str10 = ((ContactItem) items.get(i)).email;
                String str11 = ((ContactItem) items.get(i)).number;
                String str12 = ((ContactItem) items.get(i)).relation;
                contactViewHolder2.nameView.setText(str8);
                contactViewHolder2.numberView.setText("Contact " + str11);
                contactViewHolder2.phoneView.setText(str9);
                contactViewHolder2.emailView.setText(str10);
                contactViewHolder2.relationView.setText(str12);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                View inflateView = LayoutInflater.from(this.context).inflate(R.layout.item_contacts, viewGroup, false);
                ContactViewHolder contactViewHolder = new ContactViewHolder(inflateView);
                return contactViewHolder;
            default:
                View inflateView2 = LayoutInflater.from(this.context).inflate(R.layout.item_contacts, viewGroup, false);
                LeadContactViewHolder contactViewHolder2 = new LeadContactViewHolder(inflateView2);
                return contactViewHolder2;
        }
    }
}
