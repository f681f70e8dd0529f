/*
 * Walks a view tree depth first and gives each TextView the app font from TypefaceCache, so one
 * call on a screen's root sets the font on all the text below it.
 */
package com.velvenia.jalebianswers.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.jalebianswers.util.TypefaceCache;

public class FontLoader {

    /**
     * Sets the cached app font on view and on every TextView below it.
     */
    public static void applyFont(Context context, View view) {
        // The TextView test comes first; a view that is neither a TextView nor a ViewGroup, such
        // as an ImageView, is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(TypefaceCache.getCachedTypeface(context, CacheWarmer.APP_FONT));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(context, group.getChildAt(i));
            }
        }
    }

}
