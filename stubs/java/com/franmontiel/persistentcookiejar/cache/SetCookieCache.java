// Replacement written for this project from its callers: the in-memory cookie set of
// PersistentCookieJar. A cookie replaces the one with the same name, domain, path, secure and
// host-only flags.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name()
                + (cookie.hostOnly() ? "|host" : "");
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(keyOf(cookie), cookie);
        }
    }

    public synchronized List<Cookie> snapshot() {
        return new ArrayList<>(cookies.values());
    }

    public synchronized void removeAll(Collection<Cookie> gone) {
        for (Cookie cookie : gone) {
            cookies.remove(keyOf(cookie));
        }
    }
}
