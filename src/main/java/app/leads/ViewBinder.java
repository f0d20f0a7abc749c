package app.leads;

public final class ViewBinder extends com.bumptech.glide.c_2 {
    /**
     * The fragment argument is ignored, and nothing is stored.
     */
    public ViewBinder(LeadsFragment fragment) {
    }
}
