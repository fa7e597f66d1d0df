/*
 * Plays one raw audio resource at a time through a single MediaPlayer kept in a static field and
 * reached via a lazily created singleton. Each new sound first releases the current player;
 * preparation runs asynchronously, the prepared callback starts playback and the completion
 * callback releases the player.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {
    /**
     * Static, so every caller shares one player; null means nothing is loaded.
     */
    private static MediaPlayer mediaPlayer;
    private static SoundPlayer instance;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playRawResource(Context context, int rawResId) {
        stopPlayback();
        // An id of 0 only stops the current sound.
        if (rawResId == 0)
            return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopPlayback();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        try {
            final Resources resources = context.getResources();
            final AssetFileDescriptor fileDescriptor = resources.openRawResourceFd(rawResId);
            if (fileDescriptor == null)
                return;
            mediaPlayer.setDataSource(
                    fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            // MediaPlayer keeps its own reference to the descriptor, so closing it right after
            // setDataSource is allowed.
            fileDescriptor.close();
            // Returns at once; playback begins later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException
                | IllegalStateException
                | SecurityException
                | IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Release frees the native player; nulling the field lets the next call start fresh
            // and makes repeated calls do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
