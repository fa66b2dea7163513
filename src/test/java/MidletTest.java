/*
 * Base for the emulator tests: before each test a headless MicroEmulator starts Slots on a 240 by
 * 320 screen with in-memory record stores and waits for the menu. Keys and taps go to the MIDlet
 * through DisplayAccess, and after each event settle waits on the display's serial queue, so
 * assertions see the handled input. await polls a condition for about ten seconds, field reads
 * private state by reflection, and stop exits the MIDlet when a test has left it running.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts Slots headless in MicroEmulator, as the phone does, and sends keys and taps to it as a user gives them.
 */
public abstract class MidletTest
{
    /**
     * These negative key codes are passed straight to keyPressed; digit keys are passed as their
     * character codes, such as '8', which is 56.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    protected Slots slots;

    @Before
    public void start() throws Exception
    {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "Slots"});
        awaitMenu();
    }

    /**
     * Starts Slots again in the same emulator, which keeps its record stores.
     */
    protected void restart() throws Exception
    {
        ((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
        awaitMenu();
    }

    private void awaitMenu() throws Exception
    {
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof Slots && current() instanceof MenuScreen);
        this.slots = (Slots)MIDletBridge.getCurrentMIDlet();
    }

    @After
    public void stop()
    {
        if(MIDletBridge.getCurrentMIDlet() == this.slots)
            this.slots.exit();
    }

    protected boolean running()
    {
        return MIDletBridge.getCurrentMIDlet() == this.slots;
    }

    protected Displayable current()
    {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    protected void press(int keyCode) throws Exception
    {
        hold(keyCode);

        // A press that ends the MIDlet leaves nothing to release, so the release is skipped; tap
        // does the same for the pointer.
        if(running())
            release(keyCode);
    }

    protected void hold(int keyCode) throws Exception
    {
        access().keyPressed(keyCode);
        settle();
    }

    protected void release(int keyCode) throws Exception
    {
        access().keyReleased(keyCode);
        settle();
    }

    protected void tap(int x, int y) throws Exception
    {
        access().pointerPressed(x, y);
        settle();

        if(running())
            access().pointerReleased(x, y);
    }

    private DisplayAccess access()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Waits until the events queued so far, and the screen changes they queue, have been handled.
     */
    private void settle() throws Exception
    {
        // Two rounds are needed: the first waits for the events queued so far, the second for the
        // screen changes those events queue in turn, such as the callSerially in Slots.resumeGame.
        for(int n = 0; n < 2 && running(); n++)
        {
            CountDownLatch latch = new CountDownLatch(1);
            Display.getDisplay(this.slots).callSerially(latch::countDown);
            // An exit stops the queue, so the wait ends with the MIDlet too.
            for(int wait = 0; wait < 200 && running(); wait++)
            {
                if(latch.await(25, TimeUnit.MILLISECONDS))
                    break;
            }
        }
    }

    protected static void await(Callable<Boolean> condition) throws Exception
    {
        // 400 tries of 25 ms allow about ten seconds before the final check fails the test.
        for(int n = 0; n < 400 && !condition.call(); n++)
            Thread.sleep(25);

        assertTrue(condition.call());
    }

    protected static int field(Object target, String name) throws Exception
    {
        Field field = target.getClass().getDeclaredField(name);
        // The fields read here are private in their classes, so setAccessible is needed before
        // getInt.
        field.setAccessible(true);
        return field.getInt(target);
    }
}
