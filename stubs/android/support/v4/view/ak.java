/*
 * Stand-in for the outside support library's view helper: m and n give the view's translation
 * x and y from View's own getters.
 */
package android.support.v4.view;

import android.view.View;

public class ak {

    public static float m(View view) {
        return view.getTranslationX();
    }

    public static float n(View view) {
        return view.getTranslationY();
    }

}
