/*
 * Stand-in for the phone maker's com.siemens.mp.game.ExtendedImage, which no registry serves: a
 * one-bit picture, rows packed with bit 7 of a byte the leftmost pixel and 1 black, shown on
 * MicroEmulator's display by blitToScreen.
 */
package com.siemens.mp.game;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class ExtendedImage
{
    int width, height, rowBytes;
    byte[] bits;
    private final int[] rgb;

    public ExtendedImage(Image image)
    {
        width = image.getWidth();
        height = image.getHeight();
        rowBytes = (width + 7) >> 3;
        bits = new byte[rowBytes * height];
        rgb = new int[width * height];
    }

    boolean isBlack(int x, int y)
    {
        return x >= 0 && y >= 0 && x < width && y < height && (bits[y * rowBytes + (x >> 3)] & (0x80 >> (x & 7))) != 0;
    }

    /**
     * Draws a w by h block whose rows are packed like the picture's; where mask is not null, only
     * pixels with a mask bit of 1 are drawn. Pixels outside the picture are left out.
     */
    void draw(byte[] pixels, int pixelOffset, byte[] mask, int maskOffset, int x, int y, int w, int h)
    {
        int blockRowBytes = (w + 7) >> 3;
        for (int j = 0; j < h; j++)
        {
            if (y + j < 0 || y + j >= height) continue;
            for (int i = 0; i < w; i++)
            {
                if (x + i < 0 || x + i >= width) continue;
                int index = j * blockRowBytes + (i >> 3);
                int bit = 0x80 >> (i & 7);
                if (mask != null && (mask[maskOffset + index] & bit) == 0) continue;
                int target = (y + j) * rowBytes + ((x + i) >> 3);
                int targetBit = 0x80 >> ((x + i) & 7);
                if ((pixels[pixelOffset + index] & bit) != 0) bits[target] |= targetBit;
                else bits[target] &= ~targetBit;
            }
        }
    }

    public void setPixels(byte[] pixels, int x, int y, int w, int h)
    {
        draw(pixels, 0, null, 0, x, y, w, h);
    }

    public void getPixelBytes(byte[] pixels, int x, int y, int w, int h)
    {
        int blockRowBytes = (w + 7) >> 3;
        Arrays.fill(pixels, 0, blockRowBytes * h, (byte) 0);
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                if (isBlack(x + i, y + j)) pixels[j * blockRowBytes + (i >> 3)] |= 0x80 >> (i & 7);
    }

    public void clear(byte value)
    {
        Arrays.fill(bits, value);
    }

    /**
     * Copies the picture onto MicroEmulator's display image inside the screen area and asks the
     * display to repaint. A headless run has no display image.
     */
    public void blitToScreen(int x, int y)
    {
        DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
        // A window's display image is made by its first repaint request.
        if (display.getDisplayImage() == null) display.repaint(x, y, width, height);
        MutableImage screen = display.getDisplayImage();
        if (screen != null)
        {
            // drawRGB writes past any clip, so only the part the screen area shows is copied.
            Rectangle area = ((J2SEDeviceDisplay) display).getDisplayPaintable();
            int w = Math.min(width, area.width - x), h = Math.min(height, area.height - y);
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++)
                    rgb[j * w + i] = isBlack(i, j) ? 0xFF000000 : 0xFFFFFFFF;
            screen.getGraphics().drawRGB(rgb, 0, w, area.x + x, area.y + y, w, h, false);
        }
        display.repaint(x, y, width, height);
    }
}
