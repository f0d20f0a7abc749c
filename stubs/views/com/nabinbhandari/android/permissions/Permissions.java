package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.leads.LocationPermissionHandler;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the Permissions library (com.nabinbhandari.android:permissions, not served): its
 * check and log, and its Options, the titles of the rationale and settings dialogs.
 */
public final class Permissions {
    public static final class Options {
        public String rationaleDialogTitle;
        public String settingsDialogTitle;

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }
    }

    /**
     * Permission check: the ones not granted yet are asked for; all granted starts the location
     * updates, otherwise the handler gets the refused names.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, LocationPermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        Consumer<ArrayList<String>> result = refused -> {
            if (refused.isEmpty()) {
                handler.startLocationUpdates();
            } else {
                handler.onPermissionDenied(context, refused);
            }
        };
        if (denied.isEmpty()) {
            result.accept(denied);
        } else {
            PermissionsActivity.request(context, denied, result);
        }
    }

    public static void log(String message) {
        Log.d("Permissions", message);
    }
}
