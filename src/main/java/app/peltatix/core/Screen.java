/*
 * Base class for a screen: each one holds its host and a paused flag, and subclasses supply
 * per-frame render and update plus lifecycle and back-button handling.
 */
package app.peltatix.core;

public abstract class Screen {

    protected final GameHost game;
    public boolean paused = false;

    public Screen(GameHost game) {
        this.game = game;
    }

    public abstract void render(float deltaTime);

    public abstract void update(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void onBackPressed();
}
