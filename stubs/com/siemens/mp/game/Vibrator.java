/*
 * Stand-in for the phone maker's com.siemens.mp.game.Vibrator, which no registry serves: hands the
 * vibration on to MicroEmulator's device.
 */
package com.siemens.mp.game;

import org.microemu.device.DeviceFactory;

public class Vibrator
{
    public static void triggerVibrator(int milliseconds)
    {
        DeviceFactory.getDevice().vibrate(milliseconds);
    }
}
