package r6;

import com.squareup.picasso.Picasso;

/** Picasso: d = get, e = load(String). */
public final class u_2 {
    public final Picasso picasso;

    public u_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static u_2 d() {
        return new u_2(Picasso.get());
    }

    public a0_2 e(String path) {
        return new a0_2(picasso.load(path));
    }
}
