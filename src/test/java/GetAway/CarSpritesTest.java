/*
 * Unit tests for CarSprites' traffic on a 101x80 screen. setUp builds a RaceState, puts the
 * roadside sprites into the shared sprite manager first and the traffic sprites after them, all
 * from small blank frames. Tests set the static tables carState, carSlot, carLane and carPosition
 * directly. They then call updateCars with a tick count, or query findCarAt and clampCarPosition,
 * and check the result.
 */
package GetAway;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Traffic: spawning ahead, the car in a row and lane, and the columns beside a car. */
public class CarSpritesTest
{
    private CarSprites traffic;

    @Before
    public void setUp()
    {
        GameCanvas.screenWidth = 101;
        GameCanvas.screenHeight = 80;
        new RaceState();
        // trackPos and distance are static and other tests move them, so they are reset here.
        RaceState.trackPos = 0;
        RaceState.distance = 0;
        byte[][] frames = {new byte[128], new byte[72], new byte[32]};
        // the roadside sprites come first in the shared manager, as loadTrack makes them
        new SpriteBoard().createSprites(frames, frames, 1);
        traffic = new CarSprites();
        traffic.createCarSprites(frames, frames, 1);
    }

    @Test
    public void aCarSpawnsNineSegmentsAheadAfterTwoSecondsAboveSpeed75()
    {
        // 2001 ticks pass at speed 75 and no car appears, because the speed must be above 75.
        Avatar.speed = 75;
        traffic.updateCars(2001);
        assertEquals(0, CarSprites.carState[0]);
        // One more tick at 76 is enough: the 2001 ticks of the previous call still count toward
        // the two seconds. Car 0 starts at position 9, in row 9 and lane 1.
        Avatar.speed = 76;
        traffic.updateCars(1);
        assertEquals(1, CarSprites.carState[0]);
        assertEquals(9, CarSprites.carPosition[0]);
        assertEquals(9, CarSprites.carSlot[0]);
        assertEquals(1, CarSprites.carLane[0]);
    }

    @Test
    public void noCarSpawnsWhileAnotherIsFarAhead()
    {
        // An active car at position 8 blocks any new spawn, even with 3000 ticks banked and speed
        // 100.
        CarSprites.carState[0] = 1;
        CarSprites.carPosition[0] = 8;
        CarSprites.ticksSinceSpawn = 3000;
        Avatar.speed = 100;
        traffic.updateCars(1);
        assertEquals(0, CarSprites.carState[1]);
    }

    @Test
    public void findCarAtMatchesTheRowAndTheLaneOfACarThatIsNotFree()
    {
        // free entries start in slot 0 and lane 0, and keep their last slot once freed
        assertEquals(0, traffic.findCarAt(0, 10));
        CarSprites.carState[0] = 1;
        CarSprites.carSlot[0] = 3;
        CarSprites.carPosition[0] = 12;
        CarSprites.carLane[0] = 0;
        // A lane-0 car covers columns up to 15. A match returns its carPosition, 12, and column 16
        // or another row returns 0.
        assertEquals(12, traffic.findCarAt(3, 15));
        assertEquals(0, traffic.findCarAt(3, 16));
        assertEquals(0, traffic.findCarAt(4, 15));
        CarSprites.carLane[0] = 1;
        // A lane-1 car covers columns from roadWidths[0] - 47 upward; one column to the left gives
        // no match.
        assertEquals(12, traffic.findCarAt(3, RaceState.roadWidths[0] - 47));
        assertEquals(0, traffic.findCarAt(3, RaceState.roadWidths[0] - 48));
        // Once a car is freed, its old row and lane no longer match.
        CarSprites.carState[0] = 0;
        assertEquals(0, traffic.findCarAt(3, RaceState.roadWidths[0] - 47));
    }

    @Test
    public void clampCarPositionKeepsTheCarBesideAMovingCarInTheFirstRow()
    {
        CarSprites.carSlot[0] = 0;
        CarSprites.carLane[0] = 0;
        // With no active car, the column comes back unchanged.
        assertEquals(10, traffic.clampCarPosition(10));
        CarSprites.carState[0] = 1;
        // An active lane-0 car in row 0 pushes column 10 out to 16, and leaves 20, which is
        // already clear, alone.
        assertEquals(16, traffic.clampCarPosition(10));
        assertEquals(20, traffic.clampCarPosition(20));
        CarSprites.carLane[0] = 1;
        // Beside a lane-1 car, the column is held at roadWidths[0] - 48 at most, and 10 stays as
        // it is.
        assertEquals(RaceState.roadWidths[0] - 48, traffic.clampCarPosition(30));
        assertEquals(10, traffic.clampCarPosition(10));
    }
}
