/* Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (not served here): persistent cookies kept in
 * SharedPreferences, one JSON entry a cookie. */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(value));
                Cookie.Builder builder = new Cookie.Builder().name(json.getString("name")).value(json.getString("value"))
                        .expiresAt(json.getLong("expiresAt")).path(json.getString("path"));
                String domain = json.getString("domain");
                if (json.getBoolean("hostOnly")) builder.hostOnlyDomain(domain); else builder.domain(domain);
                if (json.getBoolean("secure")) builder.secure();
                if (json.getBoolean("httpOnly")) builder.httpOnly();
                cookies.add(builder.build());
            } catch (JSONException | IllegalArgumentException e) {
                // an unreadable entry is dropped
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            try {
                // Entries are stored as JSON here, while PersistentCookieJar stores each cookie
                // Java-serialized as a hex string under the same key, so neither reads the other's
                // entries.
                JSONObject json = new JSONObject().put("name", cookie.name()).put("value", cookie.value())
                        .put("expiresAt", cookie.expiresAt()).put("domain", cookie.domain()).put("path", cookie.path())
                        .put("secure", cookie.secure()).put("httpOnly", cookie.httpOnly()).put("hostOnly", cookie.hostOnly());
                editor.putString(SetCookieCache.key(cookie), json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.key(cookie));
        }
        editor.apply();
    }
}
