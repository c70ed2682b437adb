package device;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The device's audio. Its speaker: an AudioTrack plays the frames written to it at its sample rate on
 * the device's clock, and takes no more than its buffer holds (Robolectric alone counts every written
 * frame as played at once, so a player would race through its media). {@link #install} adds the
 * device's raw-PCM decoder and lets its MediaPlayer play WAV files and URLs for as long as they last.
 */
@Implements(AudioTrack.class)
public class DeviceSpeaker extends ShadowAudioTrack {

    /** Registers the device's decoder and media player formats (Robolectric knows of none). */
    static void install() {
        // the raw-PCM decoder (WAV): it passes the samples through, as a device's raw decoder does;
        // Robolectric's MediaCodec copies them
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2)).build())
                .build());
        // Null for anything that isn't a readable WAV.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int ms = wavMillis(source);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
    }

    /** The length of a WAV file or URL from its header, or -1 when it is none. */
    private static int wavMillis(DataSource source) {
        try {
            // DataSource keeps its path in a private field.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String path = (String) f.get(source);
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
                byte[] header = new byte[44];
                new DataInputStream(in).readFully(header);
                ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                if (b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) return -1; // RIFF, WAVE
                // Data size at offset 40 times 1000 over byte rate at offset 28: 320000 * 1000 /
                // 16000 gives 20000 ms. A byte rate of zero throws and gives -1.
                return (int) (b.getInt(40) * 1000L / b.getInt(28));
            }
        } catch (Exception e) {
            return -1;
        }
    }

    @RealObject
    private AudioTrack track;
    /**
     * playingSince is -1 while not playing.
     */
    private long written, playedBefore, playingSince = -1;

    private synchronized long played() {
        long now = SystemClock.uptimeMillis();
        // Frames played since playingSince: 500 ms at 8000 Hz is 4000 frames.
        long run = playingSince < 0 ? 0 : (now - playingSince) * track.getSampleRate() / 1000;
        if (playedBefore + run > written) { // ran dry: the speaker waits for more frames
            playedBefore = written;
            // The clock restarts from now, so time spent dry isn't counted later.
            if (playingSince >= 0) playingSince = now;
            return written;
        }
        return playedBefore + run;
    }

    private int frameSize() {
        int encoding = track.getAudioFormat();
        // Stereo 16-bit gives 4 bytes a frame. Encodings not named here count 2 bytes a sample.
        int bytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return Math.max(1, track.getChannelCount() * bytes);
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        synchronized (this) {
            // Frames played so far are folded in before the clock restarts.
            playedBefore = played();
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected synchronized void native_pause() {
        playedBefore = played();
        playingSince = -1;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        synchronized (this) {
            // After a flush, the playback head reads 0 again.
            written = playedBefore = 0;
            if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean isBlocking) {
        int frame = frameSize();
        int room;
        synchronized (this) {
            // Free room is the buffer's frames less the frames written but not yet played, in
            // bytes.
            room = (int) Math.max(0, native_get_buffer_size_frames() - (written - played())) * frame;
        }
        // Whole frames only. With 1000 bytes offered, 600 free and 4-byte frames, 600 are written;
        // with no room, 0.
        int size = Math.min(sizeInBytes, room) / frame * frame;
        if (size == 0) return 0;
        int done = super.native_write_native_bytes(audioData, positionInBytes, size, format, isBlocking);
        synchronized (this) {
            if (done > 0) written += done / frame;
        }
        return done;
    }
}
