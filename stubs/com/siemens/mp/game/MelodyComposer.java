/*
 * Stand-in for the phone maker's com.siemens.mp.game.MelodyComposer, which no registry serves:
 * collects a tempo and notes, each a note and a length, into a Melody.
 */
package com.siemens.mp.game;

public class MelodyComposer
{
    private int bpm;
    private int[] notes = new int[0];

    public void setBPM(int bpm) throws Exception
    {
        this.bpm = bpm;
    }

    public void appendNote(int note, int length) throws Exception
    {
        int[] more = new int[notes.length + 2];
        System.arraycopy(notes, 0, more, 0, notes.length);
        more[notes.length] = note;
        more[notes.length + 1] = length;
        notes = more;
    }

    public Melody getMelody()
    {
        return new Melody(bpm, notes);
    }

    public void resetMelody()
    {
        notes = new int[0];
    }
}
