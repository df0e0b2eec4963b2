/*
 * Holds the app's shared state as public static fields with no methods: the decoded images for
 * buttons, icons, titles and playback controls, the list of sound file names, and one flag.
 * Nothing here assigns them, so each stays null, or false, until other code sets it. Because they
 * are static, they outlive any single activity or screen in the same process.
 */
package com.FenraDor.PeltaTixSG4;

import java.util.List;

import app.peltatix.core.Pixmap;

/**
 * Shared images, filled by AssetLoaderScreen, the sound list, filled by SettingsStore.loadSoundList,
 * and the upgrade prompt flag, set by SettingsStore.load.
 */
public class Assets {
    /**
     * Every image here is null until loaded, so drawing one before then fails on the null.
     */
    public static Pixmap amazonButton;
    public static Pixmap background;
    public static Pixmap closeButton;
    public static Pixmap cornerLogo;
    public static Pixmap download;
    public static Pixmap downloadButton;
    public static Pixmap facebookIcon;
    public static Pixmap headerBar;
    public static Pixmap knob;
    public static Pixmap laterButton;
    public static Pixmap logo;
    public static Pixmap logo300;
    public static Pixmap maybeLaterButton;
    public static Pixmap menuButton;
    public static Pixmap monthlyPlanImage;
    public static Pixmap monthlyPlanTitle;
    public static Pixmap monthlySubscriberInfo;
    public static Pixmap monthlySubscriberTitle;
    public static Pixmap next1;
    public static Pixmap next2;
    public static Pixmap play1;
    public static Pixmap play2;
    public static Pixmap playStoreButton;
    public static Pixmap previous1;
    public static Pixmap previous2;
    public static Pixmap reverb;
    public static Pixmap spectrumGraph;
    public static Pixmap startButton;
    public static Pixmap stop1;
    public static Pixmap stop2;
    public static Pixmap subscribeButton;
    public static Pixmap subscriptionHeader;
    public static Pixmap subscriptionInfoBottom;
    public static Pixmap subscriptionInfoTop;
    public static Pixmap sweepLogo;
    public static Pixmap title;
    public static Pixmap twitterIcon;
    public static Pixmap upgradeTitle;
    public static Pixmap userRecorder;
    public static Pixmap videoPendingImage;
    public static Pixmap watchVideoButton;
    public static Pixmap waveform;
    public static Pixmap websiteIcon;
    public static Pixmap yearlyPlanImage;
    public static Pixmap yearlyPlanTitle;
    public static Pixmap yearlySubscriberInfo;
    public static Pixmap yearlySubscriberTitle;
    public static Pixmap youtubeIcon;

    /**
     * Null until assigned; code that reads it before then gets null, not an empty list.
     */
    public static List<String> soundFiles;
    public static boolean showUpgradeScreen;
}
