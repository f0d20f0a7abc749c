package x4;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** BottomSheetDialog under its obfuscated name. */
public class f_2 extends BottomSheetDialog {

    public f_2(Context context) {
        super(context);
    }

    public f_2(Context context, int theme) {
        super(context, theme);
    }
}
