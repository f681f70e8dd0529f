/*
 * Static helpers over Android's MediaStore audio tables. They count songs, playlist members and
 * genre members; load album art; map a content URI to a file path; create, rename and delete
 * playlists and edit their members; delete songs; set a song as the ringtone. There are also pure
 * helpers for formatting durations, filtering Song lists by title, collecting ids and hit-testing
 * a view. The class has no fields, so each call stands alone and takes a Context where it needs a
 * ContentResolver. countRecentSongs relies on buildRecentSongsSelection for its filter.
 * setAsRingtone and deleteSong resolve paths through getFilePathFromUri, and setAsRingtone uses
 * getAudioIdForPath to choose between updating a row and inserting one.
 */
package com.velvenia.jalebianswers.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvenia.jalebianswers.R;
import com.velvenia.jalebianswers.model.Song;
import com.velvenia.jalebianswers.permission.PermissionHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;

public class MediaStoreUtils {

    /**
     * Counts the rows that match buildRecentSongsSelection. Only TITLE is projected because just
     * the row count is used, and the DATE_ADDED sort does not change it. Returns 0 when the
     * resolver gives no cursor.
     */
    public static int countRecentSongs(Context context) {
        StringBuilder where = buildRecentSongsSelection();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media.TITLE,
                },
                where.toString(),
                null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC");

        if (cursor == null) {
            return 0;
        } else {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
    }

    public static Bitmap loadAlbumArt(Context context, Long albId) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");

