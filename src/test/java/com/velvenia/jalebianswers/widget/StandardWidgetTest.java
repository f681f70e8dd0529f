/*
 * Places a StandardWidget over two songs in a test media store, then checks the title, artist,
 * album art and play/pause icon it shows, and how taps on its controls pass through MusicService
 * and PlaybackHelper and come back as widget updates. PlaybackHelper's and Glide's statics are
 * reset before each test so no state carries over. Glide's loads run inline, and their images land
 * at the next main looper idle.
 */
package com.velvenia.jalebianswers.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.velvenia.jalebianswers.R;
import com.velvenia.jalebianswers.jalebi.MainActivity;
import com.velvenia.jalebianswers.main.MusicService;
import com.velvenia.jalebianswers.playback.PlaybackHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import media.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandardWidgetTest.LauncherWidgetManager.class)
public class StandardWidgetTest {

    /**
     * Robolectric's widget manager drops updates sent by provider name and partial updates; a
     * launcher applies the first to every placed widget of that provider and merges the second
     * into the views shown, as this does.
     */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgetManager extends ShadowAppWidgetManager {
        /**
         * A full update by provider name is turned into one update for every placed widget id of
         * that provider.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Changes are reapplied onto the views already shown, so an icon-only partial update
            // keeps the title from the last full update.
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application context;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidgetOverTwoSongs() throws Exception {
        // Clears the shared PlaybackHelper, so each test starts at position 0 in STATE_NONE with
        // no player.
        ReflectionHelpers.setStaticField(PlaybackHelper.class, "instance", null);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        // Glide loads on its own threads; run inline, its results arrive at the next idle().
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        Glide.setup(new GlideBuilder(context).setDiskCacheService(new InlineExecutorService())
                .setResizeService(new InlineExecutorService()));

        // A 60x30 PNG is recorded as the art for album 1; album 2, the second song's, gets no art
        // row.
        File art = folder.newFile("art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("album_id", 1);
        values.put(MediaStore.Audio.Media.DATA, art.getAbsolutePath());
        context.getContentResolver().insert(Uri.parse("content://media/external/audio/albumart"), values);
        addSong("First", "Ann", 1);
        addSong("Second", "Bob", 2);

        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // A launcher shows only the views of the latest full update.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Creating the widget runs the provider's update, and the idle lets the art load arrive.
        widgetId = widgets.createWidget(StandardWidget.class, R.layout.widget_standard007);
        idle();
    }

    private void addSong(String title, String artist, long albumId) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registers 3000 ms of media for the song's URI, so the shadow player can prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View widget(int id) {
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    private String title() {
        return ((TextView) widget(R.id.textTitle)).getText().toString();
    }

    private int icon() {
        // Reads the image view's mResource field, the drawable id last set, because ImageView has
        // no getter for it.
        return ReflectionHelpers.getField(widget(R.id.imgPlayPause), "mResource");
    }

    private Bitmap art() {
        return ((BitmapDrawable) ((ImageView) widget(R.id.imgArt)).getDrawable()).getBitmap();
    }

    /** Taps a control as a user would and runs the service command that the tap starts. */
    private Intent tap(int id) {
        // The click fires the control's pending intent, and the idle delivers it; the started
        // service intent is then taken from the queue and run by building the service here.
        widget(id).performClick();
        idle();
        Intent command = shadowOf(context).getNextStartedService();
        Robolectric.buildService(MusicService.class, command).create().startCommand(0, 1);
        idle();
        return command;
    }

    @Test
    public void fullUpdateShowsSongArtAndPlayIcon() {
        assertEquals("First", title());
        assertEquals("Ann", ((TextView) widget(R.id.textArtist)).getText().toString());
        assertEquals(60, art().getWidth());
        assertEquals(R.drawable.ic_play_arrow_black_48dpoo, icon());

        // Moving while nothing plays only changes the position; a new widget's full update then
        // shows Second, and since album 2 has no art, the image is 128 wide instead of 60.
        PlaybackHelper.getInstance().next(context);
        widgetId = widgets.createWidget(StandardWidget.class, R.layout.widget_standard007);
        idle();
        assertEquals("Second", title());
        assertEquals(128, art().getWidth());
    }

    @Test
    public void playPauseStartsPlaybackAndShowsPause() {
        // The first tap plays from STATE_NONE, the icon turns to pause, and the title and art stay
        // on First.
        assertEquals(MusicService.ACTION_PLAY_PAUSE, tap(R.id.imgPlayPause).getAction());
        assertEquals(PlaybackHelper.STATE_PLAYING, PlaybackHelper.getInstance().getPlaybackState(context));
        assertEquals(R.drawable.ic_pause_black_48dpoo, icon());
        assertEquals("First", title());
        assertEquals(60, art().getWidth());

        // The second tap pauses, and the icon goes back to play.
        tap(R.id.imgPlayPause);
        assertEquals(PlaybackHelper.STATE_PAUSED, PlaybackHelper.getInstance().getPlaybackState(context));
        assertEquals(R.drawable.ic_play_arrow_black_48dpoo, icon());
    }

    @Test
    public void nextAndPreviousChangeTheTitleAndKeepTheIcon() {
        // A move while playing keeps playing, so the pause icon stays; with two songs the queue
        // wraps, so next from Second gives First and previous from First gives Second.
        tap(R.id.imgPlayPause);
        tap(R.id.imgNext);
        assertEquals("Second", title());
        assertEquals(R.drawable.ic_pause_black_48dpoo, icon());
        tap(R.id.imgNext);
        assertEquals("First", title());
        tap(R.id.imgPrevious);
        assertEquals("Second", title());
    }

    @Test
    public void artOpensTheHomeScreen() {
        // Tapping the art opens MainActivity.
        widget(R.id.imgArt).performClick();
        idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

}
