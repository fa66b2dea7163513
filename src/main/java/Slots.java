import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Shows the loading screen while the assets load, then the menu, and switches between the menu and
 * the game.
 */
public final class Slots extends MIDlet
{
    /** The slot machine game that the menu starts and resumes. */
    public GameScreen game;

    private Display display;

    private MenuScreen menuScreen;

    private RepaintThread repaintThread;

    /**
     * Loads the assets and shows the menu, the first time only.
     */
    public void startApp()
    {
        // startApp runs again after pauseApp. Returning here keeps the assets and the game as they
        // are.
        if(this.display != null)
            return;

        this.display = Display.getDisplay(this);
        // The loading screen shows first, because the loading below runs inside this call.
        this.display.setCurrent(new LoadingScreen());

        this.repaintThread = new RepaintThread(this.display);
        this.repaintThread.start();

        GameUtils.loadAssets();

        this.menuScreen = new MenuScreen(this);
        this.menuScreen.loadImages();
        this.menuScreen.loadSettings();

        // Made with 0 credits, so the menu has no game to resume until New Game.
        this.game = new GameScreen(this);

        this.display.setCurrent(this.menuScreen);
    }

    /**
     * Does nothing: the game stays as it is until startApp is called again.
     */
    public void pauseApp()
    {
    }

    /**
     * Saves the settings, stops the repaint thread and unloads the assets.
     *
     * @param unconditional	ignored: the MIDlet always agrees to be destroyed.
     */
    public void destroyApp(boolean unconditional)
    {
        // Relies on startApp having run. Before that, menuScreen and repaintThread are null.
        this.menuScreen.saveSettings();
        this.repaintThread.requestStop();
        GameUtils.unloadAssets();
    }

    /**
     * Starts a new game and shows the game screen.
     */
    public void startGame()
    {
        this.game.newGame();
        resumeGame();
    }

    /**
     * Shows the game screen as it was left.
     */
    public void resumeGame()
    {
        this.display.setCurrent(this.game);

        // Unloads once the switch is done, so that a paint of the menu queued before it still has its images.
        this.display.callSerially(new Runnable()
        {
            public void run()
            {
                menuScreen.unloadImages();
            }
        });
    }

    /**
     * Shows the menu again.
     */
    public void showMenu()
    {
        // Reloads what resumeGame unloaded, before the menu can paint.
        this.menuScreen.loadImages();
        this.display.setCurrent(this.menuScreen);
    }

    /**
     * Saves the settings and ends the MIDlet.
     */
    public void exit()
    {
        // destroyApp does not end the MIDlet by itself, so notifyDestroyed must follow it, after
        // the settings are saved.
        destroyApp(true);
        notifyDestroyed();
    }
}
