/*
 * Drives the whole game from the MIDlet lifecycle. The constructor makes the canvas current.
 * startApp shows a startup image, builds the shared RaceState and menu, and loads settings. It
 * then loops on the menu until finished becomes nonzero, saving settings before exit. runLevel is
 * the in-level loop: it creates the per-level objects in public static fields that other classes
 * read directly, and waits for a key. On each tick it applies speed input by stage, updates HUD and
 * sound, draws the frame and calls updateFrame. Because these statics are shared globals, runLevel
 * must set them before any per-frame code runs, and it nulls them on every exit path.
 */
package GetAway;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainApplication extends MIDlet
{


    
    
    /**
     * Kept so destroyApp can clear the current displayable; assigned only in the constructor.
     */
    private static Display displayInterface;


    /**
     * Single drawing surface and key-state source used by every class through this static field.
     */
    public static GameCanvas canvas;


    /**
     * Two independent timers: timer paces runLevel's loop and supplies its per-tick delta, while
     * clock supplies the delta used inside updateFrame.
     */
    public static FrameTimer timer;
    public static FrameTimer clock;







///////////////
    public static RaceState levelState;
    /**
     * Per-level objects, created at the start of runLevel and set back to null when it returns;
     * only levelState and menu outlive a level.
     */
    public static SpriteBoard effects  ;
    public static Avatar avatar        ;
    public static CarSprites cars           ;
    public static Hud hud               ;
    public static MenuController menu                  ;
    public static SoundPlayer music       ;
////////////
    public static byte finished    = 0;

    
    
// save
       public static byte soundEnabled                               = 1;
       /**
        * These four bytes plus saveSlots make up the 8-byte settings record, stored as sound,
        * vibration, control mode, speed, then saveSlots; vibration comes before control mode in
        * the file even though the fields are declared the other way round.
        */
       public static byte controlMode                                = 1;
       public static byte vibrationEnabled                                 = 1;
       public static byte speedSetting                               = 1;
       /**
        * The four save slots, each a track index, kept as bytes 4 to 7 of the record.
        */
       public static byte[] saveSlots;
/////////////////        

    private static boolean paused = false;
        
    
    

    //-----------------------------------------------------------------------------------------------------------------------
    public MainApplication()
    {
    	
    	    // Allocated first, so loadSettings and saveSettings always find the four slots even if
    	    // the canvas setup below throws.
    	    saveSlots=new byte[4];
    	

        // A failure creating the display or canvas is only printed; construction still completes
        // with whatever fields were assigned.
        try
        {
            displayInterface = Display.getDisplay(this);
            canvas = new GameCanvas();

            displayInterface.setCurrent(canvas);
        } catch (NullPointerException ex)
        {
            System.out.println("NullPointerException caught:" + ex.getMessage());
        } catch (IllegalArgumentException ex)
        {
            System.out.println("IllegalArgumentException caught:" + ex.getMessage());
        } catch (Exception ex)
        {
            System.out.println("Exception caught:" + ex.getMessage());
        }
    }
    
    
    
    

    //-----------------------------------------------------------------------------------------------------------------------
    protected void startApp()
    {
        // drawMessage clears the buffer and shows messageBits, so that image is on screen while
        // the startup bitmap is being read.
        canvas.drawMessage();

        // 1040 bytes is exactly 104 * 80 / 8, one bit per pixel for the 104 by 80 region drawn
        // next.
        byte[] startupBitmap=ResourceLoader.readResource("gfx\\startup.bit",1040,0);
        
        canvas.buffer.setPixels(startupBitmap,0,0,104,80);
        canvas.flushToScreen();

        // Created before the menu runs, because runLevel loads each level into this one shared
        // instance.
        levelState = new RaceState();
        
        menu = new MenuController();
        // Loaded after the defaults of 1 are in place, so stored values replace them before the
        // menu loop reads them.
        loadSettings();

            // The menu loop has no sleep; it repeats input, render and flush until something sets
            // finished to a nonzero value.
            while(finished==0)
            {
                MenuController.handleInput();
                MenuController.render();
                canvas.flushToScreen();
            }
            
            // Settings are written only on this normal exit path; pauseApp and an external call to
            // destroyApp do not save them.
            saveSettings();
            destroyApp(false);
            
    }
    
    //--------------------------------------------------------------------------------------------------------------------------
    protected void pauseApp()
    {
        paused = true;
    }
    
    //---------------------------------------------------------------------------------------------------------------------------
    protected void destroyApp(boolean unconditional)
    {
        displayInterface.setCurrent(null);        
        notifyDestroyed();
    }


    //--------------------------------------------------------------------------------------------------------------------------
    static void loadSettings()
    {
	// Reads the 8-byte record from some.cfg; a negative descriptor from open returns at once and
	// keeps the current values.
	com.siemens.mp.io.File road=new com.siemens.mp.io.File();
	byte[] buffer=new byte[8];

        try
        {
         int fd=road.open("some.cfg");
         if(fd<0)return;
         road.read(fd,buffer,0,8);
         road.close(fd);
         // Same byte order that saveSettings writes: 0 sound, 1 vibration, 2 control mode, 3
         // speed.
         soundEnabled=buffer[0];
         vibrationEnabled=buffer[1];
         controlMode=buffer[2];
         speedSetting=buffer[3];
         
  
         // Bytes 4 to 7 are copied into saveSlots unchanged.
         for(int i=0;i<4;i++)
         saveSlots[i]=buffer[4+i];
        }
        catch(java.io.IOException e)
        {
         System.err.println("road saving io exception"+e.getMessage());   
        }
       
        
 
    }



    //-------------------------------------------------------------------------------------------------------------------
    static void saveSettings()
    {
    	
	
	// Builds the record in the exact layout loadSettings expects and writes it to some.cfg; if
	// open returns a negative descriptor, nothing is saved.
	com.siemens.mp.io.File road=new com.siemens.mp.io.File();
        byte[] buffer;
        buffer = new byte[8];

        buffer[0]=soundEnabled;
        buffer[1]=vibrationEnabled;
        buffer[2]=controlMode;
        buffer[3]=speedSetting;
        for(int i=0;i<4;i++)
        buffer[4+i]=saveSlots[i];
	
        try
        {
         int fd=road.open("some.cfg");
         if(fd<0)
          {
          return;	
          }
         road.write(fd,buffer,0,8);
         road.close(fd);
        }
        catch(java.io.IOException e)
        {
         System.err.println("road saving io exception"+e.getMessage());   
        }
        
    }
    
    
    
    //--------------------------------------------------------------------------------------------------------------------------------
    // Clears the key slots, so the key that chose the race does not also pass the title page.
    public static void initRace()
    {
        canvas.resetKeys();
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public static void updateFrame()
    {
        
       // Uses clock rather than runLevel's tick delta, so the steering step is measured by its own
       // timer.
       int missedFrames  = clock.elapsedMillis();
       levelState.advance(missedFrames);
       avatar.handleInput(missedFrames);
       // Order matters: the avatar is drawn into the buffer, the frame is shown, and then the
       // strip saved before the avatar was drawn is put back, so the next frame starts without the
       // avatar.
       avatar.drawObjects();
       canvas.flushToScreen();
       avatar.restoreBackground();
        
    }

    //---------------------------------------------------------------------------------------------------------------------------------
    public static int runLevel(String levelFileName)
    {

    int missedFrames;
// create 
    timer     =new FrameTimer();
    clock         =new FrameTimer();

    // These constructors reset shared static state: Avatar zeroes speed and position, Hud replaces
    // its static sprites and SoundPlayer rebuilds the melodies with no track current.
    effects            =new SpriteBoard();
    cars               =new CarSprites();
    avatar             =new Avatar();
    hud                =new Hud();
    music     =new SoundPlayer();

    levelState.loadTrack(levelFileName);             // Make level
    
    // A track that failed to load is not raced: the per-level references are released and 0 is
    // returned, as for a lost race.
    if(RaceState.loaded==0)
    {
        timer=null;
        effects=null;
        cars =null;
        avatar=null;
        hud=null ;
        music=null ;
        return(0);
    }

    // Draws the 8 by 8 arrow at 89,2 over the loaded level, then polls every 10 ms until any key
    // slot is set.
    canvas.buffer.setPixels(MenuController.arrowBitmap,89,2,8,8);
    canvas.flushToScreen();

        while(canvas.anyKeyHeld()==0)
         timer.sleep(10);
    

    // The sprite is placed once before the loop, because handleInput repositions it only in stages
    // 3 and 4.
    avatar.positionSprite();

    // Both timers are read and the values dropped here, so the first tick is measured from this
    // point and not from their creation.
    timer.elapsedMillis(); 
    clock.elapsedMillis();

        for(;;)
        {

            // A zero delta means less than one timer unit has passed; the loop sleeps and retries,
            // so every update gets a positive delta, which accelerate needs because it ignores
            // zero.
            missedFrames  = timer.elapsedMillis();
            if(missedFrames==0)
                       {
                         timer.sleep(1);
                         continue;
                       }

            //-------------------------------------------------------------------------------------------------
            // key 0 leaves the level
            if(canvas.getKeyState(0)!=0)
            {
                // Leaving releases every per-level reference and stops the melody, then returns 0,
                // the same result as the stage 8 exit; only stage 7 returns 1.
                timer=null;
                effects=null;
                cars =null;
                avatar=null;                
                hud=null ;
                SoundPlayer.stopTrack();
                music=null ;
                return(0);
            }


            //-----------------------------------------------------------------------------------------------------
            if(RaceState.stage==3||RaceState.stage==4)
            {
                //-----------------
                //player input
                //-----------------
            if(controlMode==1)
            {
              // Control mode 1: holding DOWN slows the car and otherwise it speeds up every tick. In
              // any other mode only explicit keys act: UP speeds up, DOWN slows down, and with
              // neither pressed the speed stays the same.
              if(canvas.getKeyState(GameCanvas.KEY_DOWN)==0)
              {
		avatar.accelerate(missedFrames);
                
              }
              else
              {
		avatar.decelerate(missedFrames);
                
              }
            }
            else
            {
              if(canvas.getKeyState(GameCanvas.KEY_UP)==1)
              {
               avatar.accelerate(missedFrames);
              }
              if(canvas.getKeyState(GameCanvas.KEY_DOWN)==1)
              {
               avatar.decelerate(missedFrames);
              }

            }
            }
             
            // Stages 5 and 6 ignore the keys and only slow the car.
            if(RaceState.stage==5||RaceState.stage==6)
            {
		avatar.decelerate(missedFrames); 
              
             }
            
            //---------------------------
            //level update
            //---------------------------            
            hud.setLeftMarker(RaceState.trackPos*100/RaceState.trackLength);
            // Each marker's x is a percentage of trackLength; for example, trackPos 50 of
            // trackLength 200 gives 50 * 100 / 200 = 25. The right marker puts elapsedSeconds on the same
            // scale.
            hud.setRightMarker(RaceState.elapsedSeconds*100/RaceState.trackLength);

            // speedFixed >> 9 shows speed in units of 512, so the top speed of 150000 reads 292; lastGap
            // below 0 is shown as 0 by setRightDigits.
            hud.setLeftDigits(Avatar.speedFixed>>9);
            hud.setRightDigits(RaceState.lastGap);

            // speed % 40 * 8 / 40 picks a track from 0 to 7; for example, speed 125 gives
            // 5 * 8 / 40 = 1. playTrack switches only when the number changes.
            if(soundEnabled!=0)
            SoundPlayer.playTrack(Avatar.speed%40*8/40); // 8 tiers
                           
            levelState.draw();                 // draw level
            // Drawing goes level, cars, effects, then HUD, so later layers cover earlier ones.
            cars.updateCars(missedFrames);            
            
              effects.paint();            
              hud.draw();
              // Saves the bottom strip after everything except the avatar is drawn; updateFrame
              // then draws the avatar, shows the frame and restores this strip.
              avatar.saveBackground();
               
              updateFrame();
             
              // Checked after the frame is shown, so the final frame is visible. Stage 7 returns 1
              // and stage 8 returns 0, and both release the per-level objects.
              if(RaceState.stage==7)
              {
	        timer        =null ;
	        effects          =null ;
	        cars    		  =null ;
	        avatar             =null ;                
	        hud      =null ;
	        SoundPlayer.stopTrack();
	        music     =null ;                
                return(1);
              }

             if(RaceState.stage==8)
              {
                    timer        =null ;
	            effects          =null ;
	            cars    		  =null ;
	            avatar             =null ;                
	            hud      =null ;
	            SoundPlayer.stopTrack();
	            music     =null ;                
                    return(0);	
                }
             }
           }

}
