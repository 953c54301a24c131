/*
 * Stand-in for the phone maker's com.siemens.mp.game.GraphicObject, which no registry serves: the
 * common type of Sprite and TiledBackground that GraphicObjectManager holds and paints; visible
 * until setVisible(false).
 */
package com.siemens.mp.game;

public abstract class GraphicObject
{
    boolean visible = true;

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    abstract void paint(ExtendedImage image, int x, int y);
}
