/*
 * Controls one loaded sound: state queries, position and duration, raw data, and playback with
 * volume.
 */
package app.peltatix.core;

public interface SoundPlayer {

    boolean isPlaying();

    boolean isLoaded();

    boolean isPrepared();

    int getCurrentPosition();

    int getDuration();

    byte[] getData();

    void pause();

    void setVolume(float rate);

    void start();

    void stop();
}
