/*
 * Stand-in for the outside image loader's target: it receives the decoded resource, or the
 * failure, which it logs unless a subclass handles it.
 */
package com.a.a.h.b;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.a.a.h.a.c_2;

public abstract class g_2<R> {

    public abstract void a(R resource, c_2<? super R> transition);

    public void a(Exception e, Drawable errorDrawable) {
        Log.w("g_2", "Image load failed: " + e);
    }

}
