/*
 * In-memory Apache HttpClient CookieStore, used by ApiHttpClient, that keeps at most one cookie
 * per name-and-domain key in a ConcurrentHashMap. Adding a cookie that is already expired deletes
 * the stored cookie with the same key, so a server can remove a cookie by re-sending it expired.
 * Nothing is persisted, so cookies last only as long as this object.
 */
package su.sytenor.android.api.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import su.sytenor.android.Config;

public class SessionCookieStore implements CookieStore {

    static boolean inDebug = true;
    static String tag = "SessionCookieStore";

    public static void log(String msg){
        if (inDebug && msg != null && Config.SHOW_CONTENT_IN_LOGS) {
            Log.i(tag, msg);
        }
    }

    private final ConcurrentHashMap<String, Cookie> cookies;

    public SessionCookieStore()
    {
        cookies = new ConcurrentHashMap<String, Cookie>();
    }

    public void addCookie(Cookie cookie)
    {
        // Имя+Домен
        String identifier = cookie.getName() + cookie.getDomain();

        log("addCookie " + cookie.getName());

        if (!cookie.isExpired(new Date()))
        {
            cookies.put(identifier, cookie);
        }
        else
        {
            cookies.remove(identifier);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean cleared = false;

        // Removing entries while iterating is allowed here because ConcurrentHashMap iterators are
        // weakly consistent and never throw ConcurrentModificationException.
        for (Map.Entry<String, Cookie> e : cookies.entrySet())
        {
            String identifier = e.getKey();
            Cookie cookie = e.getValue();

            if (cookie.isExpired(date))
            {
                cookies.remove(identifier);
                cleared = true;
            }
        }

        return cleared;
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns a copy, so callers can change the list without touching the store.
        return new ArrayList<Cookie>(this.cookies.values());
    }

    public String getCookiesString(){
        // Returns null when no cookie is stored; with several cookies, which one comes first
        // depends on the map's iteration order.
        String value = null;
        if(cookies.size() != 0){
            Cookie cookie = getCookies().get(0);
            value = cookie.getName() + "=" + cookie.getValue();
        }

        return value;
    }
}
