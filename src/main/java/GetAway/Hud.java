/*
 * Builds the HUD sprites once per level and keeps them in one GraphicObjectManager, so draw paints
 * them all in a single call. runLevel updates the HUD each tick through the setters. Two
 * three-digit counters use ten-frame digit sprites, two 8 by 2 markers slide along row 7, and a
 * six-frame 32 by 32 icon at 34,24 can be shown or hidden.
 */
package GetAway;

import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

class Hud
{
    
    // -----------------------------------------
    public static Sprite panel;
    public static Sprite leftMarker;
    public static Sprite rightMarker;
    public static Sprite[]valueDigits;   
    public static Sprite[]rightDigits;   
    public static Sprite stateIcon;
    // -----------------------------------------
    public static byte[] markerPixels={-128,-128};
    public static byte[] markerMaskPixels={-128,-128};
    // -----------------------------------------
    GraphicObjectManager objects=new GraphicObjectManager();

    //======================================================
    public Hud()
    {
    valueDigits=new Sprite[3];
    rightDigits=new Sprite[3];
    
      
    // Both markers are 8 by 2 pixel sprites sharing the same pixel and mask bytes.
    leftMarker=new Sprite(markerPixels,0,8,2,markerMaskPixels,0,1);
    rightMarker=new Sprite(markerPixels,0,8,2,markerMaskPixels,0,1);

    // 130 bytes is 104 by 10 pixels at one bit each.
    byte[]bits=ResourceLoader.readResource("gfx\\hud.bit",130,0);
    byte[]mbits=ResourceLoader.readResource("gfx\\hudmask.bit",130,0);

    panel=new Sprite(bits,0,104,10,mbits,0,1);
    panel.setPosition(0,0); 

    // 80 bytes hold ten 8 by 8 frames, so frame n is digit n.
    bits=ResourceLoader.readResource("gfx\\num.bit",80,0);
    mbits=ResourceLoader.readResource("gfx\\num.bit",80,0);

    valueDigits[0]=new Sprite(bits,0,8,8,mbits,0,10);
    valueDigits[1]=new Sprite(bits,0,8,8,mbits,0,10);
    valueDigits[2]=new Sprite(bits,0,8,8,mbits,0,10);

    // Index 0 is the ones digit and sits rightmost, with each digit 5 pixels apart.
    valueDigits[2].setPosition(25,0);
    valueDigits[1].setPosition(30,0);      
    valueDigits[0].setPosition(35,0);      

    rightDigits[0]=new Sprite(bits,0,8,8,mbits,0,10);
    rightDigits[1]=new Sprite(bits,0,8,8,mbits,0,10);
    rightDigits[2]=new Sprite(bits,0,8,8,mbits,0,10);

    rightDigits[2].setPosition(82,0);
    rightDigits[1].setPosition(87,0);
    rightDigits[0].setPosition(92,0);

    // 24 * 32 = 768 bytes, which is six 32 by 32 frames at 128 bytes each.
    bits=ResourceLoader.readResource("gfx\\center.bit",24*32,0);
    mbits=ResourceLoader.readResource("gfx\\centerm.bit",24*32,0);

      
    stateIcon=new Sprite(bits,0,32,32,mbits,0,6);
    stateIcon.setPosition(34,24);
      
    objects.addObject(panel);    
    objects.addObject(leftMarker); objects.addObject(rightMarker);
    objects.addObject(stateIcon);

    objects.addObject(valueDigits[0]); objects.addObject(valueDigits[1]); objects.addObject(valueDigits[2]);    
    objects.addObject(rightDigits[0]); objects.addObject(rightDigits[1]); objects.addObject(rightDigits[2]);    
        
}
  //-------------------------------------------------------------------------------------------------------------
public void setLeftDigits(int number)
{
// Only the last three decimal digits show; for example, 1234 displays as 234.
valueDigits[0].setFrame(number%10);
valueDigits[1].setFrame((number/10)%10);
valueDigits[2].setFrame((number/100)%10);

}
  //-------------------------------------------------------------------------------------------------------------
public void setRightDigits(int number)
{
// Negative values are shown as 000.
if(number<0)number=0;
rightDigits[0].setFrame(number%10);
rightDigits[1].setFrame((number/10)%10);
rightDigits[2].setFrame((number/100)%10);
}
  //----------------------------------------------------------------------------------------------------------------
  public void setLeftMarker(int number)
  {
  // The argument becomes the x pixel; y stays fixed at 7.
  leftMarker.setPosition(number,7);
  }
  //---------------------------------------------------------------------------------------------------------------
  public void setRightMarker(int number)
  {
  rightMarker.setPosition(number,7);
  }
  //---------------------------------------------------------------------------------------------------------------
public void setIconFrame(int number)
{
   // 0 to 5 selects one of the six frames; any other value hides the icon.
   if(number<=5&&number>=0)
   {
     stateIcon.setVisible(true);
     stateIcon.setFrame(number);
   }
    else
   {
     stateIcon.setVisible(false);
   }
}

  //--------------------------------------------------------------------------------------------------------------
public void draw()
{
// Paints into the shared canvas buffer; the result appears only after flushToScreen.
objects.paint(MainApplication.canvas.buffer,0,0);
}
  //--------------------------------------------------------------------------------------------------------------
}
