package e;

import android.content.Context;

/** AlertDialog under its obfuscated name. */
public class o_2 extends androidx.appcompat.app.AlertDialog {

    public o_2(Context context) {
        super(context);
    }
}
