package device;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * The device's speaker: an AudioTrack plays the frames written to it at its sample rate on the
 * device's clock, and takes no more than its buffer holds (Robolectric alone counts every written
 * frame as played at once, so a player would race through its media).
 */
@Implements(AudioTrack.class)
public class DeviceSpeaker extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long written, playedBefore, playingSince = -1;

    private synchronized long played() {
        long now = SystemClock.uptimeMillis();
        long run = playingSince < 0 ? 0 : (now - playingSince) * track.getSampleRate() / 1000;
        if (playedBefore + run > written) { // ran dry: the speaker waits for more frames
            playedBefore = written;
            if (playingSince >= 0) playingSince = now;
            return written;
        }
        return playedBefore + run;
    }

    private int frameSize() {
        int encoding = track.getAudioFormat();
        int bytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return Math.max(1, track.getChannelCount() * bytes);
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        synchronized (this) {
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
            room = (int) Math.max(0, native_get_buffer_size_frames() - (written - played())) * frame;
        }
        int size = Math.min(sizeInBytes, room) / frame * frame;
        if (size == 0) return 0;
        int done = super.native_write_native_bytes(audioData, positionInBytes, size, format, isBlocking);
        synchronized (this) {
            if (done > 0) written += done / frame;
        }
        return done;
    }
}
