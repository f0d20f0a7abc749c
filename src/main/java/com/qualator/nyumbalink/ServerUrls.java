package com.qualator.nyumbalink;

/**
 * The server addresses that ConfigHandler reads from the configuration.
 */
public final class ServerUrls {
    /** Company base URL ("company_url", ends with "/"); ConfigHandler sets it. */
    public static String companyUrl;
    /** Media base URL ("picasso_url", no trailing "/"); ConfigHandler sets it. */
    public static String picassoUrl;
}
