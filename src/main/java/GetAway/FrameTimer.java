/*
 * Measures the milliseconds between successive elapsedMillis calls, with the first call counted
 * from construction, and sleeps with interruptions ignored.
 */
package GetAway;

class FrameTimer
{
    long currentTime;
    long previousTime;

    public FrameTimer()
    {
        currentTime = System.currentTimeMillis();
    }

    public int elapsedMillis()
    {
        previousTime = currentTime;
        currentTime = System.currentTimeMillis();
        return (int)(currentTime - previousTime);
    }

    public void sleep(int milliseconds)
    {
        try
        {
            Thread.sleep(milliseconds);
        }
        catch(InterruptedException ignored) { }
    }
}
