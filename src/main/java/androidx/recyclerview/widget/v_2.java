package androidx.recyclerview.widget;

/** ItemTouchHelper under its obfuscated name. */
public class v_2 extends ItemTouchHelper {

    public v_2(com.bumptech.glide.c_2 callback) {
        super(callback);
    }
}
