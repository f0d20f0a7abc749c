package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nabinbhandari.android.permissions.Permissions;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import app.leads.LocationPermissionHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The app's server addresses and a few static helpers, which R8 placed in this package.
 */
public final class e_2 {
    /** Company base URL ("company_url", ends with "/"); ConfigHandler sets it. */
    public static String c;
    /** Media base URL ("picasso_url", no trailing "/"); ConfigHandler sets it. */
    public static String d;

    // HttpHeaderParser.parseCacheHeaders; null when the headers forbid caching.
    public static Cache.Entry y(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    public static String z(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static Drawable j(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Permission check: the ones not granted yet are asked for; all granted starts the location
     * updates, otherwise the handler gets the refused names.
     */
    public static void a(Context context, String[] permissions, String rationale, Permissions.Options options, LocationPermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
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

    public static void s(String message) {
        Log.d("Permissions", message);
    }
}
