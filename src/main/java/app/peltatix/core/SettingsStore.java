/*
 * Keeps the app's settings in a text file under an external storage folder and builds the list of
 * sound files. The constructor fixes the folder paths in static fields and createDirectories
 * creates them. load reads the config, decrypting it with Crypto when it holds no "**", counts the
 * launch and writes the file back. Each setter stores its value and calls save, which rewrites the
 * whole file from toSaveString in a fixed five-value order. mode, promptState and subscribed are
 * static, so all instances share them.
 */
package app.peltatix.core;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.screen.BillingActivity;
import com.FenraDor.PeltaTixSG4.Assets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SettingsStore {

    /**
     * Stored as 1 or 0; isSubscribed compares it with 1.
     */
    private static int subscribed;
    private static int mode;
    /**
     * Zero means the ad prompt is enabled, as isAdPromptEnabled reports.
     */
    private static int promptState;
    /**
     * Each constructor call sets these static paths, and other classes read them, such as
     * AndroidSoundLoader reading soundBankDir. A SettingsStore must therefore be built before
     * those reads.
     */
    public static String baseDir;
    public static String soundBankDir;
    public static String configFileName = "config.ini";
    public static String settingsDir;
    private final File baseDirFile;
    private final File soundBankDirFile;
    private final File settingsDirFile;
    /**
     * Counts launches starting from 1. In load, -1 marks a disabled trial and a value above 10
     * triggers the upgrade screen.
     */
    private int launchCount = 0;
    private int soundbankVersion = 0;
    private GameHost host;

    public SettingsStore(GameHost host) {
        this.host = host;
        // Above SDK 28 the path is the app's own Documents folder, which needs host to be a
        // BillingActivity; otherwise it is the shared external storage root. Concatenation turns
        // the File into its path string.
        baseDir = "" + (Build.VERSION.SDK_INT > 28 ? ((BillingActivity) this.host).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + File.separator + "ExampleStudio" + File.separator + "SpiritBoxSG4";
        soundBankDir = baseDir + File.separator + "SoundBanks";
        settingsDir = baseDir + File.separator + "Settings";
        baseDirFile = new File(baseDir);
        soundBankDirFile = new File(soundBankDir);
        settingsDirFile = new File(settingsDir);
    }

    public String readFile(String path, String fileName) {
        StringBuilder returnString = new StringBuilder();
        try {
            // Lines are joined with no separator, so line breaks are lost; the settings format
            // relies on "**" rather than on newlines.
            FileInputStream fIn = new FileInputStream(new File(path + File.separator + fileName));
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader input = new BufferedReader(isr);
            String line;
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
            fIn.close();
            return returnString.toString();
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        // A missing or unreadable file yields "", which holds no "**", so load passes it on to
        // Crypto.decrypt.
        return "";
    }

    public void resetLaunchCount() {
        launchCount = 0;
        save();
    }

    public void setSoundbankVersion(int version) {
        soundbankVersion = version;
        save();
    }

    public void writeFile(String data, String path, String fileName) {
        try {
            // Passing false overwrites the file instead of appending. If the settings folder is
            // missing, the write fails and is only logged.
            FileOutputStream fOut = new FileOutputStream(new File(path + File.separator + fileName), false);
            fOut.write(data.getBytes());
            fOut.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public void setSubscribed(boolean value) {
        subscribed = value ? 1 : 0;
        save();
    }

    // settings are stored as values separated by "**"
    public String toSaveString() {
        // Example: launchCount 3, version 2, mode 1, promptState 0 and subscribed 1 give
        // "3**2**1**0**1**". The trailing separator does no harm because StringTokenizer skips
        // empty tokens.
        return "" + launchCount + "**" + soundbankVersion + "**" + mode + "**" + promptState + "**" + subscribed + "**";
    }

    public void setMode(int newMode) {
        mode = newMode;
        save();
    }

    public void setPromptState(int state) {
        promptState = state;
        save();
    }

    public boolean loadSoundList() {

        // The list is rebuilt on each call, so entries from an earlier call do not pile up.
        Assets.soundFiles = new ArrayList<String>();

        String[] result;
        try {
            final AssetManager assets = ((BillingActivity) host).getAssets();
            // Bundled files keep their "dds" folder prefix, which AssetManager.openFd in
            // AndroidSoundLoader needs to find them.
            result = assets.list("dds");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (result != null) {
            for (String value : result) {
                if (value.startsWith("GhostBox") && value.endsWith(".mp3")) {
                    Assets.soundFiles.add("dds" + File.separator + value);
                }
            }

        }

        try {
            // Sound bank files are stored by bare name: AndroidSoundLoader fails to open them as
            // assets and then adds the soundBankDir prefix. File.list returns null for a missing
            // folder, which the check below treats as empty.
            result = new File(soundBankDir).list();
        } catch (Exception e) {
            e.printStackTrace();
            // Assets added before this failure stay in Assets.soundFiles even though false is
            // returned.
            return false;
        }

        if (result != null) {
            for (String value : result) {
                if (value.startsWith("GhostBox") && value.endsWith(".mp3")) {
                    Assets.soundFiles.add(value);
                }
            }
        }
        return true;
    }

    public void disableTrial() {
        // -1 is the value load checks to stop counting launches and to stop showing the upgrade
        // screen.
        launchCount = -1;
        save();
    }

    public int getSoundbankVersion() {
        return soundbankVersion;
    }

    public int getMode() {
        return mode;
    }

    public boolean isSubscribed() {
        return subscribed == 1;
    }

    public void save() {
        // The file lives in the settings folder, so createDirectories must have run for this write
        // to succeed.
        writeFile(toSaveString(), settingsDirFile.getAbsolutePath(), configFileName);
    }

    public void createDirectories() {
        if (!baseDirFile.exists()) {
            baseDirFile.mkdirs();
        }
        if (!soundBankDirFile.exists()) {
            soundBankDirFile.mkdirs();
        }
        if (!settingsDirFile.exists()) {
            settingsDirFile.mkdirs();
        }
    }

    public boolean isAdPromptEnabled() {
        return promptState == 0;
    }

    public void load() {
        File settings = new File(settingsDir);
        File configOS = new File(settings.getAbsolutePath(), configFileName);
        // First run: an empty file is created and the launch counts as 1, other fields keep their
        // current values, and the save at the end writes them.
        if (!configOS.exists()) {
            try {
                configOS.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            launchCount = 1;
        } else {
            try {
                String strData = readFile(settings.getAbsolutePath(), configFileName);
                // older config files are stored encrypted
                if (!strData.contains("**")) {
                    strData = Crypto.decrypt(strData);
                }
                // Null means decryption failed, and every field is then reset to 0.
                if (strData != null) {
                    // Every '*' acts as a delimiter and runs of them are skipped, so no value may
                    // contain '*'. Values missing at the end keep their current field values.
                    final StringTokenizer st = new StringTokenizer(strData, "**");
                    if (st.hasMoreElements()) {
                        // A token that is not a number throws and lands in the catch below, which
                        // zeroes all five fields, including ones already parsed.
                        launchCount = Integer.parseInt(st.nextElement().toString());
                    }
                    if (st.hasMoreElements()) {
                        soundbankVersion = Integer.parseInt(st.nextElement().toString());
                    }
                    if (st.hasMoreElements()) {
                        mode = Integer.parseInt(st.nextElement().toString());
                    }
                    if (st.hasMoreElements()) {
                        promptState = Integer.parseInt(st.nextElement().toString());
                    }
                    if (st.hasMoreElements()) {
                        subscribed = Integer.parseInt(st.nextElement().toString());
                    }

                } else {
                    launchCount = 0;
                    soundbankVersion = 0;
                    subscribed = 0;
                    mode = 0;
                    promptState = 0;
                }
            } catch (Exception e) {
                launchCount = 0;
                soundbankVersion = 0;
                subscribed = 0;
                mode = 0;
                promptState = 0;
            }
            // a launch count of -1 means the trial has been disabled
            if (launchCount != -1) {
                // Example: a stored count of 11 sets showUpgradeScreen and restarts the count at 0
                // without counting this launch. A stored 5 becomes 6 unless
                // BillingActivity.savedState is set.
                if (launchCount > 10) {
                    Assets.showUpgradeScreen = true;
                    launchCount = 0;
                } else if (BillingActivity.savedState == null) {
                    launchCount += 1;
                }
            }
        }
        // Runs on every path, so the new count, a reset or a fresh file's values are written at
        // once, in plain separated form even if the file was read encrypted.
        save();
    }
}
