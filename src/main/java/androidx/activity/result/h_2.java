package androidx.activity.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

/**
 * The app's string and form helpers, which R8 outlined into this class.
 */
public final class h_2 {

    public static String m(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String t(String a, String b) {
        return a + b;
    }

    public static String l(String a, String b, String c) {
        return a + b + c;
    }

    // Puts the field's text under key.
    public static void p(EditText field, Map map, String key) {
        map.put(key, field.getText().toString());
    }

    // True when the field holds no text.
    public static boolean s(EditText field) {
        return TextUtils.isEmpty(field.getText());
    }

    // Fragment special-effects state of a view: 2 visible, 3 gone, 4 invisible (a visible view
    // with alpha 0 counts as invisible).
    public static int c(View view) {
        if (view.getAlpha() == 0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        switch (view.getVisibility()) {
            case View.VISIBLE:
                return 2;
            case View.INVISIBLE:
                return 4;
            default:
                return 3;
        }
    }

    public static void r(Object message) {
        message.getClass();
    }
}
