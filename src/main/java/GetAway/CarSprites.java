/*
 * Moves up to three traffic cars along the track and shows each car through one of ten per-slot
 * sprites: slot 0 is for the smallest gap to RaceState.trackPos and slot 9 for the largest.
 * updateCars spawns a car nine steps ahead, advances it at a fixed rate, maps its gap onto a slot
 * and places that slot's sprite in the car's lane. findCarAt and clampCarPosition let other code
 * test or limit an x value against the cars in a slot. createCarSprites must run before
 * updateCars, because updateCars indexes carSprites and takes a modulus by frameCount;
 * createCarSprites in turn needs SpriteBoard.objectManager to exist.
 */
package GetAway;

import com.siemens.mp.game.Sprite;

class CarSprites
{
    public static final int CAR_COUNT = 3;
    public static int frameCount;
    public static int ticksSinceSpawn;
    /**
     * Car states: 0 is free, 2 is spawned during this call, 1 is moving. The per-car arrays are
     * parallel and indexed by car 0..2.
     */
    public static int carState[];
    public static int carPosition[];
    /**
     * The display slot the car is shown in, or -1 before its first placement.
     */
    public static int carSlot[];
    /**
     * Sub-step progress, in units of ms * SPEED_LIMIT; every 30000 carries into one carPosition
     * step.
     */
    public static int carSubPosition[];
    public static int carFrame[];
    public static int carLane[];
    public static final int SPEED_LIMIT = 75;
    public static Sprite carSprites[];
    /**
     * Slot-indexed tables. They give the image row each slot uses (row r is 32 - 8r pixels square,
     * which matches slotSize), the horizontal inset and the sprite size.
     */
    public static byte slotSpriteIndex[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 2
    };
    public static byte slotOffsetX[] = {
        -6, -7, -8, -3, -4, -5, -1, -2, -3, -4
    };
    public static byte slotSize[] = {
        32, 32, 32, 24, 24, 24, 16, 16, 16, 16
    };

    public CarSprites()
    {
        carPosition = new int[3];
        carSlot = new int[3];
        carSubPosition = new int[3];
        carLane = new int[3];
        carFrame = new int[3];
        carState = new int[3];
        frameCount = 0;
        ticksSinceSpawn = 0;
        for (int i = 0; i < 3; i++)
        {
            carLane[i] = 0;
            carPosition[i] = -1;
        }

    }

    public void createCarSprites(byte carFrames[][], byte masks[][], int numFrames)
    {
        carSprites = new Sprite[10];
        frameCount = numFrames;
        for (int i = 0; i < 10; i++)
        {
            // Sprites belong to slots, not to cars. For example, slot 4 has slotSpriteIndex 1 and
            // so gets a 24x24 sprite cut from carFrames[1].
            carSprites[i] = new Sprite(carFrames[slotSpriteIndex[i]], 0, 32 - slotSpriteIndex[i] * 8, 32 - slotSpriteIndex[i] * 8, masks[slotSpriteIndex[i]], 0, numFrames);
            carSprites[i].setVisible(false);
            carSprites[i].setFrame(0);
            carSprites[i].setPosition(0, 0);
            // Insert positions run from 18 for slot 0 down to 0 for slot 9, so the slots sit two
            // apart among the objects already in objectManager.
            SpriteBoard.objectManager.insertObject(carSprites[i], (9 - i) * 2);
        }

    }

    /**
     * Returns the position of a car in the given slot whose lane overlaps the x value, or 0 if
     * there is none. Free entries are skipped, since they keep a stale slot and lane.
     */
    public int findCarAt(int slot, int lane)
    {
        for (int i = 0; i < 3; i++)
            if (carState[i] != 0 && carSlot[i] == slot && (carLane[i] == 0 && lane < 16 || carLane[i] == 1 && lane > RaceState.roadWidths[0] - 48))
                return carPosition[i];

        return 0;
    }

    /**
     * Keeps x out of a car in slot 0: at least 16 beside a left-lane car, and at most
     * roadWidths[0] - 48 beside a right-lane car.
     */
    public int clampCarPosition(int lane)
    {
        // The first matching car decides. With roadWidths[0] = 100 the right-lane limit is 52, so
        // x = 60 comes back as 52.
        for (int i = 0; i < 3; i++)
        {
            if (carState[i] == 0)
                continue;
            if (carSlot[i] == 0 && carLane[i] == 0 && lane < 16)
                return 16;
            if (carSlot[i] == 0 && carLane[i] == 1 && lane > RaceState.roadWidths[0] - 48)
                return RaceState.roadWidths[0] - 48;
        }

        return lane;
    }

