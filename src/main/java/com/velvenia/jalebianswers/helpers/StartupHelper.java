package com.velvenia.jalebianswers.helpers;

import android.content.Context;
import android.view.ViewGroup;

import com.velvenia.jalebianswers.util.DrawableStateUtils;

public class StartupHelper {

    /**
     * Starts the screen with every row of the container unpressed and unfocused, by clearing the
     * state of each child's background.
     */
    public static void start(Context context, ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            DrawableStateUtils.resetDrawableState(container.getChildAt(i).getBackground());
        }
    }

}
