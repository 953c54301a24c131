/*
 * Unit tests for RaceState.advance and loadTrack that need no emulator. setUp switches vibration
 * off, puts a fresh SpriteBoard, CarSprites, Avatar and Hud into MainApplication, and loads creek1
 * into a new RaceState. Tests set the static stage, trackPos, distance, elapsedSeconds and speed
 * fields, call advance with a tick count, and check the stage, position, speed and lastGap.
 */
package GetAway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** RaceState.advance's stages and gap rules on the test data's straight 20-segment creek1, and loadTrack. */
public class RaceStateTest
{
    private RaceState race;

    @Before
    public void setUp()
    {
        GameCanvas.screenWidth = 101;
        GameCanvas.screenHeight = 80;
        MainApplication.vibrationEnabled = 0;
        MainApplication.effects = new SpriteBoard();
        MainApplication.cars = new CarSprites();
        MainApplication.avatar = new Avatar();
        MainApplication.hud = new Hud();
        race = new RaceState();
        race.loadTrack("tracks\\creek1.trk");
    }

    /**
     * Both speed fields are set so they agree; for example, 100 gives speedFixed 102400.
     */
    private static void drive(int speed)
    {
        Avatar.speed = speed;
        Avatar.speedFixed = speed << 10;
    }

    @Test
    public void countdownStepsOncePerSecondAndTheTimerWaitsForTheStartDelay()
    {
        // Each call of just over a second moves the stage one step: to 0 on the first call and to
        // 4 on the fifth.
        for (int stage = 0; stage <= 4; stage++)
        {
            race.advance(1001);
            assertEquals(stage, RaceState.stage);
        }
        RaceState.trackPos = 3;
        // One tick short of startDelay, the timer has not started.
        race.advance(RaceState.startDelay - 1);
        assertEquals(0, RaceState.elapsedSeconds);
        assertEquals(4, RaceState.stage);
        drive(10);
        // A further second brings elapsedSeconds to 4, past the car at trackPos 3, and the stage
        // becomes 6.
        race.advance(1000);
        assertEquals(4, RaceState.elapsedSeconds);
        assertEquals(6, RaceState.stage);
        drive(0);
        // Once the car stands while caught, a single tick turns stage 6 into 8, a loss.
        race.advance(1);
        assertEquals(8, RaceState.stage);
    }

    @Test
    public void theFlagComesFifteenSegmentsBeforeTheEndAndTheStopWins()
    {
        RaceState.stage = 4;
        RaceState.trackPos = RaceState.trackLength - 16;
        // distance 29999 is set so that one tick at speed 100 carries the car into the next
        // segment.
        RaceState.distance = 29999;
        drive(100);
        race.advance(1);
        // Reaching 15 segments before the end raises the flag, stage 5, and it stays there while
        // the car moves.
        assertEquals(RaceState.trackLength - 15, RaceState.trackPos);
        assertEquals(5, RaceState.stage);
        race.advance(1);
        assertEquals(5, RaceState.stage);
        drive(0);
        // Stopping after the flag gives stage 7, a win.
        race.advance(1);
        assertEquals(7, RaceState.stage);
    }

    @Test
    public void aCarAheadBlocksTheLaneAndSlowsTheCarTo55()
    {
        CarSprites.carState[0] = 1;
        CarSprites.carSlot[0] = 1;
        CarSprites.carLane[0] = 0;
        CarSprites.carPosition[0] = 9;
        RaceState.distance = 29999;
        drive(100);
        // Car 0 in row 1 of the player's lane stops the move into the next segment and cuts both
        // speed fields to 55.
        race.advance(1);
        assertEquals(0, RaceState.trackPos);
        assertEquals(55, Avatar.speed);
        assertEquals(55 << 10, Avatar.speedFixed);
    }

    @Test
    public void theGapChangesOnlyWithTheSpeedOrByMoreThanOne()
    {
        RaceState.stage = 4;
        RaceState.startDelay = 0;
        RaceState.trackPos = 5;
        RaceState.elapsedSeconds = 4;
        drive(100);
        // The gap is trackPos minus elapsedSeconds, 5 - 4 = 1. At speed 100 lastGap keeps its 0.
        race.advance(1);
        assertEquals(0, RaceState.lastGap);
        drive(140);
        // At speed 140 the same gap of 1 is taken.
        race.advance(1);
        assertEquals(1, RaceState.lastGap);
        RaceState.trackPos = 8;
        drive(100);
        // At trackPos 8 the gap becomes 4, which differs from 1 by more than one, so it is taken
        // even though the speed dropped.
        race.advance(1);
        assertEquals(4, RaceState.lastGap);
    }

    @Test
    public void aTruncatedTrackFileKeepsWhatWasReadButIsNotLoaded()
    {
        // The truncated file is not marked loaded, but the three segments read before it ended
        // stay in trackLength, roadCodes and laneCodes.
        race.loadTrack("tracks\\truncated.trk");
        assertEquals(0, RaceState.loaded);
        assertEquals(3, RaceState.trackLength);
        assertArrayEquals(new byte[] {18, 17, 19}, RaceState.roadCodes);
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56}, RaceState.laneCodes);
    }
}
