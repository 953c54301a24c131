/*
 * Stand-in for the phone maker's com.siemens.mp.game.TiledBackground, which no registry serves: a
 * repeating map of 8x8 tiles of 8 bytes each. A map entry n of 3 or more (unsigned) draws tile
 * n-3; a null mask draws tiles whole.
 */
package com.siemens.mp.game;

public class TiledBackground extends GraphicObject
{
    private final byte[] tilePixels, tileMask, map;
    private final int widthInTiles, heightInTiles;
    private int mapX, mapY;

    public TiledBackground(byte[] tilePixels, byte[] tileMask, byte[] map, int widthInTiles, int heightInTiles)
    {
        this.tilePixels = tilePixels;
        this.tileMask = tileMask;
        this.map = map;
        this.widthInTiles = widthInTiles;
        this.heightInTiles = heightInTiles;
    }

    /**
     * The map pixel shown at the top left.
     */
    public void setPositionInMap(int x, int y)
    {
        mapX = x;
        mapY = y;
    }

    void paint(ExtendedImage image, int dx, int dy)
    {
        int column = Math.floorDiv(mapX, 8), row = Math.floorDiv(mapY, 8);
        int left = dx - Math.floorMod(mapX, 8), top = dy - Math.floorMod(mapY, 8);
        for (int ty = 0; top + ty * 8 < image.height; ty++)
            for (int tx = 0; left + tx * 8 < image.width; tx++)
            {
                int tile = (map[Math.floorMod(row + ty, heightInTiles) * widthInTiles + Math.floorMod(column + tx, widthInTiles)] & 0xFF) - 3;
                if (tile >= 0) image.draw(tilePixels, tile * 8, tileMask, tile * 8, left + tx * 8, top + ty * 8, 8, 8);
            }
    }
}
