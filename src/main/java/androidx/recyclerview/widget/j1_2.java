package androidx.recyclerview.widget;

import android.view.View;

/** RecyclerView.ViewHolder under its obfuscated name. */
public class j1_2 extends RecyclerView.ViewHolder {

    public j1_2(View itemView) {
        super(itemView);
    }

    public final int c() {
        return getAdapterPosition();
    }
}
