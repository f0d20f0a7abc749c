/*
 * Routes list item clicks either to an alert dialog's click listener or to a spinner's dropdown
 * popup, casting owner and target in onItemClick according to kind.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SpinnerDropdownPopup;

/**
 * Shared item-click listener. kind 0 treats owner as dialog params, and any other value treats
 * owner as a SpinnerDropdownPopup.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int kind;
    public final Object target;

    public ItemClickHandler(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0: {
                DialogParams alertParams = (DialogParams) owner;
                DialogController dialog = (DialogController) target;
                // The listener runs before any dismiss, so it sees the dialog still showing.
                alertParams.onClickListener.onClick(dialog.dialog, position);
                // Unless keepOpen is set, the dialog is closed after each item click.
                if (!alertParams.keepOpen) {
                    dialog.dialog.dismiss();
                }
                break;
            }
            default: {
                SpinnerDropdownPopup listPopupWindow = (SpinnerDropdownPopup) owner;
                listPopupWindow.spinner.setSelection(position);
                // performItemClick is called only when the spinner has an item click listener, and
                // it passes the adapter's id for that position.
                if (listPopupWindow.spinner.getOnItemClickListener() != null) {
                    listPopupWindow.spinner.performItemClick(view, position, listPopupWindow.adapter.getItemId(position));
                }
                // The popup closes on every item click, whether or not a listener was called.
                listPopupWindow.dismiss();
                break;
            }
        }
    }
}
