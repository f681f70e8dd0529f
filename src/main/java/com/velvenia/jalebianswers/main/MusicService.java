/*
 * Turns the three widget control actions into PlaybackHelper calls, then tells the widget by
 * broadcast which part to redraw: play/pause sends the state update, while next and previous send
 * the metadata update. The service keeps no state of its own, returns START_NOT_STICKY and refuses
 * binding, so each command is handled on its own.
 */
package com.velvenia.jalebianswers.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvenia.jalebianswers.playback.PlaybackHelper;
import com.velvenia.jalebianswers.widget.StandardWidget;

/**
 * Takes the widget's control actions, moves playback through PlaybackHelper and asks the widget to
 * refresh the part that changed.
 */
public class MusicService extends Service {

    public static final String ACTION_PREVIOUS = "com.velvenia.jalebianswers.ACTION_PREVIOUS";
    public static final String ACTION_PLAY_PAUSE = "com.velvenia.jalebianswers.ACTION_PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.velvenia.jalebianswers.ACTION_NEXT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action; calling equals on the constants then matches no
        // branch, so nothing happens and no exception is thrown.
        String action = intent == null ? null : intent.getAction();
        PlaybackHelper playback = PlaybackHelper.getInstance();
        if (ACTION_PLAY_PAUSE.equals(action)) {
            // Paused and never-played both count as not playing, so either one leads to play,
            // which resumes a paused player or builds a new one.
            if (playback.getPlaybackState(this) == PlaybackHelper.STATE_PLAYING) {
                playback.pause();
            } else {
                playback.play(this);
            }
            notifyWidget("com.velvenia.jalebianswers.update.state");
        } else if (ACTION_NEXT.equals(action)) {
            playback.next(this);
            notifyWidget("com.velvenia.jalebianswers.update.metadata");
        } else if (ACTION_PREVIOUS.equals(action)) {
            playback.previous(this);
            notifyWidget("com.velvenia.jalebianswers.update.metadata");
        }
        return START_NOT_STICKY;
    }

    private void notifyWidget(String action) {
        // setClass makes the broadcast explicit, so only StandardWidget receives it.
        sendBroadcast(new Intent(action).setClass(this, StandardWidget.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
