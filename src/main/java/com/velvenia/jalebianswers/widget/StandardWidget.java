/*
 * Renders the music player's home-screen widget and refreshes it on two custom broadcasts, one for
 * song metadata and one for playback state. onReceive records the requested mode in updateMode and
 * calls onUpdate. onUpdate builds a fresh RemoteViews, binds the transport buttons to MusicService
 * and the artwork to MainActivity, and then either pushes a partial state update or fills in the
 * title, artist and play/pause icon. Glide loads the album art asynchronously, and AlbumArtTarget
 * pushes the finished views once a bitmap or the default artwork arrives.
 */
package com.velvenia.jalebianswers.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velvenia.jalebianswers.R;
import com.velvenia.jalebianswers.model.Song;
import com.velvenia.jalebianswers.playback.PlaybackHelper;
import com.velvenia.jalebianswers.util.MediaStoreUtils;
import com.velvenia.jalebianswers.jalebi.MainActivity;
import com.velvenia.jalebianswers.main.MusicService;

public class StandardWidget extends AppWidgetProvider {
    private String tag = "StandardWidget";


    /* update modes:
     * 0 full-update
     * 1 metadata
     * 2 state
     */
    private int updateMode;

    /**
     * Chooses the icon from the state PlaybackHelper reports at call time; it only edits views and
     * leaves pushing them to the caller.
     */
    private void updatePlayPauseIcon(Context context, RemoteViews views) {
        Log.d("StandardWidget", "update widget state");
        // while playing, the button offers pause
        if(PlaybackHelper.getInstance().getPlaybackState(context)==PlaybackHelper.STATE_PLAYING){
            views.setImageViewResource(R.id.imgPlayPause, R.drawable.ic_pause_black_48dpoo);
        }else{views.setImageViewResource(R.id.imgPlayPause, R.drawable.ic_play_arrow_black_48dpoo);
        }
    }

    /**
     * With no current song, the views are pushed at once, carrying the controls and icon but no
     * text or art. Otherwise the text is set here but nothing is pushed yet: AlbumArtTarget
     * updates the widget once Glide delivers the artwork or the fallback, so that callback shares
     * this views object.
     */
    private void updateMetadata(Context context, RemoteViews views, AppWidgetManager appWidgetManager, ComponentName widget) {
        Log.d("StandardWidget", "update widget metadata");
        Song metadata = PlaybackHelper.getInstance().getCurrentSong(context);
        if (metadata == null) {
            appWidgetManager.updateAppWidget(widget, views);
        } else {
            views.setTextViewText(R.id.textTitle, metadata.getTitle());
            views.setTextViewText(R.id.textArtist, metadata.getArtist());
            Glide.with(context).load(MediaStoreUtils.getAlbumArtUri(metadata.getAlbumId()))
                    .asBitmap().centerCrop().into(new AlbumArtTarget(views, appWidgetManager,widget, context));
        }
    }

    /**
     * Each button gets a service PendingIntent with its own action and request code, explicitly
     * targeted at MusicService; tapping the artwork opens MainActivity instead.
     */
    private void bindControls(Context context, RemoteViews views, ComponentName musicService) {
       views.setOnClickPendingIntent(R.id.imgPrevious, PendingIntent.getService(context, 12,
                new Intent(context, MusicService.class).setAction(MusicService.ACTION_PREVIOUS)
                        .setComponent(musicService), 0));

        views.setOnClickPendingIntent(R.id.imgPlayPause, PendingIntent.getService(context, 13,
                new Intent(context, MusicService.class).setAction(MusicService.ACTION_PLAY_PAUSE)
                        .setComponent(musicService), 0));

        views.setOnClickPendingIntent(R.id.imgNext, PendingIntent.getService(context, 11,
                new Intent(context, MusicService.class).setAction(MusicService.ACTION_NEXT)
                        .setComponent(musicService), 0));

        views.setOnClickPendingIntent(R.id.imgArt, PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetmanager = AppWidgetManager.getInstance(context);
        String intentAction = intent.getAction();

        if (intentAction != null) {
            // IDs of every placed instance of this provider, passed to the direct onUpdate calls
            // below.
            int widgetIds[] = appWidgetmanager.getAppWidgetIds(new
                    ComponentName(context.getPackageName(), this.getClass().getName()));

            // Action names are matched case-insensitively; any other action only reaches the base
            // class.
            if (intentAction.equalsIgnoreCase("com.velvenia.jalebianswers.update.metadata")) {
                updateMode = 1;
                onUpdate(context, appWidgetmanager, widgetIds);
            } else if (intentAction.equalsIgnoreCase("com.velvenia.jalebianswers.update.state")) {
                updateMode = 2;
                onUpdate(context, appWidgetmanager, widgetIds);
            }
        } else {
            Log.d(tag, "onReceive: no action");
        }

        // Runs for every broadcast, so standard widget broadcasts still get the framework's
        // dispatch to onUpdate and the other callbacks.
        super.onReceive(context, intent);
        Log.d(tag, "onReceive");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(tag, "onUpdate");


        // Modes 0 and 1 push by component name, which reaches all instances, while mode 2 pushes
        // to the given IDs.
        ComponentName widget = new ComponentName(context, StandardWidget.class);
        ComponentName musicService = new ComponentName(context, MusicService.class);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_standard007);

        bindControls(context, views, musicService);
        // Mode 1 replaces the whole widget, so it sets the play/pause icon too. Mode 2 sends only
        // the icon and controls as a partial update, so the title, artist and art stay.
        if (updateMode == 1) {
            updatePlayPauseIcon(context, views);
            updateMetadata(context, views, appWidgetManager, widget);
        } else if (updateMode == 2) {
            updatePlayPauseIcon(context, views);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
        } else {
            updatePlayPauseIcon(context, views);
            updateMetadata(context, views, appWidgetManager, widget);
        }
    }

    /**
     * Holds everything needed to push the views after Glide finishes, since the load completes
     * after onUpdate has returned.
     */
    class AlbumArtTarget extends SimpleTarget<Bitmap> {
        final RemoteViews views;
        final AppWidgetManager manager;
        final ComponentName widgetName;
        final  Context context;

        AlbumArtTarget(RemoteViews views, AppWidgetManager manager, ComponentName widgetName, Context context) {
            this.views = views;
            this.manager=manager;
            this.widgetName=widgetName;
            this.context=context;
        }


        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Sets the art on the shared views, then replaces the whole widget, which also carries
            // the text and icon set earlier.
            views.setImageViewBitmap(R.id.imgArt, resource);
            manager.updateAppWidget(widgetName, views);
        }
        // on failure, fall back to the default artwork
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // The fallback image is loaded at 128 by 128 pixels and pushed the same way, keeping
            // the text and controls set before the failed load.
            super.onLoadFailed(e, errorDrawable);
            Glide.with(context).load(R.drawable.default_artoo)
                    .asBitmap().override(128,128).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    views.setImageViewBitmap(R.id.imgArt, resource);
                    manager.updateAppWidget(widgetName, views);
                }

            });


        }
    }
}
