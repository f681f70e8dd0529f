/*
 * A home screen with ten language entries, each opening FilterResultActivity with a "language"
 * extra that names one language. onCreate inflates the transmain layout and calls initBase. It
 * then hands the inherited baseContainer to StartupHelper and StartupConfigurator and loads the
 * animations. Next it applies an asset font to ten text labels and wires ten send icons, each with
 * its own language string. ScreenEventHelper.onScreenEvent is reported on creation, on back press
 * and on every icon tap. onResume, which the framework calls after onCreate and again on each
 * return to the foreground, shows the first five button layouts and starts the shared bounce
 * animation on them.
 */
package com.velvenia.jalebianswers.jalebi;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.jalebianswers.R;
import com.velvenia.jalebianswers.helpers.BaseActivity;
import com.velvenia.jalebianswers.helpers.ScreenEventHelper;
import com.velvenia.jalebianswers.helpers.StartupConfigurator;
import com.velvenia.jalebianswers.helpers.StartupHelper;

public class MainActivity extends BaseActivity {

    /**
     * Ten row containers looked up once in onCreate and kept in fields so onResume can reach them;
     * onResume only touches button1 to button5.
     */
    RelativeLayout button1,button2,button3,button4,button5,button6,button7,button8,button9,button10;
    /**
     * bounceAnimation is one Animation object that onResume starts on five views at once, so they
     * share its timing.
     */
    Animation seqAnimation, bounceAnimation;
    /**
     * Passed to setTitle in onCreate as the activity title.
     */
    String appTitle = "Jalebi Cheats";
    private int state = 0;

    @Override
    public void onBackPressed() {
        // The screen event is reported before super.onBackPressed, which by default finishes the
        // activity, so it still runs while the activity is alive.
        ScreenEventHelper.onScreenEvent(getApplicationContext());
        super.onBackPressed();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(appTitle);
        // setContentView must come before every findViewById call below; until the layout is
        // inflated those lookups would find nothing.
        setContentView(R.layout.transmain);

        initBase();
        // Both helpers get the application context rather than the activity, together with
        // baseContainer from BaseActivity, and they run after initBase.
        StartupHelper.start(getApplicationContext(),baseContainer);
        StartupConfigurator.configure(getApplicationContext(),baseContainer);
        ScreenEventHelper.onScreenEvent(getApplicationContext());

        // Both animations are loaded once per onCreate from anim resources and reused on every
        // resume instead of being reloaded.
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce_anim);

        seqAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.seq_anim);
        seqAnimation.setRepeatMode(-1);


        // The font is read from the root of assets, not the fonts/ folder that TypefaceCache uses,
        // and it is created anew each time onCreate runs; the one instance is set on text1 to
        // text10.
        Typeface face = Typeface.createFromAsset(getAssets(),
                "lhandw.ttf");

        ((TextView) findViewById(R.id.text1)).setTypeface(face);
        ((TextView) findViewById(R.id.text2)).setTypeface(face);
        ((TextView) findViewById(R.id.text3)).setTypeface(face);
        ((TextView) findViewById(R.id.text4)).setTypeface(face);
        ((TextView) findViewById(R.id.text5)).setTypeface(face);
        ((TextView) findViewById(R.id.text6)).setTypeface(face);
        ((TextView) findViewById(R.id.text7)).setTypeface(face);
        ((TextView) findViewById(R.id.text8)).setTypeface(face);
        ((TextView) findViewById(R.id.text9)).setTypeface(face);
        ((TextView) findViewById(R.id.text10)).setTypeface(face);
        // The casts assume but1 to but10 are RelativeLayouts in transmain; a different view type
        // there would throw ClassCastException in onCreate.
        button1 = (RelativeLayout) findViewById(R.id.but1);
        button2 = (RelativeLayout) findViewById(R.id.but2);
        button3 = (RelativeLayout) findViewById(R.id.but3);
        button4 = (RelativeLayout) findViewById(R.id.but4);
        button5 = (RelativeLayout) findViewById(R.id.but5);
        button6 = (RelativeLayout) findViewById(R.id.but6);
        button7 = (RelativeLayout) findViewById(R.id.but7);
        button8 = (RelativeLayout) findViewById(R.id.but8);
        button9 = (RelativeLayout) findViewById(R.id.but9);
        button10 = (RelativeLayout) findViewById(R.id.but10);

        ((ImageView) findViewById(R.id.ivSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the ten listeners has the same shape: report the screen event, then open
                // FilterResultActivity with only the "language" string changed.
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                // The intent is built from MainActivity.this, an activity context, so
                // startActivity needs no FLAG_ACTIVITY_NEW_TASK here.
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                // The receiving screen reads the chosen language under the key "language"; the
                // values are plain English names such as "English" or "Bangla", and the other nine
                // icons follow the same pattern.
                intent.putExtra("language", "English");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Bangla");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Kannada");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Tamil");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Telugu");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Odia");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Marathi");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend8)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Hindi");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend9)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Gujarati");
                startActivity(intent);

            }
        });
        ((ImageView) findViewById(R.id.ivSend10)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEventHelper.onScreenEvent(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, FilterResultActivity.class);
                intent.putExtra("language", "Malayalam");
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, for example when coming back from FilterResultActivity, so
        // the five rows bounce again each time; buttons 6 to 10 are left as the layout set them.
        button1.setVisibility(View.VISIBLE);
        button1.startAnimation(bounceAnimation);
        button2.setVisibility(View.VISIBLE);
        button2.startAnimation(bounceAnimation);
        button3.setVisibility(View.VISIBLE);
        button3.startAnimation(bounceAnimation);
        button4.setVisibility(View.VISIBLE);
        button4.startAnimation(bounceAnimation);
        button5.setVisibility(View.VISIBLE);
        button5.startAnimation(bounceAnimation);

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

}
