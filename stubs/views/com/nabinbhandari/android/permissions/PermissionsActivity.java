/*
 * Unlike the library's activity, this one shows no rationale or settings dialog: it asks the
 * platform once and passes the refused names straight to the waiting check.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the Permissions library's request screen (com.nabinbhandari.android:permissions, not
 * served): asks the platform for the permissions, then hands the refused ones to the check that waits.
 */
public final class PermissionsActivity extends Activity {
    private static Consumer<ArrayList<String>> waiting;

    public static void request(Context context, ArrayList<String> permissions, Consumer<ArrayList<String>> result) {
        waiting = result;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra("permissions", permissions).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayListExtra("permissions").toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
        finish();
        waiting.accept(refused);
    }
}
