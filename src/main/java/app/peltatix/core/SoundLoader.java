package app.peltatix.core;

public interface SoundLoader {

    /**
     * loads a sound file to a SoundPlayer
     *
     * @param soundfile filename
     * @param priority  passed on to the player
     * @return soundplayer
     */
    public SoundPlayer loadSound(String soundfile, int priority);
}
