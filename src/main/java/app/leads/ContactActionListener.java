package app.leads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The lead's contact sheet: mode 0 dials the number, any other mode opens a WhatsApp chat with it.
 * The sheet closes either way.
 */
public final class ContactActionListener implements View.OnClickListener {
    public final LeadsFragment fragment;
    public final String number;
    public final BottomSheetDialog dialog;
    public final int mode;

    public ContactActionListener(LeadsFragment fragment, String number, BottomSheetDialog dialog, int mode) {
        this.fragment = fragment;
        this.number = number;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = mode == 0 ? Uri.parse("tel:" + number) : Uri.parse("https://wa.me/" + number.replaceAll("[^0-9]", ""));
        fragment.startActivity(new Intent(mode == 0 ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, uri));
        dialog.dismiss();
    }
}
