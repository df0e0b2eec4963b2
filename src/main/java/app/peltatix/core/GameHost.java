/*
 * Host contract that screens call for input, graphics, audio and switching screens.
 */
package app.peltatix.core;

public interface GameHost {

    TouchRegions getInput();

    void setScreen(Screen screen, boolean adInterstitialClosed);

    Screen getScreen();

    Graphics getGraphics();

    void unlockDownload();

    SoundLoader getAudio();
}
