package com.velvenia.jalebianswers.helpers;

import android.content.Context;
import android.view.View;

import com.velvenia.jalebianswers.util.TypefaceCache;

public class CacheWarmer {

    /** The asset font, fonts/f.ttf, that the screens' text uses. */
    static final String APP_FONT = "f";

    /**
     * Loads the app font into TypefaceCache before the views under rootView ask for it.
     */
    public static void warmUp(Context context, View rootView) {
        TypefaceCache.getCachedTypeface(context, APP_FONT);
    }

}
