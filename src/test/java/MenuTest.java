/*
 * Exercises the menu screen through emulated arrow keys, digit keys and pointer taps, checking the
 * cursor, the sound option, help scrolling, the About popup and the mapping of taps to soft keys.
 * Private menu state is read by name through field, and the sound test exits and restarts the
 * MIDlet to check that the setting is kept in the record stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends MidletTest
{
    @Test
    public void startShowsMenuAndSkipsResumeWithoutGame() throws Exception
    {
        MenuScreen menu = (MenuScreen)current();
        assertEquals(0, menu.menuCursor);

        press(DOWN);
        // With no game to resume, DOWN from index 0 skips index 1 and lands on 2; UP from 2 skips
        // it again.
        assertEquals(2, menu.menuCursor);

        press(UP);
        assertEquals(0, menu.menuCursor);
    }

    @Test
    public void soundOptionAppliesAtOnceAndIsKeptAfterExit() throws Exception
    {
        press(DOWN);
        press(RIGHT);
        assertEquals(75, GameUtils.volume);
        assertTrue(GameUtils.audioEnabled);

        press(FIRE);
        assertEquals(0, GameUtils.volume);
        assertFalse(GameUtils.audioEnabled);

        press(LEFT);
        press(LEFT);
        press(LEFT);
        assertEquals(25, GameUtils.volume);
        assertTrue(GameUtils.audioEnabled);

        // Exit, the last item: up from Sound skips Resume Game, then wraps.
        press(UP);
        press(UP);
        press(FIRE);
        assertFalse(running());

        // The volume is overwritten before the restart, so a value of 25 afterwards can only come
        // from the setting saved on exit.
        GameUtils.volume = 100;
        restart();
        assertEquals(25, GameUtils.volume);
        // selectedSound is expected to come back as 3, the option that gave volume 25 before the
        // exit.
        assertEquals(3, field(current(), "selectedSound"));
    }

    @Test
    public void helpTopicScrollsAndBackReturns() throws Exception
    {
        final MenuScreen menu = (MenuScreen)current();
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(2, field(menu, "screenState"));

        press(FIRE);
        assertEquals(2, field(menu, "popup"));

        // hold sends only the key press, so the test expects scrolling to go on while the key
        // stays down, then expects the scroll to stay where it is for 200 ms after release.
        hold(DOWN);
        await(() -> field(menu, "helpScroll") > 0);
        release(DOWN);
        int scroll = field(menu, "helpScroll");
        Thread.sleep(200);
        assertEquals(scroll, field(menu, "helpScroll"));

        hold(UP);
        await(() -> field(menu, "helpScroll") == 0);
        release(UP);

        press(RIGHT_SOFT);
        // The first RIGHT_SOFT is expected to close the topic popup but keep the help screen, and
        // the second to go back to screen state 0 without exiting.
        await(() -> field(menu, "transition") == 0);
        assertEquals(2, field(menu, "screenState"));

        press(RIGHT_SOFT);
        assertEquals(0, field(menu, "screenState"));
        assertTrue(running());
    }

    @Test
    public void aboutOpensAndCloses() throws Exception
    {
        final MenuScreen menu = (MenuScreen)current();
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(1, field(menu, "transition"));
        assertEquals(0, field(menu, "popup"));

        // The left soft key does nothing on About.
        press(LEFT_SOFT);
        assertEquals(1, field(menu, "transition"));

        press(RIGHT_SOFT);
        await(() -> field(menu, "transition") == 0);
        assertSame(menu, current());
    }

    @Test
    public void digitKeysAndTapsActAsMapped() throws Exception
    {
        MenuScreen menu = (MenuScreen)current();
        press('8');
        // The test expects digit keys to act like the arrows and fire: 8 moves down, 6 and 4
        // change the sound, 2 moves up, and 5 is expected to open popup 5.
        assertEquals(2, menu.menuCursor);

        press('6');
        assertEquals(75, GameUtils.volume);

        press('4');
        assertEquals(50, GameUtils.volume);

        press('2');
        assertEquals(0, menu.menuCursor);

        press('5');
        assertEquals(5, field(menu, "popup"));

        // Above the bottom strip a tap is no soft key.
        tap(120, 100);
        assertSame(menu, current());

        // The left half of the bottom strip, from its very edge, is the left soft key.
        tap(0, 315);
        // MidletTest sets a 240 by 320 screen, so y 315 is inside the bottom strip; x 0 is taken
        // as the left soft key and x 239 as the right one.
        assertTrue(current() instanceof GameScreen);

        tap(239, 315);
        assertSame(menu, current());

        // The same right soft key tap that returned from the game to the menu is expected to end
        // the MIDlet when given on the menu.
        tap(239, 315);
        assertFalse(running());
    }
}
