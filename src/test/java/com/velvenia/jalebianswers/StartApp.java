package com.velvenia.jalebianswers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvenia.jalebianswers.jalebi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: creates the home screen, prints its language
 * rows and writes a picture of it to target/home.png. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        int[] labels = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5,
                R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10};
        for (int i = 0; i < labels.length; i++) {
            System.out.println((i + 1) + ". " + ((TextView) activity.findViewById(labels[i])).getText());
        }
        // Lets the rows' bounce run out. A draw by hand has no frame time, so the ended bounce is
        // taken off the rows, as the next frame would on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int row : new int[]{R.id.but1, R.id.but2, R.id.but3, R.id.but4, R.id.but5}) {
            activity.findViewById(row).clearAnimation();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

}
