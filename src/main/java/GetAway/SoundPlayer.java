/*
 * Prebuilds eight short melodies at rising tempos and switches between them by index. It remembers
 * the current index so that asking for the same tune again does not restart it.
 */
package GetAway;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

class SoundPlayer
{


    /**
     * Static, so playTrack and stopTrack work without an instance, but a SoundPlayer must be
     * constructed first to fill these.
     */
    public static Melody[] melodies;
    public static int currentTrack;

    
    //---------------------------------------------------------------------------------------------------------------
	public SoundPlayer() {
 
		// -1: nothing is playing yet, so the first request starts any track, 0 included.
		currentTrack = -1;
		melodies = new Melody[8];
		try {
			MelodyComposer composer = new MelodyComposer();
	        for ( int i=0; i<8; i++ ) {
	            // Track i plays at 100 + 20 * i BPM, from 100 up to 240; all eight use the same
	            // three notes, so only the tempo differs.
	            composer.setBPM( 100 + 20*i );
	            composer.appendNote(9,13);
	            composer.appendNote(59,13);
	            composer.appendNote(62,0);
	            melodies[i] = composer.getMelody();
	            // Reset after each getMelody, so the next track starts from an empty melody.
	            composer.resetMelody();
	        }
		} catch ( InterruptedException e ) {
			System.err.println("sound creation failed");
		} catch ( Exception e ) {
			System.err.println("sound creation failed");
		}
        
    }

    //---------------------------------------------------
    public static void playTrack(int trackNumber)
    {
        // Numbers out of range, or equal to the current track, do nothing.
        if ((trackNumber < 8)&&(trackNumber >= 0)&& (trackNumber  != currentTrack) )
        {
            if (currentTrack >= 0) melodies[currentTrack].stop();
            melodies[trackNumber].play();
            currentTrack = trackNumber;
        }
    }

    //-------------------------------------------------------
    public static void stopTrack()
    {
       // Only stops playback and leaves currentTrack as it is, so a later playTrack with the same
       // number will not restart it.
       if (currentTrack >= 0) melodies[currentTrack].stop();
    }

}
