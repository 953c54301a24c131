package GetAway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** ResourceLoader: a byte range of a resource under GetAway, or null. */
public class ResourceLoaderTest
{
    @Test
    public void readsFromTheOffsetAndGivesNullForAMissingOrShortResource()
    {
        // the test data's num.bit: frame 1 holds 2 in binary, down its first four rows
        assertArrayEquals(new byte[] {0, (byte) 0xF0, 0, 0}, ResourceLoader.readResource("gfx\\num.bit", 4, 8));
        assertNull(ResourceLoader.readResource("gfx\\missing.bit", 8, 0));
        // num.bit holds 80 bytes, so 8 from 76 run past its end
        assertNull(ResourceLoader.readResource("gfx\\num.bit", 8, 76));
    }
}
