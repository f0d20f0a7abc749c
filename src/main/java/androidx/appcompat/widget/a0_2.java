package androidx.appcompat.widget;

/** Glide's connectivity listener: the request tracker to restart (b) and the request manager whose lock guards it (c). */
public final class a0_2 {
    public final Object b;
    public final Object c;

    public a0_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
