/*
 * Owns the GraphicObjectManager that CarSprites also inserts into, along with nine pairs of
 * sprites, one pair per slot. updateSprites places each pair from RaceState's slot tables, and
 * paint draws every managed object into the canvas buffer. The constructor must run before
 * CarSprites.createCarSprites.
 */
package GetAway;

import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

public class SpriteBoard
{
    public static int frameCount;
    public static GraphicObjectManager objectManager;
    public Sprite sprites[];
    /**
     * Per-pair tables. xOffsets is the gap from the slot edge. yOffsets equals the sprite size of
     * row k / 3 (32, 24 or 16) and is used both to shift the left sprite off its edge and to lift
     * both sprites above slotY.
     */
    public static int xOffsets[] = {
        3, 2, 0, 3, 2, 0, 3, 2, 0
    };
    public static int yOffsets[] = {
        32, 32, 32, 24, 24, 24, 16, 16, 16
    };

    public SpriteBoard()
    {
        frameCount = 0;
        sprites = new Sprite[18];
        objectManager = new GraphicObjectManager();
    }

    public void createSprites(byte images[][], byte masks[][], int numFrames)
    {
        frameCount = numFrames;
        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 3; col++)
            {
                for (int i = 0; i < 2; i++)
                {
                    // The index row * 6 + col * 2 + i gives pair row * 3 + col two adjacent
                    // entries. Pairs 0..2 therefore use 32-pixel images, pairs 3..5 24-pixel
                    // images and pairs 6..8 16-pixel images.
                    sprites[row * 3 * 2 + col * 2 + i] = new Sprite(images[row], 0, 32 - row * 8, 32 - row * 8, masks[row], 0, numFrames);
                    sprites[row * 3 * 2 + col * 2 + i].setVisible(true);
                    objectManager.insertObject(sprites[row * 3 * 2 + col * 2 + i], 0);
                }

            }

        }

    }

    public void setPairPosition(int carX, int startX, int startY, int wheelFrame, int sprite)
    {
        int spriteIdx = sprite << 1;
        // Only pairs 0..8 exist, so larger indexes are ignored.
        if (sprite > 8)
        {
            return;
        } else
        {
            // high nibble selects the left frame, low nibble the right one
            sprites[spriteIdx].setPosition(carX - yOffsets[sprite] - xOffsets[sprite], startY - yOffsets[sprite]);
            sprites[spriteIdx].setFrame(wheelFrame >> 4);
            sprites[spriteIdx + 1].setPosition(startX + xOffsets[sprite], startY - yOffsets[sprite]);
            sprites[spriteIdx + 1].setFrame(wheelFrame & 0xf);
            return;
        }
    }

    public void updateSprites(int spriteIdx)
    {
        if (spriteIdx > 8)
            return;
        int idx = spriteIdx << 1;
        int leftFrame = RaceState.slotLane[spriteIdx] >> 4;
        // A negative slotLane shifts to a negative nibble, and adding 16 brings it back into
        // 0..15. For example, -96 (0xA0 sign-extended) gives -6 and then 10.
        if (leftFrame < 0)
            leftFrame += 16;
        int rightFrame = RaceState.slotLane[spriteIdx] & 0xf;
        // The left sprite's right edge lands xOffsets short of slotX, and the right sprite starts
        // xOffsets past slotRight.
        sprites[idx].setPosition(RaceState.slotX[spriteIdx] - yOffsets[spriteIdx] - xOffsets[spriteIdx], RaceState.slotY[spriteIdx] - yOffsets[spriteIdx]);
        sprites[idx].setFrame(leftFrame);
        sprites[idx + 1].setPosition(RaceState.slotRight[spriteIdx] + xOffsets[spriteIdx], RaceState.slotY[spriteIdx] - yOffsets[spriteIdx]);
        sprites[idx + 1].setFrame(rightFrame);
    }

    public void paint()
    {
        objectManager.paint(MainApplication.canvas.buffer, 0, 0);
    }
}
