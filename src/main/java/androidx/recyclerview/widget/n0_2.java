package androidx.recyclerview.widget;

/** A view's relative padding captured before insets apply: start (a), top (b), end (c), bottom (d). */
public final class n0_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public n0_2(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
