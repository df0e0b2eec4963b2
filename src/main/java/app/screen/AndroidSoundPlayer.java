/*
 * Plays one audio clip through a MediaPlayer. Both constructors point the player at a source and
 * prepare it synchronously before returning. Once prepared, start, pause, setVolume and the
 * position calls go straight to the player, and getData hands out the latest waveform capture.
 * Playing to the end, or calling stop, releases the player for good and clears prepared. isLoaded
 * turns true only on completion, so a caller polling it learns that the clip has finished.
 */
package app.screen;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import app.peltatix.core.SoundPlayer;

import java.io.IOException;

/**
 * One clip on a MediaPlayer, prepared in the constructor (TrackLoader's thread). A Visualizer on
 * the player's audio session gives the playing waveform.
 */
public class AndroidSoundPlayer implements SoundPlayer, MediaPlayer.OnCompletionListener {
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * One reused buffer: each getData returns this same array, overwritten in place, and its
     * length is the capture size asked of the Visualizer.
     */
    final byte[] data = new byte[256];
    Visualizer visualizer;
    /**
     * Volatile so that a flag set on the preparing or completion thread is seen by threads polling
     * it.
     */
    volatile boolean prepared = false;
    volatile boolean loaded = false;

    public AndroidSoundPlayer(AssetFileDescriptor assetDescriptor, int priority) throws IOException {
        mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
        prepare();
    }

    public AndroidSoundPlayer(String path, int priority) throws IOException {
        mediaPlayer.setDataSource(path);
        prepare();
    }

    private void prepare() throws IOException {
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.prepare();
        prepared = true;
        try {
            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            visualizer.setCaptureSize(data.length);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // no waveform without the audio recording permission: getData keeps giving silence
            visualizer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // played to its end: the screen drops this player and loads the next clip
        release();
        loaded = true;
    }

    @Override
    public boolean isPlaying() {
        // prepared is checked first because the player is no longer usable after release.
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public byte[] getData() {
        try {
            if (visualizer != null && isPlaying()) {
                visualizer.getWaveForm(data);
            }
        } catch (RuntimeException e) {
            // the last waveform stays
        }
        return data;
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        // After stop the player is released, so this object cannot be started again.
        mediaPlayer.stop();
        release();
    }

    private void release() {
        prepared = false;
        if (visualizer != null) {
            visualizer.release();
        }
        mediaPlayer.release();
    }
}
