import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * This GameCanvas subclass is the slot machine itself: three reels, a bet of one credit a spin, and a payout
 * for three matching symbols.
 */
public final class GameScreen extends GameCanvas
{
    /** The credits a new game starts with. */
    public static final int STAKE = 100;

    /** The credits one spin costs. */
    public static final int BET = 1;

    /** What three matching symbols pay, by symbol index in Labels.reelSymbols. */
    public static final int[] PAYOUTS = {5, 10, 15, 25, 50};

    /** The number of frames the reels turn for. */
    private static final int SPIN_LENGTH = 12;

    // A reference to the active Slots instance.
    //
    private Slots slots;

    /**
     * Stays 0 until newGame, which keeps canResume false before the first game.
     */
    public int credits = 0;

    /** The symbol index each reel shows. */
    public int[] reels = {0, 1, 2};

    /** Frames left before the reels stop; 0 while they stand still. */
    private int spinFrames = 0;

    /**
     * Empty while the reels turn and before the first spin, so no result line shows.
     */
    private String result = "";

    public GameScreen(Slots slots)
    {
        this.slots = slots;
    }

    /**
     * Starts a new game with a fresh stake of credits.
     */
    public final void newGame()
    {
        this.credits    = STAKE;
        // Cancels a spin in progress, so no payout lands on the new stake.
        this.spinFrames = 0;
        this.result     = "";
    }

    /**
     * Checks whether there is a game to resume.
     *
     * @return			true if a game has been started and has credits left; there are none before the first.
     */
    public final boolean canResume()
    {
        return this.credits > 0;
    }

    /**
     * Checks whether a new game would lose anything.
     *
     * @return			true if there is a game to resume and its credits differ from the stake.
     */
    public final boolean hasProgress()
    {
        // A game back at exactly STAKE counts as having no progress, even after spins.
        return canResume() && this.credits != STAKE;
    }

    /**
     * Turns the reels while a spin lasts, and pays out when they stop.
     */
    public final void update()
    {
        // The reels are redrawn at random on every frame, and only the values from the last frame
        // decide the win.
        if(this.spinFrames > 0)
        {
            for(int n = 0; n < this.reels.length; ++n)
            {
                this.reels[n] = GameUtils.randomBelow(Labels.reelSymbols.length);
            }

            this.spinFrames--;

            // The payout check runs once, on the frame the count reaches 0.
            if(this.spinFrames == 0)
            {
                if(this.reels[0] == this.reels[1] && this.reels[1] == this.reels[2])
                {
                    // reels[0] is below Labels.reelSymbols.length, so PAYOUTS needs an entry for
                    // every symbol.
                    int won = PAYOUTS[this.reels[0]];

                    this.credits += won;
                    this.result = Labels.substitute(Labels.winLabel, "" + won);
                }
                else
                {
                    this.result = Labels.noWinLabel;
                }
            }
        }
    }

    /**
     * Renders the reels, the credits, the last result and the soft keys.
     */
    public final void render(Graphics graphics, int width, int height)
    {
        if(GameUtils.backgroundImage != null)
        {
            graphics.drawImage(GameUtils.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            DrawUtils.fillGradient(graphics, 0, 0, width, height, 0x4DB132, 0x2E6C1E);
        }

        // Three reels of 70 pixels with 5 pixel gaps, centred across the screen.
        //
        int y = (height >> 1) - 30;

        for(int n = 0; n < this.reels.length; ++n)
        {
            // Three 70-pixel reels plus two 5-pixel gaps take 220 pixels. A width of 240 puts them
            // at x 10, 85 and 160.
            int x = ((width - 220) >> 1) + n * 75;
            String symbol = Labels.reelSymbols[this.reels[n]];

            DrawUtils.drawPanel(graphics, x, y, 70, 40, Graphics.TOP | Graphics.LEFT, null);
            GameUtils.fontThin.drawString(graphics, symbol, x + ((70 - GameUtils.fontThin.stringWidth(symbol)) >> 1),
                    y + ((40 - GameUtils.fontThin.height) >> 1));
        }

        GameUtils.fontNormal.drawCentered(graphics, Labels.substitute(Labels.creditsLabel, "" + this.credits), width, y - 40);

        // Game over shows only once the reels have stopped. The left soft key is hidden when no
        // spin is possible.
        if(this.spinFrames == 0 && this.credits < BET)
        {
            GameUtils.fontNormal.drawCentered(graphics, Labels.gameOverLabel, width, y + 60);
        }
        else
        {
            GameUtils.fontNormal.drawCentered(graphics, this.result, width, y + 60);

            GameUtils.drawLeftSoftKey(graphics, Labels.slotMenuItems[0]);
        }

        GameUtils.drawRightSoftKey(graphics, Labels.menuLabel);
    }

    /**
     * Spins on the fire or left soft key, and goes back to the menu on the right soft key.
     */
    public final void handleAction(int gameAction, int commandType)
    {
        // Checked first, so the menu key works even while the reels turn.
        if(commandType == 2)
        {
            this.slots.showMenu();
        }
        else if((gameAction == Canvas.FIRE || commandType == 1) && this.spinFrames == 0 && this.credits >= BET)
        {
            // The bet is taken when the spin starts, so the payout adds to credits that are
            // already reduced.
            this.credits   -= BET;
            this.result     = "";
            this.spinFrames = SPIN_LENGTH;
        }
    }
}
