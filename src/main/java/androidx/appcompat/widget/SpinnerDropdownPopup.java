package androidx.appcompat.widget;

import android.widget.ListAdapter;

/**
 * AppCompatSpinner's dropdown popup (AppCompatSpinner.DropdownPopup, which appcompat keeps
 * package-private): its spinner and the adapter it shows.
 */
public class SpinnerDropdownPopup extends ListPopupWindow {
    public final AppCompatSpinner spinner;
    public ListAdapter adapter;

    public SpinnerDropdownPopup(AppCompatSpinner spinner) {
        super(spinner.getContext());
        this.spinner = spinner;
        setAnchorView(spinner);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
