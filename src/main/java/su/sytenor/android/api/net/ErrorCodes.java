/*
 * Integer result codes shared by callers: one local JSON-failure code and two HTTP-style statuses.
 */
package su.sytenor.android.api.net;

public class ErrorCodes {
    public static final int JSON_EXCEPTION = 1;
    public static final int OK = 200;
    public static final int INTERNAL_ERROR = 404;
}
