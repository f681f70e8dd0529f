/*
 * Keeps one shared player over a queue that is read again from the media store on each lookup,
 * with the music rows ordered by _ID. A queue index and a state flag are shared by play, pause and
 * the moves. The MediaPlayer exists only from a successful play until a move releases it.
 * getInstance hands out the single object that MusicService drives.
 */
package com.velvenia.jalebianswers.playback;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

import com.velvenia.jalebianswers.model.Song;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the music rows of the media store, in the order they were added, with one MediaPlayer.
 */
public class PlaybackHelper {

    /* playback states, as the widget reads them:
     * 0 nothing played yet
     * 2 paused
     * 3 playing
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from each creating
     * one. The widget tests reset it to null by reflection.
     */
    private static PlaybackHelper instance;

    private MediaPlayer player;
    /**
     * Kept within 0 to size-1 by moveBy, but the queue is reloaded on each call and can shrink in
     * between, so readers still take it modulo the size.
     */
    private int position = 0;
    private int state = STATE_NONE;

    public static synchronized PlaybackHelper getInstance() {
        if (instance == null) {
            instance = new PlaybackHelper();
        }
        return instance;
    }

    /**
     * Returns the stored flag; the context is not used.
     */
    public int getPlaybackState(Context context) {
        return state;
    }

    /**
     * The song at the current place in the queue, or null when the media store holds no music.
     */
    public Song getCurrentSong(Context context) {
        ArrayList<Song> queue = loadQueue(context);
        if (queue.isEmpty()) {
            return null;
        }
        // The modulo keeps a stale position valid: position 4 with a queue of 3 picks index 1.
        return queue.get(position % queue.size());
    }

    /**
     * Resumes the paused song, or starts the current one from its beginning.
     */
    public void play(Context context) {
        // A player is built only when none is held, that is before the first play or after a move;
        // a paused player is kept, so start resumes where it stopped.
        if (player == null) {
            Song song = getCurrentSong(context);
            if (song == null) {
                return;
            }
            MediaPlayer newPlayer = new MediaPlayer();
            try {
                newPlayer.setDataSource(context, ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
                newPlayer.prepare();
            } catch (IOException e) {
                Log.e("PlaybackHelper", "Cannot play " + song.getTitle() + ": " + e);
                newPlayer.release();
                return;
            }
            player = newPlayer;
        }
        player.start();
        state = STATE_PLAYING;
    }

    public void pause() {
        // Pausing before any play, or pausing twice, does nothing.
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public void next(Context context) {
        moveBy(context, 1);
    }

    public void previous(Context context) {
        moveBy(context, -1);
    }

    /**
     * Moves round the queue; the new song starts at once when one was playing.
     */
    private void moveBy(Context context, int step) {
        int size = loadQueue(context).size();
        if (size == 0) {
            return;
        }
        // Java's % keeps the sign of its left side, so size is added before the second modulo:
        // position 0, step -1, size 2 gives ((-1 % 2) + 2) % 2 = 1.
        position = ((position + step) % size + size) % size;
        // Read before the release; release leaves state alone, so a paused song stays paused with
        // no player, and the next play starts the new song from its beginning.
        boolean wasPlaying = state == STATE_PLAYING;
        if (player != null) {
            player.release();
            player = null;
        }
        if (wasPlaying) {
            play(context);
        }
    }

    private ArrayList<Song> loadQueue(Context context) {
        ArrayList<Song> songs = new ArrayList<>();
        // Selects rows whose IS_MUSIC is 1, sorted by _ID.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM_ID,
                },
                MediaStore.Audio.Media.IS_MUSIC + " = ?",
                new String[]{"1"},
                MediaStore.Audio.Media._ID);
        // A null cursor yields an empty queue, which getCurrentSong and moveBy both treat as no
        // music.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            // Indexes follow the projection order: 0 _ID, 1 TITLE, 2 ARTIST, 3 ALBUM_ID.
            songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3)));
        }
        cursor.close();
        return songs;
    }

}
