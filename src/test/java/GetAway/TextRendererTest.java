/*
 * Draws a string with 36 test glyphs whose first byte is their index + 1, then reads the first
 * pixel row back. a, z, 1, 9 and 0 give 1, 26, 27, 35 and 36. The space and the uppercase A each
 * leave an empty 8-pixel slot.
 */
package GetAway;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.siemens.mp.game.ExtendedImage;

/** TextRenderer's glyph table: a to z, 1 to 9, then 0, each in an 8 pixel slot. */
public class TextRendererTest
{
    @BeforeClass
    public static void startPhone() throws Exception
    {
        Phone.startAndQuit();
    }

    @Test
    public void lettersAndDigitsPickTheirGlyphsAndOtherCharactersLeaveASlot()
    {
        byte[][] glyphs = new byte[36][];
        for (int i = 0; i < 36; i++)
            glyphs[i] = new byte[] {(byte) (i + 1), 0, 0, 0, 0};
        ExtendedImage image = new ExtendedImage(Image.createImage(64, 8));
        new TextRenderer().drawText(0, 0, "az1 9A0", glyphs, image);
        byte[] row = new byte[8];
        image.getPixelBytes(row, 0, 0, 64, 1);
        // The 64-pixel row holds one byte for each character slot, in the order of the string.
        assertArrayEquals(new byte[] {1, 26, 27, 0, 35, 0, 36, 0}, row);
    }
}
