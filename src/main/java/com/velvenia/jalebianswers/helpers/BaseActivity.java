package com.velvenia.jalebianswers.helpers;

import android.app.Activity;
import android.view.ViewGroup;

import com.velvenia.jalebianswers.R;

/**
 * Activity base for screens whose layout has an outer baseContainer.
 */
public class BaseActivity extends Activity {

    protected ViewGroup baseContainer;

    /**
     * Looks up baseContainer in the content view, so setContentView has to come first.
     */
    protected void initBase() {
        baseContainer = (ViewGroup) findViewById(R.id.baseContainer);
    }

}