            Uri uri = ContentUris.withAppendedId(sArtworkUri, albId);

            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");

            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
                pfd.close();
            }
        } catch (Exception e) {
            Log.e("Utils", e.toString());
        }

        return bm;
    }

    /**
     * Only builds the album-art URI, without checking that art exists. A null albId fails in
     * unboxing, is logged, and yields null.
     */
    public static Uri getAlbumArtUri(Long albId) {
        Uri uri = null;
        try {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");

            uri = ContentUris.withAppendedId(sArtworkUri, albId);

        } catch (Exception e) {
            Log.e("Utils", e.toString());
        }

        return uri;
    }

    /**
     * Splits ms into hours, minutes and seconds, and zero-pads only the seconds. For 3,725,000 ms:
     * hours 1, remainder 125,000 gives minutes 2 and seconds 5, so "1:2:05". For 65,000 ms there
     * is no hour part, giving "1:05".
     */
    public static String formatDuration(long ms) {
        int hours = (int) (ms / 3600000);
        int minutes = (int) (ms % 3600000) / 60000;
        int seconds = (int) (ms % 3600000 % 60000 / 1000);

        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * loadInBackground runs the query synchronously on the calling thread. Returns the DATA column
     * of the first row, or "" when the query has no rows. The getCount check matters because
     * moveToFirst on an empty cursor leaves no row to read.
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = "";
        if (cursor.getCount() >= 1) {
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    /**
     * DATE_ADDED is stored in seconds, so the current time is divided by 1000 before the 28-day
     * window is subtracted. The cutoff is written straight into the selection with no arguments. A
     * StringBuilder is returned so callers can append more clauses.
     */
    public static StringBuilder buildRecentSongsSelection() {
        //2419200 seconds = 28 days
        long timePeriod = System.currentTimeMillis() / 1000 - 2419200;
        return new StringBuilder()
                .append(MediaStore.Audio.Media.IS_MUSIC).append("=1")
                .append(" AND ").append(MediaStore.Audio.Media.TITLE).append(" != ''")
                .append(" AND ").append(MediaStore.Audio.Media.DATE_ADDED).append(">")
                .append(timePeriod);
    }


    /**
     * Matches case-insensitively by lowercasing both the query and each title with the default
     * locale. An empty query matches every song, because contains("") is true. Returns a new list
     * in the input order and leaves the input unchanged.
     */
    public static ArrayList<Song> filterSongsByTitle(ArrayList<Song> songs, String query) {
        query = query.toLowerCase();
        final ArrayList<Song> filteredModelList = new ArrayList<>();
        for (Song item : songs) {
            final String text = item.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(item);
            }
        }
        return filteredModelList;
    }

    /**
     * Deletes only the playlist row whose id is appended to the playlists URI.
     */
    public static void deletePlaylist(Context context, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
        resolver.delete(uri, null, null);
    }

    /**
     * Appends songId to the playlist. PLAY_ORDER is the current member count, so with 3 members
     * the song gets play order 3. The count query must return a cursor.
     */
    public static void addSongToPlaylist(Context context, long songId, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = resolver.query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{"count(*)"}, null, null, null);
        cur.moveToFirst();
        int base = cur.getInt(0);
        cur.close();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base);
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        resolver.insert(uri, values);
    }

    /**
     * On API 23 and up without WRITE_SETTINGS, this only opens the system settings screen for this
     * package and returns without setting anything, so the caller must invoke it again after
     * access is granted. NEW_TASK is added because context may not be an activity.
     */
    public static void setAsRingtone(Context context, Song song) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    song.getId());
            File file = new File(getFilePathFromUri(context, uri));
            Log.d("Utils", "Song uri: " + uri);
            Log.d("Utils", "Song path: " + file);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            // Marks the media row as a ringtone; the same values are used whether the row is
            // updated or inserted below.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            // A null or empty id means no media row has this exact path, so a new row is inserted.
            // Otherwise the existing row is updated in place and its URI is rebuilt from the id
            // under the external audio media table.
            String id = getAudioIdForPath(context, file.getAbsolutePath());
            if (id == null || id.equals("")) {
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                Log.d("Utils", "Insert new uri");
            } else {
                context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        values, MediaStore.MediaColumns._ID + " = ?", new String[]{id});
                uri = Uri.parse(String.format("content://media/external/audio/media/%1$s", id));
                Log.d("Utils", "Update old uri");
            }
            Log.d("Utils", "New uri: " + uri);

            // The default ringtone is pointed at whichever URI the insert or update branch
            // produced, then a toast confirms it with the song title.
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(context, context.getString(R.string.set) + " " + song.getTitle() +
                    " " + context.getString(R.string.as_your_ringtone), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the _ID of the first row whose DATA equals path exactly. It gives null when path is
     * null, when nothing matches, when the cursor is null, or when an exception is printed. The
     * cursor is closed on both the match and no-match paths.
     */
    private static String getAudioIdForPath(Context context, String path) {
        try {
            if (path != null) {
                String projection[] = {MediaStore.Audio.Media._ID};
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    return id;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts a playlist row with just the given name, and only when PermissionHelper reports
     * storage permission; otherwise it shows the allow_storage_explain toast and writes nothing.
     */
    public static void createPlaylist(Context context, String name) {
        if (PermissionHelper.hasStoragePermission(context)) {
            Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
            resolver.insert(uri, values);
        } else {
            Toast.makeText(context, context.getString(R.string.allow_storage_explain), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id is concatenated into the where clause; it is a long, so the clause holds only digits
     * and perhaps a minus sign.
     */
    public static void renamePlaylist(Context context, String name, long playlistId) {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
        context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Playlists._ID + "=" + playlistId, null);
    }

    /**
     * Tests the point against the view's edges, shifted by its translation x and y. Adding 0.5
     * before truncating rounds them to the nearest whole pixel when they are non-negative. A point
     * exactly on an edge counts as inside.
     */
    public static boolean isPointInView(View view, int x, int y) {
        int translationX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int translationY = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        if (x < (view.getLeft() + translationX) || x > (translationX + view.getRight())) {
            return false;
        }
        if (y < (view.getTop() + translationY) || y > (translationY + view.getBottom())) {
            return false;
        }
        return true;
    }

    /**
     * Copies ids in list order; an empty list gives an empty array.
     */
    public static long[] toSongIds(ArrayList<Song> songs) {
        long[] ret = new long[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            ret[i] = songs.get(i).getId();
        }
        return ret;
    }

    /**
     * The first pattern keeps any path that contains folder. The second drops paths with a further
     * subfolder after it, so only files directly inside are counted. With folder "/music",
     * "/music/a.mp3" is counted, while "/music/rock/b.mp3" matches "%/music/%/%" and is excluded.
     */
    public static int countSongsInFolder(Context context, String folder) {
        ContentResolver resolver = context.getContentResolver();
        StringBuilder where = new StringBuilder();
        String[] selectionArgs = new String[]{
                "%" + folder + "%",
                "%" + folder + "/%/%"
        };

        where.append(MediaStore.Audio.Media.DATA).append(" LIKE ? ");
        where.append("AND ").append(MediaStore.Audio.Media.DATA).append(" NOT LIKE ? ");
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE},
                where.toString(),
                selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static void deleteSong(Context context, long songId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        // The path is read before the row is deleted, because once the MediaStore row is gone its
        // DATA column can no longer be looked up.
        String path = getFilePathFromUri(context, uri);
        resolver.delete(uri, null, null);

        try {
            File file = new File(path);
            // The file is removed after its row. A false result is only logged, so the row can be
            // gone while the file remains.
            boolean deleted = file.delete();
            if (!deleted) {
                Log.e("Utils", "Failed to delete file " + path);
            }
        } catch (SecurityException ex) {
            Log.e("Utils", ex.toString());
        }
    }

    public static void removeSongFromPlaylist(Context context, long songId, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{"count(*)"}, null, null, null);
        cursor.moveToFirst();
        cursor.close();
        // Deletes every member row with this AUDIO_ID, so if the song appears more than once in
        // the playlist, all copies are removed.
        resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + songId, null);
    }

    /**
     * Counts member rows through the playlist's members URI; returns 0 when the resolver gives no
     * cursor.
     */
    public static int countPlaylistMembers(Context context, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Media.TITLE},
                null,
                null,
                null);
        if (cursor == null) {
            return 0;
        } else {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
    }

    /**
     * Same counting approach as countPlaylistMembers, but over the genre's members URI and
     * projecting DISPLAY_NAME; returns 0 on a null cursor.
     */
    public static int countGenreMembers(Context context, long genreId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME},
                null,
                null,
                null);
        if (cursor == null) {
            return 0;
        } else {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
    }


}
