/*
 * Stand-in for the phone maker's com.siemens.mp.game.GraphicObjectManager, which no registry
 * serves: an ordered list of sprites and backgrounds, painted index 0 first, so underneath.
 */
package com.siemens.mp.game;

import java.util.Vector;

public class GraphicObjectManager
{
    private final Vector objects = new Vector();

    public void addObject(GraphicObject object)
    {
        objects.addElement(object);
    }

    public void insertObject(GraphicObject object, int index)
    {
        objects.insertElementAt(object, index);
    }

    public void deleteObject(GraphicObject object)
    {
        objects.removeElement(object);
    }

    /**
     * Draws the visible objects in list order, shifted by x, y.
     */
    public void paint(ExtendedImage image, int x, int y)
    {
        for (int i = 0; i < objects.size(); i++)
        {
            GraphicObject object = (GraphicObject) objects.elementAt(i);
            if (object.visible) object.paint(image, x, y);
        }
    }
}
