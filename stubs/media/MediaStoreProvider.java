/*
 * Stand-in for the phone's media store: a small SQLite-backed ContentProvider for authority
 * "media" that answers the uris that the app's media-store helpers and playback use (audio rows,
 * playlists and their members, genre members, album-art files). The device provides the real one,
 * so the app's manifest does not declare it; Robolectric runs register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Answers media-store uris from an in-memory SQLite database: scope turns each uri into a table
 * plus an id filter, which query, update and delete join to the caller's selection and insert
 * writes into the new row. getType and openFile read a single column through query.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int PLAYLISTS = 3;
    private static final int PLAYLIST_ID = 4;
    private static final int PLAYLIST_MEMBERS = 5;
    private static final int GENRE_MEMBERS = 6;
    private static final int ALBUM_ART = 7;
    private static final int ALBUM_ART_ID = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The first segment is the volume, "external" or "internal"; both share the tables.
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/albumart", ALBUM_ART);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUM_ART_ID);
    }

    private SQLiteOpenHelper helper;

    /** The table, the rows that the uri picks out of it, and the values of that selection. */
    private static class Scope {
        String table;
        String where;
        String[] args = new String[0];
        String idColumn;

        Scope(String table, String where, String arg, String idColumn) {
            this.table = table;
            this.where = where;
            if (arg != null) {
                args = new String[]{arg};
            }
            this.idColumn = idColumn;
        }
    }

    @Override
    public boolean onCreate() {
        // The null name makes the database in-memory, so rows last only as long as this provider
        // instance, while the device's media store keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, artist TEXT, album_id INTEGER,"
                        + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                        + " mime_type TEXT, date_added INTEGER)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE TABLE genre_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " genre_id INTEGER, audio_id INTEGER)");
                db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static Scope scope(Uri uri) {
        String id = uri.getPathSegments().size() > 3 ? uri.getPathSegments().get(3) : null;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return new Scope("audio", null, null, "_id");
            case AUDIO_ID:
                return new Scope("audio", "_id = ?", id, "_id");
            case PLAYLISTS:
                return new Scope("playlists", null, null, "_id");
            case PLAYLIST_ID:
                return new Scope("playlists", "_id = ?", id, "_id");
            case PLAYLIST_MEMBERS:
                return new Scope("playlist_members", "playlist_id = ?", id, "playlist_id");
            case GENRE_MEMBERS:
                return new Scope("genre_members", "genre_id = ?", id, "genre_id");
            case ALBUM_ART:
                return new Scope("album_art", null, null, "album_id");
            case ALBUM_ART_ID:
                return new Scope("album_art", "album_id = ?", id, "album_id");
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static String where(Scope scope, String selection) {
        if (scope.where == null) {
            return selection;
        }
        return selection == null ? scope.where : scope.where + " AND (" + selection + ")";
    }

    private static String[] args(Scope scope, String[] selectionArgs) {
        if (selectionArgs == null) {
            return scope.args;
        }
        String[] all = new String[scope.args.length + selectionArgs.length];
        System.arraycopy(scope.args, 0, all, 0, scope.args.length);
        System.arraycopy(selectionArgs, 0, all, scope.args.length, selectionArgs.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Scope scope = scope(uri);
        String table = scope.table;
        if (table.endsWith("_members")) {
            // Members are read with the columns of the audio rows they point at.
            table = table + " JOIN audio ON audio._id = " + table + ".audio_id";
        }
        return helper.getReadableDatabase().query(table, projection, where(scope, selection),
                args(scope, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Scope scope = scope(uri);
        ContentValues row = new ContentValues(values);
        if (scope.args.length > 0) {
            row.put(scope.idColumn, Long.parseLong(scope.args[0]));
        }
        if (scope.table.equals("audio") && !row.containsKey(MediaStore.Audio.Media.DATE_ADDED)) {
            row.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        // Nothing here calls notifyChange or setNotificationUri, so content observers registered
        // on these uris hear of no inserts, updates or deletes, unlike the device's media store,
        // which notifies them.
        long id = helper.getWritableDatabase().insert(scope.table, null, row);
        if (id < 0) {
            return null;
        }
        if (scope.table.equals("album_art")) {
            id = row.getAsLong("album_id");
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Scope scope = scope(uri);
        return helper.getWritableDatabase().update(scope.table, values, where(scope, selection),
                args(scope, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Scope scope = scope(uri);
        return helper.getWritableDatabase().delete(scope.table, where(scope, selection),
                args(scope, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == AUDIO_ID ? value(uri, MediaStore.Audio.Media.MIME_TYPE) : null;
    }

    /** Opens the file of one audio row or one album's art, read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        if (match != AUDIO_ID && match != ALBUM_ART_ID) {
            throw new FileNotFoundException("No file for " + uri);
        }
        String path = value(uri, "_data");
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        // The mode argument is ignored and the file is always opened read-only, whereas the
        // device's media store also opens files for writing when asked.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** One column of the row that the uri picks, or null when there is none. */
    private String value(Uri uri, String column) {
        Cursor cursor = query(uri, new String[]{column}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

}
