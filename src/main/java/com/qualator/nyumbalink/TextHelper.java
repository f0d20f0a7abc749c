package com.qualator.nyumbalink;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.Map;

/**
 * The app's form-field helpers.
 */
public final class TextHelper {

    // Puts the field's text under key.
    public static void putText(EditText field, Map map, String key) {
        map.put(key, field.getText().toString());
    }

    // True when the field holds no text.
    public static boolean isEmpty(EditText field) {
        return TextUtils.isEmpty(field.getText());
    }
}
