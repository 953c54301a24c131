package GetAway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the game, one after the other on one MIDlet as MicroEmulator starts it. The test
 * data's creek1 and darkc4 are straight tracks of 20 segments.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // sound, vibration, control mode 0, speed, then the four save slots
        Phone.start(new byte[] {1, 1, 0, 1, 3, 5, 7, 23});
    }

    @Test
    public void job01StartReadsSettingsIntoTheMainMenu()
    {
        // The settings bytes land in order: sound, vibration and control mode, then the four save
        // slots.
        assertEquals(0, MenuController.screen);
        assertEquals(0, MenuController.cursor);
        assertEquals(1, MainApplication.soundEnabled);
        assertEquals(1, MainApplication.vibrationEnabled);
        assertEquals(0, MainApplication.controlMode);
        assertArrayEquals(new byte[] {3, 5, 7, 23}, MainApplication.saveSlots);
    }

    @Test
    public void job02MainMenuArrowWrapsBothWays() throws Exception
    {
        // 8 moves the arrow down and 2 moves it up. Two ups from 1 go to 0 and wrap to 6, and a
        // down from 6 wraps to 0, so the menu has seven entries.
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(1, MenuController.cursor);
        Phone.press(Canvas.KEY_NUM2);
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(6, MenuController.cursor);
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(0, MenuController.cursor);
    }

    @Test
    public void job03NewGameShowsThreeIntroPagesThenRacesTheFirstTrack() throws Exception
    {
        // A non-zero selection shows that New Game resets it to 0.
        MenuController.selection = 4;
        Phone.choose(0);
        for (int page = 0; page < 3; page++)
        {
            // Each intro page waits on PAGE_LAST_INDEX before any race object exists.
            assertEquals(MenuController.PAGE_LAST_INDEX, MenuController.screen);
            assertEquals(null, MainApplication.avatar);
            Phone.passPage();
        }
        // The race is ready once the Avatar exists and the track reports loaded; creek1 has 20
        // segments.
        Phone.waitFor(() -> MainApplication.avatar != null && RaceState.loaded == 1, 5000);
        assertEquals(0, MenuController.selection);
        assertEquals(20, RaceState.trackLength);
        // 5 passes the title page and 0 leaves the race.
        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM0);
        Phone.waitForMenuOnPlay(3000);
    }

    @Test
    public void job04PlayWaitsOnTheTitlePageForAKey() throws Exception
    {
        Phone.choose(1);
        Phone.waitFor(() -> MainApplication.avatar != null && RaceState.loaded == 1, 5000);
        // More than a second passes with no key, and the race stays on the title stage, -1.
        Thread.sleep(1200);
        assertEquals(-1, RaceState.stage);
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> RaceState.stage == 0, 2000);
        Phone.press(Canvas.KEY_NUM0);
        Phone.waitForMenuOnPlay(3000);

        // a track file that ends early is not raced: the menu returns on Play, same track
        MenuController.trackNames[0] = "truncated";
        // The truncated track makes Play fall straight back to the menu with nothing loaded.
        // Restoring creek1 afterwards lets the later jobs race it.
        Phone.choose(1);
        Phone.waitForMenuOnPlay(5000);
        MenuController.trackNames[0] = "creek1";
        assertEquals(0, MenuController.selection);
        assertEquals(0, RaceState.loaded);
    }

    @Test
    public void job05RaceCountsDownThenTwoSpeedsUpEightBrakesAndSixSteers() throws Exception
    {
        Phone.startRace();
        Phone.waitFor(() -> RaceState.stage == 3, 5000);
        // At stage 3, the end of the countdown, the car is still standing.
        assertEquals(0, Avatar.speed);
        // A second on 2 raises the speed above 10, covers some distance and starts an engine tune.
        Phone.hold(Canvas.KEY_NUM2);
        Thread.sleep(1000);
        Phone.release(Canvas.KEY_NUM2);
        int speed = Avatar.speed;
        assertTrue(speed > 10);
        assertTrue(RaceState.distance > 1);
        assertTrue(SoundPlayer.currentTrack != 0);
        // Holding 6 steers right of the start position, and holding 8 brakes below the speed
        // measured earlier.
        Phone.hold(Canvas.KEY_NUM6);
        Thread.sleep(300);
        Phone.release(Canvas.KEY_NUM6);
        assertTrue(Avatar.position > 0);
        Phone.hold(Canvas.KEY_NUM8);
        Thread.sleep(300);
        Phone.release(Canvas.KEY_NUM8);
        assertTrue(Avatar.speed < speed);
        Phone.press(Canvas.KEY_NUM0);
        Phone.waitForMenuOnPlay(3000);
    }

    @Test
    public void job06WinMakesTheNextTrackCurrentAndTheLastShowsTheOutro() throws Exception
    {
        // Winning track 0 makes track 1 the current one.
        winRace(0);
        Phone.waitForMenuOnPlay(3000);
        assertEquals(1, MenuController.selection);

        // Track 23 is the last, so winning it shows screen 4, then three outro pages, then the
        // main menu with cursor and selection at 0.
        winRace(23);
        Phone.waitFor(() -> MenuController.screen == 4, 3000);
        Phone.waitFor(() -> MenuController.screen == MenuController.PAGE_LAST_INDEX, 3000);
        for (int page = 0; page < 3; page++)
            Phone.passPage();
        Phone.waitFor(() -> MenuController.screen == 0, 3000);
        Thread.sleep(1000);
        assertEquals(0, MenuController.cursor);
        assertEquals(0, MenuController.selection);
    }

    private static void winRace(int track) throws Exception
    {
        MenuController.selection = (byte) track;
        Phone.startRace();
        Phone.waitFor(() -> RaceState.stage == 3, 5000);
        Phone.hold(Canvas.KEY_NUM2);
        // Holding 2 carries the car to the flag, stage 5. Releasing lets it stop, which stage 7
        // counts as a win.
        Phone.waitFor(() -> RaceState.stage == 5, 8000);
        Phone.release(Canvas.KEY_NUM2);
        Phone.waitFor(() -> RaceState.stage == 7, 4000);
    }

    @Test
    public void job07LoseWhenTheTimerCatchesTheCarKeepsTheTrack() throws Exception
    {
        // The car never accelerates, so the timer reaches its position and the stage becomes 8, a
        // loss. The current track does not change.
        MenuController.selection = 0;
        Phone.startRace();
        // the car stands, so stage 6 becomes 8 in the same tick
        Phone.waitFor(() -> RaceState.stage == 8, 20000);
        assertTrue(RaceState.elapsedSeconds >= RaceState.trackPos);
        Phone.waitForMenuOnPlay(3000);
        assertEquals(0, MenuController.selection);
    }

    @Test
    public void job08ZeroLeavesTheRace() throws Exception
    {
        Phone.startRace();
        // 0 pressed as soon as the race starts leaves during the countdown, before stage 3.
        Phone.press(Canvas.KEY_NUM0);
        Phone.waitForMenuOnPlay(3000);
        assertTrue(RaceState.stage < 3);
        assertEquals(0, MenuController.selection);
    }

    @Test
    public void job09LoadMakesTheSlotsTrackCurrentAndTheFifthEntryGoesBack() throws Exception
    {
        // Load is screen 2. Entry 1 loads the slot holding track 5 and returns to the main menu
        // with the arrow on Play.
        Phone.choose(2);
        assertEquals(2, MenuController.screen);
        Phone.choose(1);
        assertEquals(0, MenuController.screen);
        assertEquals(1, MenuController.cursor);
        assertEquals(5, MenuController.selection);

        Phone.choose(2);
        Phone.press(Canvas.KEY_NUM2);
        // The fifth entry, index 4, goes back without changing the current track.
        Phone.choose(4);
        assertEquals(0, MenuController.screen);
        assertEquals(5, MenuController.selection);
    }

    @Test
    public void job10SaveStoresTheCurrentTrackInTheSlot() throws Exception
    {
        Phone.choose(3);
        assertEquals(3, MenuController.screen);
        // Save stores the current track, 5, in the slot for entry 2 and stays on the Save screen.
        Phone.choose(2);
        assertEquals(3, MenuController.screen);
        assertArrayEquals(new byte[] {3, 5, 5, 23}, MainApplication.saveSlots);
        Phone.choose(4);
        assertEquals(0, MenuController.screen);
    }

    @Test
    public void job11OptionsToggleSoundVibrationAndControlMode() throws Exception
    {
        Phone.choose(4);
        assertEquals(1, MenuController.screen);
        // Options entries 0 to 2 each toggle one setting, and entry 3 goes back.
        Phone.choose(0);
        Phone.choose(1);
        Phone.choose(2);
        assertEquals(0, MainApplication.soundEnabled);
        assertEquals(0, MainApplication.vibrationEnabled);
        assertEquals(1, MainApplication.controlMode);
        Phone.choose(3);
        assertEquals(0, MenuController.screen);
    }

    @Test
    public void job12HelpShowsFourPagesThenTheMenu() throws Exception
    {
        // Help shows four pages that each wait for a key, then the main menu.
        Phone.choose(5);
        for (int page = 0; page < 4; page++)
        {
            assertEquals(MenuController.PAGE_LAST_INDEX, MenuController.screen);
            Phone.passPage();
        }
        Phone.waitFor(() -> MenuController.screen == 0, 3000);
        Thread.sleep(1000);
    }

    @Test
    public void job13QuitWritesSomeCfgAndTheNextStartReadsItBack() throws Exception
    {
        // Quit first shows a page. Only the key that passes it finishes the MIDlet and writes
        // some.cfg.
        Phone.choose(6);
        assertEquals(0, MainApplication.finished);
        Phone.passPage();
        Phone.waitFor(() -> MainApplication.finished != 0, 3000);
        Thread.sleep(300);
        // The record holds sound 0, vibration 0, control mode 1 and speed 1, then the slots saved
        // in job10.
        byte[] record = {0, 0, 1, 1, 3, 5, 5, 23};
        assertArrayEquals(record, Files.readAllBytes(new File(Phone.folder, "some.cfg").toPath()));

        // The fields are set away from the file's values, and the restart writes no file, so the
        // values checked after it can only come from some.cfg.
        MainApplication.soundEnabled = 1;
        MainApplication.controlMode = 0;
        Phone.start(null);
        assertEquals(0, MainApplication.soundEnabled);
        assertEquals(1, MainApplication.controlMode);
        assertArrayEquals(new byte[] {3, 5, 5, 23}, MainApplication.saveSlots);
    }
}
