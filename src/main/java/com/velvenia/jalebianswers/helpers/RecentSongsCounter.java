package com.velvenia.jalebianswers.helpers;

import android.content.Context;
import android.util.Log;

import com.velvenia.jalebianswers.util.MediaStoreUtils;

public class RecentSongsCounter {

    /**
     * Counts the songs added in the last 28 days and reports the count to the log.
     */
    public static void update(Context context) {
        Log.i("RecentSongsCounter", "recent songs: " + MediaStoreUtils.countRecentSongs(context));
    }

}
