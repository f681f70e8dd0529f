/*
 * Resets a drawable's state set to an empty array; null is ignored.
 */
package com.velvenia.jalebianswers.util;

import android.graphics.drawable.Drawable;

public class DrawableStateUtils {

    private static final int[] EMPTY_STATE = new int[] {};

    public static void resetDrawableState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }

}
