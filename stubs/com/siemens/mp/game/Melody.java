/*
 * Stand-in for the phone maker's com.siemens.mp.game.Melody, the phone's sound device, which no
 * registry serves: it keeps its tempo, its notes and whether it is playing, and makes no sound.
 */
package com.siemens.mp.game;

public class Melody
{
    final int bpm;
    final int[] notes;
    boolean playing;

    Melody(int bpm, int[] notes)
    {
        this.bpm = bpm;
        this.notes = notes;
    }

    public void play()
    {
        playing = true;
    }

    public void stop()
    {
        playing = false;
    }
}
