package com.FenraDor.PeltaTixSG4;

/**
 * Loads a random clip off the render thread and hands the player to the screen.
 */
class TrackLoader extends Thread {
    final PeltaTixScreen screen;

    TrackLoader(PeltaTixScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.player = screen.director.getAudio().loadSound(screen.randomWord(), getPriority());
    }
}
