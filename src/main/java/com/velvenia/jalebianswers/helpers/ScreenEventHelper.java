package com.velvenia.jalebianswers.helpers;

import android.content.Context;
import android.util.Log;

public class ScreenEventHelper {

    /**
     * Reports a screen event of the app to the log.
     */
    public static void onScreenEvent(Context context) {
        Log.i("ScreenEventHelper", "screen event: " + context.getPackageName());
    }

}
