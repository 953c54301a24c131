/*
 * Models the player's car: a sprite steered horizontally along the bottom of the screen, plus a
 * speed that runLevel raises and lowers each tick. position and speedFixed are fixed point with
 * 10 fractional bits, so value >> 10 gives pixels or speed. Steering calls clampPosition, which
 * keeps the car between -8 pixels, roadWidths[0] - 20, and the columns that cars.clampCarPosition
 * allows, costing speed and vibrating on each hit. saveBackground and restoreBackground bracket
 * the avatar drawing so the bottom strip is clean each frame.
 */
package GetAway;

import com.siemens.mp.game.GraphicObjectManager;

class Avatar
{
    /**
     * Kept equal to speedFixed >> 10 after every speed change in this class.
     */
    public static int speed;
    /**
     * Stays within 0 to 150000.
     */
    public static int speedFixed;
    public static int position;
    public static com.siemens.mp.game.Sprite sprite;
    /**
     * 104 * 4 = 416 bytes, which is a 104 by 32 pixel strip at one bit each, starting at row 47.
     */
    public static byte[] savedArea;
    public GraphicObjectManager objects;


    //======================================================
    public Avatar()
    {
         speed=0;
         speedFixed=0;
 
         position=0;
         savedArea=new byte[104*4];
         objects = new GraphicObjectManager();

     }
     //----------------------------------------------------------------------------
     public void restoreBackground()
     {
      MainApplication.canvas.buffer.setPixels(savedArea,0,47,104,32);
        
     }
     //---------------------------------------------------------------------------------
    public void saveBackground()
    {
     MainApplication.canvas.buffer.getPixelBytes(savedArea,0,47,104,32);
    }
    //-------------------------------------------------------------------------------------------------
    public void handleInput(int timedelta)
    {
    	
     // Steering works only in stages 3 and 4; in other stages the sprite stays where it is.
     if(RaceState.stage==3||RaceState.stage==4)
     {
        if (MainApplication.canvas.getKeyState(GameCanvas.KEY_RIGHT) != 0)   moveRight(timedelta);
        if (MainApplication.canvas.getKeyState(GameCanvas.KEY_LEFT) != 0)    moveLeft(timedelta);
         
      positionSprite();
     }
    }
    //--------------------------------------------------------------------------------------
    public void createSprite(byte[] bitmap,byte[] mask,int nframes)
    {
       // Frames are 32 by 32 pixels, read from offset 0 of both bitmap and mask.
       sprite = new com.siemens.mp.game.Sprite(bitmap, 0, 32, 32, mask, 0, nframes);
       sprite.setVisible(true);
       sprite.setFrame(0);
       objects.addObject(sprite);
    }


    //----------------------------------------------------------------------------------------
    public void positionSprite()
    {
     // The base x is half of (screenWidth - roadWidths[0]), and position's pixel part is added; y
     // puts the 32 pixel sprite on the bottom edge. For example, width 101, roadWidths[0] 60 and
     // position 5120 give x = 20 + 5 = 25.
     int cx = (GameCanvas.screenWidth-RaceState.roadWidths[0]) >> 1;
     int cy = GameCanvas.screenHeight;
     sprite.setPosition((position >> 10) + cx, cy - 32);
    }
    
    //---------------------------------------------------------------------------------------
    public void drawObjects()
    {
        objects.paint(MainApplication.canvas.buffer, 0, 0);
    }

    //----------------------------------------------------------------------------------------
    public void clampPosition(int timedelta)
    {

     // The left limit is -8 pixels (-8192 is -8 << 10); hitting either wall costs 100 speedFixed per
     // time unit, compared with 30 for touching a car.
     if (position < -8192)
     {
      if(MainApplication.vibrationEnabled==1)  com.siemens.mp.game.Vibrator.triggerVibrator(100);
      position = -8192;
      speedFixed-=100*timedelta;if(speedFixed<0)speedFixed=0;
      speed=speedFixed>>10;
     }

     if (position > (RaceState.roadWidths[0] - 20) << 10)
     {
      if(MainApplication.vibrationEnabled==1)  com.siemens.mp.game.Vibrator.triggerVibrator(100);
      position = (RaceState.roadWidths[0] - 20) << 10;
      speedFixed-=100*timedelta;if(speedFixed<0)speedFixed=0;
      speed=speedFixed>>10;
     }

     // Compares whole pixel columns, so sub-pixel motion within an allowed column is kept; when
     // another column is returned, the car snaps to it and loses the fraction.
     int col1 = position >> 10;
     int col2 = MainApplication.cars.clampCarPosition(col1);
     if (col2 != col1)
     {
      if(MainApplication.vibrationEnabled==1)  com.siemens.mp.game.Vibrator.triggerVibrator(100);
      speedFixed-=(timedelta*30);if(speedFixed<0)speedFixed=0;
      speed=speedFixed>>10;
      position = col2 << 10;
     }
  
     
    }
    //-------------------------------------------------------------------------------------------------
    public void moveBy(int delta2, int timedelta)
    {
     // delta2 is in whole pixels; a positive value moves left.
     position -= delta2 << 10;
     clampPosition(timedelta);
    }

    //-----------------------------------------------------------------------------------------------
    public void accelerate(int timedelta)
    {
        
    if (timedelta == 0) 
    return;
    
    // Closes a share of the gap to 150000 in proportion to the delta; for example, speedFixed 50000 with
    // delta 50 adds (100000 * 50) / 5000 = 1000. A delta of 5000 or more reaches the cap below.
    speedFixed += ((150000 -speedFixed)*timedelta)/5000;
 
    if(speedFixed>150000){
        
    speedFixed=150000;
    
    }

      speed=speedFixed>>10;    
    }

    //-----------------------------------------------------------------------------------------------
    public void decelerate(int timedelta)
    {
     // Takes 100 per time unit, never going below 0; for example, delta 20 takes 2000.
     speedFixed-=(100*timedelta);
     if(speedFixed<0)speedFixed=0;
 
     speed=speedFixed>>10;
    }



    //----------------------------------------------------------------------------------------------
    public void moveLeft(int timedelta)
    {
    //--------------------
   
   if(speed<20){speed=20;speedFixed=20480;}
      
   // Speed is first raised to at least 20 << 10 = 20480. The step is delta * 42 in fixed point, so
   // delta 20 moves 840/1024 of a pixel.
   position -= timedelta * 90 * 140 / 300;

   clampPosition(timedelta);
  //-------------------
    }

    //---------------------------------------------------------------------------------------------
    public void moveRight(int timedelta)
    {
   //------------------------
   if(speed<20) {speed=20;speedFixed=20480;}
      
   position += timedelta * 90 * 140 / 300;
    clampPosition(timedelta);
   //------------------------
    }
}