    public void updateCars(int ms)
    {
        // The +1 keeps the counter growing on calls where ms is 0.
        ticksSinceSpawn += ms + 1;
        if (ticksSinceSpawn > 2000 && Avatar.speed > SPEED_LIMIT)
        {
            int i;
            // This loop has an empty body and stops at the first moving car that is more than five
            // steps ahead; i reaches 3 only when no such car exists.
            for (i = 0; i < 3 && (carPosition[i] - RaceState.trackPos <= 5 || carState[i] != 1); i++);
            // spawn a new car only when no active car is far ahead
            if (i == 3)
            {
                for (i = 0; i < 3; i++)
                    if (carState[i] == 0)
                    {
                        // State 2 makes the loop below skip the carry for this call, so the car
                        // starts exactly at trackPos + 9.
                        carState[i] = 2;
                        carFrame[i] = (ticksSinceSpawn + ms) % frameCount;
                        carSubPosition[i] = 0;
                        carPosition[i] = RaceState.trackPos + 9;
                        // An odd counter gives lane 0 and an even one gives lane 1; for example,
                        // 2013 gives 1 - 1 = 0.
                        carLane[i] = 1 - (ticksSinceSpawn & 1);
                        ticksSinceSpawn = 0;
                        carSlot[i] = -1;
                        // Only the first free entry is used. When all three entries are busy
                        // nothing spawns, and the counter keeps growing.
                        break;
                    }

            }
        }
        for (int i = 0; i < 3; i++)
        {
            if (carState[i] == 0)
                continue;
            carSubPosition[i] += ms * SPEED_LIMIT;
            if (carState[i] == 1)
            {
                // The test is strictly greater than 30000. At ms = 100 each call adds 7500, so
                // four calls reach exactly 30000 and the step only comes on the fifth call.
                while (carSubPosition[i] > 30000) 
                {
                    carSubPosition[i] -= 30000;
                    carPosition[i]++;
                }
            } else
            {
                carState[i] = 1;
            }
            int nextSlot = carPosition[i] - RaceState.trackPos;
            // A car whose sub-progress is behind RaceState.distance is shown one slot nearer. For
            // example, a car at trackPos + 9 with sub-position 0 lands in slot 8 whenever distance
            // is above 0.
            if (carSubPosition[i] - RaceState.distance < 0)
                nextSlot--;
            if (nextSlot >= 0 && nextSlot <= 9)
            {
                if (carSlot[i] != nextSlot)
                {
                    // A car that is already shown may only move outward while the player is at or
                    // below SPEED_LIMIT, and only inward while the player is above it. Any other
                    // change keeps the old slot, so the car does not flip back and forth.
                    if (carSlot[i] != -1)
                        if (carSlot[i] < nextSlot && SPEED_LIMIT >= Avatar.speed || carSlot[i] > nextSlot && SPEED_LIMIT < Avatar.speed)
                        {
                            carSprites[carSlot[i]].setVisible(false);
                            carSprites[nextSlot].setVisible(true);
                            carSprites[nextSlot].setFrame(carFrame[i]);
                        } else
                        {
                            nextSlot = carSlot[i];
                        }
                    else
                    {
                        carSprites[nextSlot].setVisible(true);
                        carSprites[nextSlot].setFrame(carFrame[i]);
                    }
                }
                carSlot[i] = nextSlot;
                // In the left lane x = slotX + inset, so slot 3 gives slotX[3] - 3. The right lane
                // mirrors this as slotRight[3] + 3 - 24. Both lanes put the sprite's bottom edge
                // at slotY.
                if (carLane[i] == 0)
                    carSprites[nextSlot].setPosition(RaceState.slotX[nextSlot] + slotOffsetX[nextSlot], RaceState.slotY[nextSlot] - slotSize[nextSlot]);
                else
                    carSprites[nextSlot].setPosition((RaceState.slotRight[nextSlot] - slotOffsetX[nextSlot]) - slotSize[nextSlot], RaceState.slotY[nextSlot] - slotSize[nextSlot]);
            } else
            {
                // A car that leaves slots 0..9 has its sprite hidden and its entry freed for a
                // later spawn.
                if (carSlot[i] != -1)
                    carSprites[carSlot[i]].setVisible(false);
                carPosition[i] = -1;
                carState[i] = 0;
            }
        }

    }
}
