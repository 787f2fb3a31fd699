package su.sytenor.android;

/**
 * Log switches read by the handlers, ApiHttpClient and SessionCookieStore.
 */
public class Config {
    public static final boolean ENABLE_LOGS = true;
    public static final boolean SHOW_CONTENT_IN_LOGS = false;
}
