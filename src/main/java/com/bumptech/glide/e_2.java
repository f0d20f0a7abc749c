package com.bumptech.glide;

/**
 * The app's server addresses, which R8 placed in this package.
 */
public final class e_2 {
    /** Company base URL ("company_url", ends with "/"); ConfigHandler sets it. */
    public static String c;
    /** Media base URL ("picasso_url", no trailing "/"); ConfigHandler sets it. */
    public static String d;
}
