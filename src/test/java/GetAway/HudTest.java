/*
 * Tests Hud's drawing on the real canvas after the emulator has been started and quit once. Each
 * draw clears the canvas buffer and paints the HUD, and helpers read pixels back. digitAt reads an
 * 8x4 block and turns it into the digit drawn there; iconByte reads the byte at x 34, y 24.
 */
package GetAway;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HUD's digits and icon, drawn into the canvas. In the test data's num.bit, digit n's frame
 * holds n + 1 in binary down the left half of its first four rows; center.bit's frame n starts
 * with the byte n + 1.
 */
public class HudTest
{
    private Hud hud;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        Phone.startAndQuit();
    }

    @Before
    public void setUp()
    {
        hud = new Hud();
    }

    private void draw()
    {
        // Clearing first means a hidden icon reads 0 instead of what the previous draw left
        // behind.
        MainApplication.canvas.clearBuffer();
        hud.draw();
    }

    private static int digitAt(int x)
    {
        byte[] rows = new byte[4];
        MainApplication.canvas.buffer.getPixelBytes(rows, x, 0, 8, 4);
        int value = 0;
        for (int k = 0; k < 4; k++)
            if ((rows[k] & 0x80) != 0) value |= 1 << k;
        // Subtracting 1 turns the stored n + 1 back into n, so a blank block reads -1 rather than
        // 0.
        return value - 1;
    }

    private static int iconByte()
    {
        byte[] row = new byte[1];
        MainApplication.canvas.buffer.getPixelBytes(row, 34, 24, 8, 1);
        return row[0];
    }

    @Test
    public void digitsShowTheLastThreeDecimalsAndANegativeGapAsZero()
    {
        // 1234 shows its last three digits, 2 3 4, at x 25, 30 and 35. The gap of -5 shows 0 0 0
        // at x 82, 87 and 92.
        hud.setLeftDigits(1234);
        hud.setRightDigits(-5);
        draw();
        assertEquals(2, digitAt(25));
        assertEquals(3, digitAt(30));
        assertEquals(4, digitAt(35));
        assertEquals(0, digitAt(82));
        assertEquals(0, digitAt(87));
        assertEquals(0, digitAt(92));
        // 57 is padded with a leading 0 to give 0 5 7.
        hud.setRightDigits(57);
        draw();
        assertEquals(0, digitAt(82));
        assertEquals(5, digitAt(87));
        assertEquals(7, digitAt(92));
    }

    @Test
    public void theIconShowsFramesZeroToFiveAndHidesOtherwise()
    {
        // Frame n draws the byte n + 1. Frames 6 and -1 draw nothing, so the byte stays 0.
        hud.setIconFrame(5);
        draw();
        assertEquals(6, iconByte());
        hud.setIconFrame(0);
        draw();
        assertEquals(1, iconByte());
        hud.setIconFrame(6);
        draw();
        assertEquals(0, iconByte());
        hud.setIconFrame(-1);
        draw();
        assertEquals(0, iconByte());
    }
}
