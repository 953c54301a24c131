package GetAway;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet as MicroEmulator's headless mode does, with the 101x80 device and some.cfg in
 * a folder of the tests' own (written first where settings are given), and presses the phone's keys on
 * the game canvas.
 */
class Phone
{
    static final File folder = new File("target/phone");

    static void start(byte[] settings) throws Exception
    {
        folder.mkdirs();
        if (settings != null)
        {
            FileOutputStream out = new FileOutputStream(new File(folder, "some.cfg"));
            out.write(settings);
            out.close();
        }
        System.setProperty("siemens.file.dir", folder.getPath());
        MainApplication.finished = 0;
        MainApplication.menu = null;
        Thread midlet = new Thread(() -> Headless.main(new String[] {"--device", "org/microemu/device/default/getaway.xml", "--appclassloader", "system", "GetAway.MainApplication"}));
        midlet.setDaemon(true);
        midlet.start();
        waitFor(() -> MainApplication.menu != null, 10000);
        // loadSettings follows the menu's construction
        Thread.sleep(300);
    }

    /** Starts the MIDlet and quits it from its menu, leaving the device and the canvas to the tests. */
    static void startAndQuit() throws Exception
    {
        start(null);
        choose(6);
        press(Canvas.KEY_NUM5);
        waitFor(() -> MainApplication.finished != 0, 5000);
        Thread.sleep(300);
    }

    static void hold(int key)
    {
        MainApplication.canvas.keyPressed(key);
    }

    static void release(int key)
    {
        MainApplication.canvas.keyReleased(key);
    }

    static void press(int key) throws InterruptedException
    {
        hold(key);
        Thread.sleep(80);
        release(key);
        Thread.sleep(80);
    }

    /** Moves the arrow down to the entry, chooses it with 6 and waits for the fade. */
    static void choose(int entry) throws InterruptedException
    {
        for (int presses = 0; MenuController.cursor != entry; presses++)
        {
            if (presses == 7) throw new AssertionError("the arrow does not reach entry " + entry);
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM6);
        Thread.sleep(1000);
    }

    /** Passes a page that waits for a key, once its fade is over. */
    static void passPage() throws InterruptedException
    {
        Thread.sleep(1000);
        press(Canvas.KEY_NUM5);
    }

    /** From the main menu: Play, then a key on the track's title page; waits for the race to start. */
    static void startRace() throws InterruptedException
    {
        choose(1);
        waitFor(() -> MainApplication.avatar != null && RaceState.stage == -1 && RaceState.loaded == 1, 5000);
        press(Canvas.KEY_NUM5);
        waitFor(() -> RaceState.stage >= 0, 3000);
    }

    /** Waits for the menu that returns after a race, with the arrow on Play. */
    static void waitForMenuOnPlay(long millis)
    {
        waitFor(() -> MainApplication.avatar == null && MenuController.screen == 0 && MenuController.cursor == 1, millis);
    }

    static void waitFor(BooleanSupplier condition, long millis)
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
