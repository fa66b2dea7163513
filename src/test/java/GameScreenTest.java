/*
 * Drives GameScreen through real key presses in the emulator, from the menu into a game, and
 * checks the stake, spins, resuming and play without credits. The expected credits come from
 * payout, which repeats the reel-match rule of GameScreen.update, so the assertions hold whatever
 * symbols the random reels land on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameScreenTest extends MidletTest
{
    /**
     * New Game, then Continue on the machine choice.
     */
    private GameScreen newGame() throws Exception
    {
        press(FIRE);
        press(LEFT_SOFT);
        return (GameScreen)current();
    }

    /**
     * Spins with the given key and waits for the reels to stop.
     */
    private void spin(final GameScreen game, int keyCode) throws Exception
    {
        press(keyCode);
        // spinFrames is private, so it is read by reflection; it reaches zero on the frame where
        // update settles the reels and pays out.
        await(() -> field(game, "spinFrames") == 0);
    }

    private static int payout(GameScreen game)
    {
        int[] reels = game.reels;
        // Only three equal symbols pay: reels 4, 4, 4 give PAYOUTS[4], which is 50, and reels 4,
        // 4, 3 give 0.
        return reels[0] == reels[1] && reels[1] == reels[2] ? GameScreen.PAYOUTS[reels[0]] : 0;
    }

    @Test
    public void newGameShowsGameWithStake() throws Exception
    {
        GameScreen game = newGame();
        assertSame(this.slots.game, game);
        assertEquals(GameScreen.STAKE, game.credits);
        assertTrue(game.canResume());
        assertFalse(game.hasProgress());
    }

    @Test
    public void spinChangesCreditsByBetAndPayout() throws Exception
    {
        GameScreen game = newGame();

        // A second press while the reels turn bets nothing more.
        press(FIRE);
        press(FIRE);
        // handleAction takes the bet at once, and while spinFrames is above zero it ignores a
        // second FIRE.
        assertEquals(GameScreen.STAKE - GameScreen.BET, game.credits);
        await(() -> field(game, "spinFrames") == 0);
        assertEquals(GameScreen.STAKE - GameScreen.BET + payout(game), game.credits);

        int credits = game.credits;
        spin(game, LEFT_SOFT);
        assertEquals(credits - GameScreen.BET + payout(game), game.credits);
    }

    @Test
    public void menuThenResumeReturnsToSameGame() throws Exception
    {
        GameScreen game = newGame();
        spin(game, FIRE);
        int credits = game.credits;

        press(RIGHT_SOFT);
        MenuScreen menu = (MenuScreen)current();
        press(DOWN);
        assertEquals(1, menu.menuCursor);

        press(FIRE);
        assertSame(game, current());
        assertEquals(credits, game.credits);
    }

    @Test
    public void newGameWithProgressAsksFirst() throws Exception
    {
        GameScreen game = newGame();
        spin(game, FIRE);
        press(RIGHT_SOFT);
        MenuScreen menu = (MenuScreen)current();

        press(FIRE);
        // After one spin the credits cannot equal STAKE again, since the smallest payout is 5, so
        // hasProgress is true and the menu is expected to show a popup rather than start a game.
        assertEquals(1, field(menu, "popup"));
        assertSame(menu, current());

        press(LEFT_SOFT);
        assertEquals(5, field(menu, "popup"));

        press(LEFT_SOFT);
        assertSame(game, current());
        assertEquals(GameScreen.STAKE, game.credits);
    }

    @Test
    public void gameWithoutCreditsCannotSpinOrResume() throws Exception
    {
        GameScreen game = newGame();
        // With credits below BET, handleAction starts no spin, and canResume is false, so the menu
        // cursor later skips index 1.
        game.credits = 0;

        press(FIRE);
        assertEquals(0, game.credits);
        assertEquals(0, field(game, "spinFrames"));

        press(RIGHT_SOFT);
        MenuScreen menu = (MenuScreen)current();
        press(DOWN);
        assertEquals(2, menu.menuCursor);
    }
}
