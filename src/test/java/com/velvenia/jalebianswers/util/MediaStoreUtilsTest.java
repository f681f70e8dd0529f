/*
 * Checks MediaStoreUtils against a media provider registered under the "media" authority, so every
 * query and insert lands in a store on the test side. The tests cover counts over songs, playlists
 * and genres; playlist edits gated by the storage permission; song paths and deletion; setting a
 * ringtone once write settings access is granted; album art reads; and the plain list, time and
 * view helpers, along with TypefaceCache and DrawableStateUtils. Each test builds its own rows
 * through addSong and addPlaylist.
 */
package com.velvenia.jalebianswers.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.velvenia.jalebianswers.R;
import com.velvenia.jalebianswers.model.Song;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import media.MediaStoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreUtilsTest {

    private static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final Uri PLAYLISTS = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * DATE_ADDED is in seconds: the current millis divided by 1000, minus daysAgo times 86400. One
     * day ago falls inside a 28-day window and 40 days falls outside it. The returned id is parsed
     * from the insert URI.
     */
    private long addSong(String title, String path, long daysAgo) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000 - daysAgo * 86400);
        return ContentUris.parseId(resolver.insert(AUDIO, values));
    }

    private long addPlaylist() {
        // Grants the permission first because createPlaylist refuses without it. The id is read
        // from the first playlist row, so this holds only while a single playlist exists.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreUtils.createPlaylist(context, "Road");
        Cursor cursor = resolver.query(PLAYLISTS, new String[]{"_id"}, null, null, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Returns the first row's value as a string, or null when the query finds no row.
     */
    private String one(Uri uri, String column) {
        Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid and package, the access that setAsRingtone
     * waits for.
     */
    private void allowWriteSettings(int mode) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), mode);
    }

    @Test
    public void countsFollowTheirSelections() {
        // Four rows: three added one day ago (one with an empty title, one in a subfolder of
        // Music) and one added 40 days ago.
        long recent = addSong("New", "/sdcard/Music/new.mp3", 1);
        addSong("Old", "/sdcard/Music/old.mp3", 40);
        addSong("", "/sdcard/Music/untitled.mp3", 1);
        long nested = addSong("Rock", "/sdcard/Music/Rock/rock.mp3", 1);
        // Two of the three one-day-old songs count as recent, and three of the four songs under
        // Music count for the folder.
        assertEquals(2, MediaStoreUtils.countRecentSongs(context));
        assertEquals(3, MediaStoreUtils.countSongsInFolder(context, "Music"));

        long playlist = addPlaylist();
        // Adds two songs to the playlist, so it counts two members.
        MediaStoreUtils.addSongToPlaylist(context, recent, playlist);
        MediaStoreUtils.addSongToPlaylist(context, nested, playlist);
        assertEquals(2, MediaStoreUtils.countPlaylistMembers(context, playlist));

        ContentValues member = new ContentValues();
        member.put(MediaStore.Audio.Genres.Members.AUDIO_ID, nested);
        // The member is inserted directly under genre 5, so genre 5 counts one and the empty genre
        // 6 counts zero.
        resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external", 5), member);
        assertEquals(1, MediaStoreUtils.countGenreMembers(context, 5));
        assertEquals(0, MediaStoreUtils.countGenreMembers(context, 6));
    }

    @Test
    public void createPlaylistNeedsStoragePermission() {
        // Without the permission, createPlaylist shows the allow_storage_explain toast and writes
        // no row.
        MediaStoreUtils.createPlaylist(context, "Road");
        assertEquals(context.getString(R.string.allow_storage_explain), ShadowToast.getTextOfLatestToast());
        assertNull(one(PLAYLISTS, "name"));

        addPlaylist();
        assertEquals("Road", one(PLAYLISTS, "name"));
    }

    @Test
    public void playlistIsRenamedFilledEmptiedAndDeleted() {
        long playlist = addPlaylist();
        MediaStoreUtils.renamePlaylist(context, "Night", playlist);
        assertEquals("Night", one(PLAYLISTS, "name"));

        long first = addSong("A", "/sdcard/a.mp3", 0);
        long second = addSong("B", "/sdcard/b.mp3", 0);
        // B is added before A, so A, added later, comes last by play_order with the value 1.
        MediaStoreUtils.addSongToPlaylist(context, second, playlist);
        MediaStoreUtils.addSongToPlaylist(context, first, playlist);
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
        Cursor cursor = resolver.query(members, new String[]{MediaStore.Audio.Media.TITLE, "play_order"},
                null, null, "play_order");
        cursor.moveToLast();
        assertEquals("A", cursor.getString(0));
        assertEquals(1, cursor.getLong(1));
        cursor.close();

        // Removing A leaves B as the only member.
        MediaStoreUtils.removeSongFromPlaylist(context, first, playlist);
        assertEquals("B", one(members, MediaStore.Audio.Media.TITLE));
        assertEquals(1, MediaStoreUtils.countPlaylistMembers(context, playlist));

        // Deleting the playlist leaves no playlist row behind.
        MediaStoreUtils.deletePlaylist(context, playlist);
        assertNull(one(PLAYLISTS, "name"));
    }

    @Test
    public void songPathAndDeleteTakeTheFileToo() throws Exception {
        File file = folder.newFile("song.mp3");
        long id = addSong("Song", file.getAbsolutePath(), 0);
        Uri uri = ContentUris.withAppendedId(AUDIO, id);
        // The path comes from the row's DATA column; a URI with no row behind it (id + 1) gives an
        // empty string, not null.
        assertEquals(file.getAbsolutePath(), MediaStoreUtils.getFilePathFromUri(context, uri));
        assertEquals("", MediaStoreUtils.getFilePathFromUri(context, ContentUris.withAppendedId(AUDIO, id + 1)));

        // deleteSong removes both the media row and the file on disk.
        MediaStoreUtils.deleteSong(context, id);
        assertNull(one(uri, MediaStore.Audio.Media.TITLE));
        assertFalse(file.exists());
    }

    @Test
    public void ringtoneWaitsForWriteSettingsAccess() throws Exception {
        File file = folder.newFile("ring.mp3");
        long id = addSong("Ring", file.getAbsolutePath(), 0);
        Song song = new Song(id, "Ring", "Artist", 1);

        // With the op errored, setAsRingtone opens the system write settings screen for this
        // package and leaves IS_RINGTONE at "0".
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        MediaStoreUtils.setAsRingtone(context, song);
        Intent settings = shadowOf(context).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
        assertEquals("0", one(ContentUris.withAppendedId(AUDIO, id), MediaStore.Audio.Media.IS_RINGTONE));

        // Once the op is allowed, the row is flagged, its URI becomes the default ringtone, and a
        // toast names the title.
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        MediaStoreUtils.setAsRingtone(context, song);
        assertEquals("1", one(ContentUris.withAppendedId(AUDIO, id), MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(ContentUris.withAppendedId(AUDIO, id),
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set Ring as your ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumArtIsReadThroughTheArtUri() throws Exception {
        File art = folder.newFile("art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // The albumart row links album 7 to the PNG; getAlbumArtUri appends the id to the albumart
        // URI and returns null for a null id.
        values.put("album_id", 7);
        values.put(MediaStore.Audio.Media.DATA, art.getAbsolutePath());
        resolver.insert(Uri.parse("content://media/external/audio/albumart"), values);

        assertEquals(Uri.parse("content://media/external/audio/albumart/7"), MediaStoreUtils.getAlbumArtUri(7L));
        assertNull(MediaStoreUtils.getAlbumArtUri(null));
        // The 40x20 PNG comes back 40 wide; album 8 has no row, so the load gives null.
        assertEquals(40, MediaStoreUtils.loadAlbumArt(context, 7L).getWidth());
        assertNull(MediaStoreUtils.loadAlbumArt(context, 8L));

        // Counts this process's open file descriptors before 50 loads; fewer than 10 new ones
        // afterwards shows that each load closes what it opens.
        File descriptors = new File("/proc/self/fd");
        int open = descriptors.list().length;
        for (int i = 0; i < 50; i++) {
            MediaStoreUtils.loadAlbumArt(context, 7L);
        }
        assertTrue(descriptors.list().length < open + 10);
    }

    @Test
    public void plainHelpers() {
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, formatted with unpadded minutes and two-digit
        // seconds.
        assertEquals("1:2:05", MediaStoreUtils.formatDuration(3725000));

        ArrayList<Song> songs = new ArrayList<>(Arrays.asList(
                new Song(3, "Blue Moon", "", 0), new Song(1, "Red", "", 0), new Song(2, "moonlight", "", 0)));
        // Matching ignores case and keeps the input order, so "Blue Moon" comes before
        // "moonlight"; toSongIds also keeps the input order.
        ArrayList<Song> moon = MediaStoreUtils.filterSongsByTitle(songs, "MOON");
        assertEquals(2, moon.size());
        assertEquals("moonlight", moon.get(1).getTitle());
        assertArrayEquals(new long[]{3, 1, 2}, MediaStoreUtils.toSongIds(songs));

        View view = new View(context);
        // Laid out from x 10 to 50 and y 10 to 30, then moved 5 right, so it covers x 15 to 55:
        // point (55, 30) on the edge counts as inside, and (12, 20) is outside.
        view.layout(10, 10, 50, 30);
        view.setTranslationX(5);
        assertTrue(MediaStoreUtils.isPointInView(view, 55, 30));
        assertFalse(MediaStoreUtils.isPointInView(view, 12, 20));
    }

    @Test
    public void typefaceCacheKeepsOneFontAndStatesReset() {
        // Repeat requests for "f" return the very same Typeface object.
        assertSame(TypefaceCache.getCachedTypeface(context, "f"), TypefaceCache.getCachedTypeface(context, "f"));

        ColorDrawable drawable = new ColorDrawable();
        drawable.setState(new int[]{android.R.attr.state_pressed});
        // A pressed state is cleared to an empty array, and a null drawable is passed over without
        // an exception.
        DrawableStateUtils.resetDrawableState(drawable);
        assertEquals(0, drawable.getState().length);
        DrawableStateUtils.resetDrawableState(null);
    }

}
