package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DialogFragment under its obfuscated name, with the same hooks as r_2 (a class can't extend both).
 * Each real lifecycle method runs the library's own work first and then the hook the app overrides.
 */
public class n_2 extends DialogFragment {
    public boolean D;
    public Dialog f0; // the dialog made by X
    public int j; // the target's request code

    public r_2 w() {
        return (r_2) getTargetFragment();
    }

    public void T(int requestCode, Fragment target) {
        setTargetFragment(target, j = requestCode);
    }

    public void init(int requestCode, Fragment target) {
        T(requestCode, target);
    }

    public void a0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void W(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public Dialog X() {
        return super.onCreateDialog(null);
    }

    public void z(Context context) {
    }

    public void A(Bundle state) {
    }

    public View B(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container, null);
    }

    public void J() {
    }

    public void E() {
    }

    public void K() {
    }

    public void G() {
    }

    public void y(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        z(context);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        A(state);
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        return f0 = X();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return B(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        J();
    }

    @Override
    public void onStop() {
        super.onStop();
        K();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        G();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        E();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        y(requestCode, resultCode, data);
    }
}
