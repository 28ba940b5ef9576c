// Stand-in for the maker's core library: a cache kept in the SharedPreferences file named by
// the tag, of the running application (a test host starts a new one for each test). Keys are
// stored as text; String values as they are, other values as JSON (Gson).
package com.nd.up91.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.nd.up91.core.base.App;

import java.io.IOException;
import java.util.Date;

public class SharedPrefCache<K, V> implements ICache<K, V> {

    /** Dates are kept as milliseconds so they come back exactly. */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    }).create();

    private final Context mContext;
    private final String mTag;
    private final Class<V> mValueClass;

    public SharedPrefCache(Context context, String tag, Class<V> valueClass) {
        mContext = context;
        mTag = tag;
        mValueClass = valueClass;
    }

    private SharedPreferences prefs() {
        Context context = App.getApplication() != null ? App.getApplication() : mContext;
        return context.getSharedPreferences(mTag, Context.MODE_PRIVATE);
    }

    @Override
    public V get(K key) {
        String text = prefs().getString(String.valueOf(key), null);
        if (text == null) {
            return null;
        }
        if (mValueClass == String.class) {
            return mValueClass.cast(text);
        }
        return GSON.fromJson(text, mValueClass);
    }

    /** A null value removes the key. */
    @Override
    public void put(K key, V value) {
        if (value == null) {
            remove(key);
            return;
        }
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        prefs().edit().putString(String.valueOf(key), text).apply();
    }

    @Override
    public void remove(K key) {
        prefs().edit().remove(String.valueOf(key)).apply();
    }

    /** Removes every key of this cache's file. */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
