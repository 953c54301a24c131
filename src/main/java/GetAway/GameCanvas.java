/*
 * Owns the off-screen 1-bit buffer that all game drawing goes into, and records which keys are
 * held so the loops can poll keyStates instead of reacting to events. keyPressed and keyReleased
 * set and clear one slot per digit 0 to 9 plus four direction slots at 10 to 13. Corner digits set
 * two directions at once. paint is empty, so the display changes only when flushToScreen copies
 * the buffer out.
 */
package GetAway;

import com.siemens.mp.game.ExtendedImage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{
    public static final int AREA_WIDTH = 100;
    public static final int AREA_HEIGHT = 80;

    /**
     * Position at which the buffer is blitted; the buffer is created smaller by the same amount.
     */
    public static int offsetX = 0;
    /**
     * Other classes read this to centre sprites; it holds the true width after construction.
     */
    public static int screenWidth;



    public static int    offsetY = 0;
    public static int    screenHeight;
    /**
     * Half the true width and height, computed after screenWidth is reset.
     */
    public static int    centerX,centerY;

    /**
     * Bitmap that drawMessage shows as a 72 by 17 pixel region at 16,30.
     */
    public static byte[] messageBits ={0,0,0,0,0,0,0,0,0,0,0,0,0
                           ,8,0,0,0,0,-128,0,0,0,8,-128
                           ,0,0,0,-128,0,0,0,8,-128,0,0,0,
                           -128,0,0,0,8,0,0,0,0,-128,
                           30,7,
                           -63,-24,
                           -117,-64,
                           -12,0,
                           -128,
                           33,
                           8,34,24,
                           -116,33,12,
                           0,
                           -128,
                           64,
                           -128,36,8,
                           -120,18,4,
                           0,
                           -128,
                           64,
                           -121,-28,8,
                           -120,18,4,
                           0,
                           -128,
                           64,
                           -120,36,8,
                           -120,18,4,
                           0,
                           -128,
                           64,
                           -112,36,8,
                           -120,18,4,
                           0,
                           -128,
                           64,
                           -112,36,8,
                           -120,18,4,
                           0,
                           -128,
                           33,
                           8,
                           98,24,
                           -120,17,12,
                           65,-1,
                           30,7,
                           -95,-24,
                           -120,16,-12,
                           65,
                           0,
                           0,0,0,0,0,0
                           ,4,0,0,0,0,0,0,0,1,8,0,0,0,0,0,0
                           ,0,0,
                           -16,
                           0}
                           ;




    /**
     * Off-screen image that every class draws into; it reaches the screen only through
     * flushToScreen.
     */
    public ExtendedImage buffer;


  /**
   * 14 slots: 0 to 9 for the digit keys and 10 to 13 for the direction indices below; each slot is
   * 1 while held and 0 otherwise.
   */
  public int[] keyStates;


  
  /**
   * Direction indices into keyStates, placed after the ten digit slots.
   */
  public static final int KEY_LEFT   = 10;
  public static final int KEY_RIGHT  = 11;
  public static final int KEY_DOWN   = 12;  
  public static final int KEY_UP     = 13;
  
      
	

     

   //---------------------------------------------------------------------------------------------------------------------------------
    public GameCanvas() throws IllegalArgumentException
    {
        keyStates   = new int[14];

        screenWidth = getWidth();
        // The buffer width is rounded up to a multiple of 8; for example, 101 becomes (101 / 8 +
        // 1) * 8 = 104.
        if(screenWidth%8!=0)
        {
         screenWidth=(screenWidth/8+1)*8;
        }
     

        screenHeight = getHeight();
        buffer=new ExtendedImage(Image.createImage(screenWidth - offsetX, screenHeight - offsetY));

        // Reset to the real width once the buffer exists, so centring uses the visible screen
        // rather than the padded buffer.
        screenWidth = getWidth();

        centerX = screenWidth / 2;
        centerY = screenHeight / 2;

    }

    //----------------------------------------------------------------
    protected void paint(Graphics g)
    {
    }

    //---------------------------
    void drawMessage()
    {
        clearBuffer();
        // The message is drawn onto a cleared buffer, so nothing else shows around it.
        buffer.setPixels(messageBits,16,30,72,17);
        flushToScreen();
    }

    //=========================================================================================================================
    // input methods
    //=========================================================================================================================
    //-----------------------------------------------
    int getKeyState(int keyNumber)
    {
      // No range check is made, so keyNumber must be 0 to 13.
      return(keyStates[keyNumber]);
    }


    void clearBuffer()
    {
        buffer.clear((byte)0x0);
    }

    void flushToScreen()
    {
        buffer.blitToScreen(offsetX, offsetY);
    }
    
    //-----------------------------------------------
    void resetKeys()
    {
        for(int i=0;i<14;i++)keyStates[i]=0;
    }

    int anyKeyHeld()
    {
        // Returns 1 if any slot, digit or direction, is set, else 0; runLevel waits on this before
        // starting a level.
        for(int i=0;i<14;i++)
        if(keyStates[i]!=0)
        return(1);
    return(0);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    protected void keyPressed(int keyCode)
    {
        // Digits set their own slot and a direction: 2 up, 8 down, 4 left, 6 right, with the
        // corners 1, 3, 7 and 9 setting two. 0 and 5 set only their own slot, which is how
        // runLevel can test key 0 separately.
        switch (keyCode)
        {
            case KEY_NUM0:
                keyStates[0] = 1;
                break;

            case KEY_NUM1:
                keyStates[1] = 1;
                keyStates[KEY_UP]=1;
                keyStates[KEY_LEFT]=1;
                break;
            case KEY_NUM2:
                keyStates[2] = 1;
                keyStates[KEY_UP]=1;
                break;

            case KEY_NUM3:
                keyStates[3] = 1;
                keyStates[KEY_UP]=1;
                keyStates[KEY_RIGHT]=1;
                break;


            case KEY_NUM4:
                keyStates[4] = 1;
                keyStates[KEY_LEFT]=1;
                break;

            case KEY_NUM5:
                keyStates[5] = 1;
                break;


            case KEY_NUM6:
                keyStates[6] = 1;
                keyStates[KEY_RIGHT]=1;
                break;


            case KEY_NUM7:
                keyStates[7] = 1;
                keyStates[KEY_DOWN]=1;
                keyStates[KEY_LEFT]=1;
                break;


            case KEY_NUM8:
                keyStates[8] = 1;
                keyStates[KEY_DOWN]=1;
                break;

            case KEY_NUM9:
                keyStates[9] = 1;
                keyStates[KEY_DOWN]=1;
                keyStates[KEY_RIGHT]=1;
                break;

           default:
           
           // Any other key goes through getGameAction, so an arrow or joystick key sets only the
           // matching direction slot.
           int gameAction = getGameAction(keyCode);

            if(gameAction == UP)keyStates[KEY_UP]=1;
            if(gameAction==LEFT)keyStates[KEY_LEFT]=1;
            if(gameAction==RIGHT)keyStates[KEY_RIGHT]=1;
            if(gameAction == DOWN)keyStates[KEY_DOWN]=1;  
            



        }     
    }

    protected void keyReleased(int keyCode)
    {
        // Mirrors keyPressed. The slots are plain flags, not counts, so releasing 3 clears UP even
        // while 2 is still held.
        switch (keyCode)
        {
            case KEY_NUM0:
                keyStates[0] = 0;
                break;

            case KEY_NUM1:
                keyStates[1] = 0;
                keyStates[KEY_UP]=0;
                keyStates[KEY_LEFT]=0;
                break;
            case KEY_NUM2:
                keyStates[2] = 0;
                keyStates[KEY_UP]=0;
                break;

            case KEY_NUM3:
                keyStates[3] = 0;
                keyStates[KEY_UP]=0;
                keyStates[KEY_RIGHT]=0;
                break;


            case KEY_NUM4:
                keyStates[4] = 0;
                keyStates[KEY_LEFT]=0;
                break;

            case KEY_NUM5:
                keyStates[5] = 0;
                break;


            case KEY_NUM6:
                keyStates[6] = 0;
                keyStates[KEY_RIGHT]=0;
                break;


            case KEY_NUM7:
                keyStates[7] = 0;
                keyStates[KEY_DOWN]=0;
                keyStates[KEY_LEFT]=0;
                break;


            case KEY_NUM8:
                keyStates[8] = 0;
                keyStates[KEY_DOWN]=0;
                break;

            case KEY_NUM9:
                keyStates[9] = 0;
                keyStates[KEY_DOWN]=0;
                keyStates[KEY_RIGHT]=0;
                break;

           default:
           
           int gameAction = getGameAction(keyCode);

            if(gameAction == UP)keyStates[KEY_UP]=0;
            if(gameAction==LEFT)keyStates[KEY_LEFT]=0;
            if(gameAction==RIGHT)keyStates[KEY_RIGHT]=0;
            if(gameAction == DOWN)keyStates[KEY_DOWN]=0;            
           
        }
    }
}
