/*
 * Unit tests for Avatar's speed and steering that need no emulator. Each test sets Avatar's static
 * speed and position fields, makes one call, and checks the fields afterwards. Speed is kept
 * twice: speedFixed is the fine value, and speed is the whole number the asserts compare with it.
 */
package GetAway;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The car's speed and its steering limits. */
public class AvatarTest
{
    private Avatar car;

    @Before
    public void setUp()
    {
        MainApplication.vibrationEnabled = 0;
        // moveBy reads CarSprites' static car tables, as the third test shows, so a CarSprites
        // must exist before the car moves.
        MainApplication.cars = new CarSprites();
        car = new Avatar();
    }

    @Test
    public void speedStaysBetweenZeroAndTheTopSpeed()
    {
        // From rest, accelerate(50) gives 1500, and the later accelerate(0) leaves that value
        // alone.
        car.accelerate(50);
        assertEquals(1500, Avatar.speedFixed);
        car.accelerate(0);
        assertEquals(1500, Avatar.speedFixed);
        // A large step stops at the top speed of 150000; 150000 / 1024 rounded down is the 146
        // asserted for speed.
        car.accelerate(6000);
        assertEquals(150000, Avatar.speedFixed);
        assertEquals(146, Avatar.speed);
        // Braking by more than the car has stops at 0 and does not go negative.
        car.decelerate(2000);
        assertEquals(0, Avatar.speedFixed);
        assertEquals(0, Avatar.speed);
    }

    @Test
    public void wallsHoldTheCarAndCostSpeed()
    {
        Avatar.speedFixed = 50000;
        Avatar.speed = 48;
        // Positions are in 1/1024 units, so the left wall at -8192 is -8 << 10.
        Avatar.position = -8000;
        // The wall stops the car at -8192 and takes 1000 off speedFixed: 50000 becomes 49000.
        car.moveLeft(10);
        assertEquals(-8192, Avatar.position);
        assertEquals(49000, Avatar.speedFixed);

        Avatar.position = (RaceState.roadWidths[0] - 20) << 10;
        // The right wall holds the car at its start and costs another 1000. The 48000 left gives
        // 46 for speed, since 48000 / 1024 is about 46.9.
        car.moveRight(10);
        assertEquals((RaceState.roadWidths[0] - 20) << 10, Avatar.position);
        assertEquals(48000, Avatar.speedFixed);
        assertEquals(46, Avatar.speed);
    }

    @Test
    public void aCarBesideThePlayerPushesItOutAndCostsSpeed()
    {
        // Car 0 is active in row 0 and lane 0, the case clampCarPosition pushes away from.
        CarSprites.carState[0] = 1;
        CarSprites.carSlot[0] = 0;
        CarSprites.carLane[0] = 0;
        Avatar.speedFixed = 50000;
        Avatar.position = 10 << 10;
        // The player is pushed out from 10 to 16 (in << 10 units), and the contact costs 300 of
        // speedFixed.
        car.moveBy(0, 10);
        assertEquals(16 << 10, Avatar.position);
        assertEquals(49700, Avatar.speedFixed);
    }

    @Test
    public void steeringLiftsTheSpeedToTwenty()
    {
        car.moveRight(10);
        assertEquals(20, Avatar.speed);
        // From a standing start, steering raises speed to 20, and the move works out to 10 * 90 *
        // 140 / 300 = 420.
        assertEquals(10 * 90 * 140 / 300, Avatar.position);
        // Steering left by the same step brings the position back to exactly 0.
        car.moveLeft(10);
        assertEquals(0, Avatar.position);
        assertEquals(20, Avatar.speed);
    }
}
