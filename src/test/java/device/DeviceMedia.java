package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The device's media library (MediaStore, authority "media"): the audio files in the device's shared
 * storage as its media scanner indexes them (path, MIME type by suffix, size, title, date added), in a
 * table that answers queries and deletes with the caller's selection; and the media player's
 * knowledge of those files (their length). At start the device holds a few recordings in Music/.
 */
public class DeviceMedia extends ContentProvider {

    static final String[][] TYPES = {{".mp3", "audio/mpeg"}, {".wav", "audio/wav"}, {".aac", "audio/aac"},
            {".ogg", "audio/ogg"}, {".m4a", "audio/m4a"}, {".amr", "audio/amr"}};

    private SQLiteDatabase db;

    /** Puts the device's recordings in its storage and its media library in place. */
    static void install() throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        wav(new File(music, "雨夜钢琴.wav"), 20, 330);
        wav(new File(music, "清晨鸟鸣.wav"), 16, 880);
        wav(new File(music, "海浪声.wav"), 30, 110);
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** A mono 16-bit 8 kHz tone: 16 KB a second. */
    static void wav(File f, int seconds, double freq) throws IOException {
        // 8000 samples a second, two bytes each. A 20-second file holds 160000 samples, which is
        // 320000 data bytes after the 44-byte header.
        int samples = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        // The amplitude is 6000 of the 32767 a 16-bit sample allows, so no sample clips.
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / 8000) * 6000));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
    }

    @Override
    public boolean onCreate() {
        // The database lives in memory, so every new provider starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, mime_type TEXT, _size INTEGER,"
                + " title TEXT, date_added INTEGER)");
        return true;
    }

    /** The scanner: audio files in shared storage that the table lacks are added. */
    private synchronized void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
                continue;
            }
            for (String[] type : TYPES) {
                if (!f.getName().endsWith(type[0])) continue;
                ContentValues v = new ContentValues();
                v.put("_data", f.getPath());
                v.put("mime_type", type[1]);
                v.put("_size", f.length());
                // A matched suffix always has a dot, so the title is the name before its last dot.
                v.put("title", f.getName().substring(0, f.getName().lastIndexOf('.')));
                v.put("date_added", f.lastModified() / 1000);
                // _data is UNIQUE, so a file already in the table gives -1 here. Its media info is
                // then registered only once, when the row is first added.
                if (db.insertWithOnConflict("files", null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
                            new ShadowMediaPlayer.MediaInfo(durationMs(f), 0));
                }
            }
        }
    }

    /** A WAV file's length from its header (byte rate at offset 28); other files count as a minute. */
    private static int durationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(28);
            // RandomAccessFile reads big-endian, and the WAV header is little-endian.
            int rate = Integer.reverseBytes(in.readInt());
            // (length - 44) * 1000 / byte rate: 320000 * 1000 / 16000 gives 20000 ms. A rate of
            // zero or less gives one minute.
            return rate > 0 ? (int) ((f.length() - 44) * 1000 / rate) : 60000;
        } catch (IOException e) {
            return 60000;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query rescans first, so a file deleted only from the table comes back on the next
        // query while it stays on disk.
        scan(Environment.getExternalStorageDirectory());
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only table rows go; the files on disk stay.
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is added through insert; rows come only from the scan.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
