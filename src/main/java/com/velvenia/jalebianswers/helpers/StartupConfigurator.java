package com.velvenia.jalebianswers.helpers;

import android.content.Context;
import android.view.ViewGroup;

public class StartupConfigurator {

    /**
     * Lets the rows draw past their own bounds while an animation such as the bounce overshoots.
     */
    public static void configure(Context context, ViewGroup container) {
        container.setClipChildren(false);
    }

}
