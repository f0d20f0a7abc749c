package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment under its obfuscated name. Each real lifecycle method runs the library's own work first
 * and then the obfuscated hook that the app overrides.
 */
public class r_2 extends Fragment {
    public boolean D;

    public void z(Context context) {
    }

    public View B(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container, null);
    }

    public void L(View view) {
    }

    public void J() {
    }

    public void E() {
    }

    public void K() {
    }

    public void C() {
    }

    public void U(boolean visible) {
    }

    public void y(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        z(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return B(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        L(view);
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
    public void onDestroy() {
        super.onDestroy();
        C();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        E();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        U(visible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        y(requestCode, resultCode, data);
    }
}
