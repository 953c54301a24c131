/*
 * Building a SoundPlayer gives it eight static melodies. playTrack switches to tier 7, the
 * requests for 8 and -1 are ignored, and stopTrack leaves currentTrack at 7.
 */
package GetAway;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The engine tunes: eight tiers, switched only to another tier in range. */
public class SoundPlayerTest
{
    @Test
    public void playTrackSwitchesOnlyToAnotherTierFromZeroToSeven()
    {
        new SoundPlayer();
        assertEquals(8, SoundPlayer.melodies.length);
        SoundPlayer.playTrack(7);
        assertEquals(7, SoundPlayer.currentTrack);
        // A tier outside 0 to 7 leaves the current tier unchanged.
        SoundPlayer.playTrack(8);
        assertEquals(7, SoundPlayer.currentTrack);
        SoundPlayer.playTrack(-1);
        assertEquals(7, SoundPlayer.currentTrack);
        SoundPlayer.stopTrack();
        assertEquals(7, SoundPlayer.currentTrack);
    }
}
