/*
 * Stand-in for the phone maker's com.siemens.mp.game.Sprite, which no registry serves: a masked
 * one-bit picture with several frames, frame n's width*height/8 bytes following frame n-1's in
 * pixels and mask alike. A mask bit 1 draws the pixel, 0 leaves what is under it.
 */
package com.siemens.mp.game;

public class Sprite extends GraphicObject
{
    private final byte[] pixels, mask;
    private final int pixelOffset, maskOffset, width, height;
    private int frame, x, y;

    public Sprite(byte[] pixels, int pixelOffset, int width, int height, byte[] mask, int maskOffset, int frames)
    {
        this.pixels = pixels;
        this.pixelOffset = pixelOffset;
        this.width = width;
        this.height = height;
        this.mask = mask;
        this.maskOffset = maskOffset;
    }

    public void setFrame(int frame)
    {
        this.frame = frame;
    }

    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    void paint(ExtendedImage image, int dx, int dy)
    {
        int frameBytes = ((width + 7) >> 3) * height * frame;
        image.draw(pixels, pixelOffset + frameBytes, mask, maskOffset + frameBytes, x + dx, y + dy, width, height);
    }
}
