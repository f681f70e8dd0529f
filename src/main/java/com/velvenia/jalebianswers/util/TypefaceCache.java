/*
 * Memoizes Typefaces loaded from assets/fonts/<assetName>.ttf, keyed by assetName, so each font
 * file is created once and the same instance is returned on later calls; the static Hashtable
 * starts at capacity 4 and grows as needed.
 */
package com.velvenia.jalebianswers.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>(4);

    public static Typeface getCachedTypeface(Context context, String assetName) {
        Typeface result = typefaceCache.get(assetName);
        if (result == null) {
            result = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetName + ".ttf");
            typefaceCache.put(assetName, result);
        }
        return result;
    }


}
