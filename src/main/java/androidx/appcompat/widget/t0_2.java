package androidx.appcompat.widget;

import android.widget.ListAdapter;

/** AppCompatSpinner's dropdown popup under its obfuscated name. */
public class t0_2 extends ListPopupWindow {
    public final AppCompatSpinner H;
    public ListAdapter E;

    public t0_2(AppCompatSpinner spinner) {
        super(spinner.getContext());
        H = spinner;
        setAnchorView(spinner);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        E = adapter;
    }
}
