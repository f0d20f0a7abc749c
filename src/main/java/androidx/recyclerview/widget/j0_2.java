package androidx.recyclerview.widget;

import android.view.ViewGroup;

/** RecyclerView.Adapter under its obfuscated name: the real callbacks call the obfuscated ones. */
public abstract class j0_2 extends RecyclerView.Adapter<j1_2> {

    public abstract int a();

    public long b(int position) {
        return RecyclerView.NO_ID;
    }

    public int c(int position) {
        return 0;
    }

    public final void d() {
        notifyDataSetChanged();
    }

    public abstract void e(j1_2 holder, int position);

    // the view type is not passed on: each adapter picks its layout from its own mode
    public abstract j1_2 f(RecyclerView parent);

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public long getItemId(int position) {
        return b(position);
    }

    @Override
    public int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public void onBindViewHolder(j1_2 holder, int position) {
        e(holder, position);
    }

    @Override
    public j1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return f((RecyclerView) parent);
    }
}
