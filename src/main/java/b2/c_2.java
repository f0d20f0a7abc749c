package b2;

/** Volley Cache of the request queue (its disk cache): a = clear. */
public class c_2 extends com.android.volley.toolbox.DiskBasedCache {
    public c_2(java.io.File rootDirectory) {
        super(rootDirectory);
    }

    public void a() {
        clear();
    }
}
