/*
 * Holds the views of one contact row, each looked up once by id when the holder is built, so
 * binding code can set them without searching again. findViewById returns null for an id the
 * inflated layout lacks, and then the matching field stays null.
 */
package app.leads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberView;
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView emailView;
    public final TextView relationView;
    public final LinearLayout systemCommsLayout;
    public final TextView systemCommText;
    public final TextView signatoryText;

    public ContactViewHolder(View v) {
        super(v);
        this.numberView = v.findViewById(R.id.numberContact);
        this.nameView = v.findViewById(R.id.nameContact);
        this.phoneView = v.findViewById(R.id.phoneContact);
        this.emailView = v.findViewById(R.id.emailContact);
        this.relationView = v.findViewById(R.id.relationContact);
        this.systemCommsLayout = v.findViewById(R.id.linear_systemComms);
        this.systemCommText = v.findViewById(R.id.txtsystemComm);
        this.signatoryText = v.findViewById(R.id.txtIsSignatory);
    }
}
