/*
 * Keeps string values in one private preferences file named by NAME, so every save, read and clear
 * goes to the same store; writes are applied asynchronously.
 */
package com.dorridex.save;

import android.content.Context;

public class SPUtils {

    private static final String NAME = "YHL";

    public static void saveString(final Context context, final String key, final String value){
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readString(final Context context, final String key){
        // A key that was never saved reads back as an empty string, not null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void clearAll(final Context context){
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
