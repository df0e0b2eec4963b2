/*
 * Opens sounds for the game. loadSound first tries the name as an asset file and, if that throws,
 * as a file in the sound bank folder, wrapping either one in an AndroidSoundPlayer. Construction
 * routes the activity's volume keys to the music stream.
 */
package app.screen;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import app.peltatix.core.GameHost;
import app.peltatix.core.SettingsStore;
import app.peltatix.core.SoundLoader;
import app.peltatix.core.SoundPlayer;

import java.io.File;
import java.io.IOException;

public class AndroidSoundLoader implements SoundLoader {
    AssetManager assets;
    android.media.SoundPool soundPool;
    private GameHost host;

    public AndroidSoundLoader(Activity activity, GameHost host) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        this.host = host;
    }

    @Override
    public SoundPlayer loadSound(String filename, int priority) {
        try {

            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            return new AndroidSoundPlayer(assetDescriptor, priority);
        } catch (IOException e) {
            // not an asset, try the sound bank folder instead
            final String bankName = SettingsStore.soundBankDir + File.separator+ filename;
            try {
                return new AndroidSoundPlayer(bankName, priority);
            } catch (Exception e1) {
                // When both attempts fail, the unchecked exception carries only the second error's
                // message.
                throw new RuntimeException("Couldn't load music '" + filename + "', " + e1.getMessage());
            }
        }
    }
}
