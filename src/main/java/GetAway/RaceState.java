/*
 * Runs the road view of a race: the constructor builds the road segment sprites, a dithered stripe
 * overlay and the background tile index table inside one GraphicObjectManager. loadTrack reads a
 * binary track file and the sprite, car and background resources it names, then hands the image
 * data to MainApplication.effects, avatar and cars. Each tick, advance moves the player along the
 * track segments and runs the countdown, the race timer and the end stages. draw places each
 * visible segment from roadCodes, stores slot coordinates for roadside sprites and paints. State
 * lives in static fields, and advance does nothing until loadTrack has loaded a track.
 */
package GetAway;

import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;
import com.siemens.mp.game.TiledBackground;
import com.siemens.mp.game.Vibrator;
import com.siemens.mp.io.File;

import java.io.DataInputStream;

import javax.microedition.io.Connector;

/**
 * Simulates and displays the race
 */
class RaceState
{

/**
 * Number of visible road segments
 */
	public static final int	ROAD_VARIANTS		= 10;
/**
 * Number of road side sprite slots
 */
	public static final int	SPRITE_SLOTS		= 16;
/**
 * Number of car types
 */
	public static int		carTypeCount;
	/**
	 * Race timer: elapsedTicks gains elapsed*timeScale per tick, and every 30000 ticks adds one to
	 * elapsedSeconds; with elapsed 100, three ticks give 40500, so seconds becomes 1 and ticks
	 * 10500.
	 */
	public static int		elapsedSeconds;
	public static int		elapsedTicks;
/**
 * Virtual speed to timer translator for time gap calculation
 */
	public static int		timeScale			= 135;
	/**
	 * Last accepted value of trackPos minus elapsedSeconds, changed only under the rules in
	 * advance.
	 */
	public static int		lastGap;
	/**
	 * trackLength is the segment count, trackPos the current segment (wraps to zero) and distance
	 * the progress inside it, in speed*milliseconds units with 30000 per segment.
	 */
	public static int		trackLength;
	public static int		trackPos;
	public static int		distance;
/**
 * Pause from starting countdown until the race starts
 */
	public static int		startDelay;
	/**
	 * stateTimer counts milliseconds toward the next countdown step; stage is -1 after loading,
	 * rises once per second to 4 at the start, is set to 5 near the end or 6 when the timer
	 * catches up, then becomes 7 or 8 once the car stops.
	 */
	public static int		stateTimer;
	public static int		stage;
	/**
	 * lastSteer holds the part of the current segment's curve offset already passed to the avatar;
	 * pendingSteer is only ever reset to 0 here.
	 */
	public static int		pendingSteer;
	public static int		lastSteer;
/**
 * Scroll offset for city map background
 */
	public static int		scrollOffset;
	/**
	 * Per visible row: left edge x, right edge x, baseline y and lane code; index ROAD_VARIANTS
	 * holds the far edge of the last row, hence size 11.
	 */
	public static int		slotX[];
	public static int		slotRight[];
	public static int		slotY[];
	public static int		slotLane[];
	/**
	 * Horizontal shift of the stripe overlay, 0 or 1, giving x positions -1 or 0.
	 */
	public static byte		stripeParity;
	public static byte		loaded;
/**
 * If set, the road has to be redrawn
 */
	public static byte		redraw;
/**
 * Storage for road code and the lane sequence
 */
	public static byte		roadCodes[];
	public static byte		laneCodes[];
	public static int		spriteIndex[];
/**
 * Selects one of the two alternating road frame sets
 */
	public static byte		frameSet;
	/**
	 * Map size in pixels, giving a table of 26 by 10 tiles.
	 */
	public static int		mapWidth = 208, mapHeight = 80;
	public static byte		mapTiles[];
	public Sprite			roadSprites[];
	public Sprite			stripeSprite;
	public TiledBackground	mapBackground;
	public GraphicObjectManager	objects;
/**
 * Number of road height variants
 */
	public static final int	VIEW_ROWS			= 5;
	/**
	 * Row height in pixels, indexed by height variant and then view row; the last variant is the
	 * tallest and sets each road sprite's frame height.
	 */
	public static byte		roadHeights[][]		= {
														{2, 2, 2, 1, 1, 1, 1, 1, 1, 1},
														{3, 3, 3, 2, 2, 2, 2, 1, 1, 1},
														{4, 4, 4, 3, 3, 3, 3, 2, 2, 2},
														{5, 5, 5, 4, 4, 4, 4, 3, 3, 2},
														{6, 6, 6, 5, 5, 5, 4, 4, 4, 3}
												};

/**
 * Different curve frames
 */
	public static final int	FRAME_TYPES			= 5;

/**
 * Different curve path types * different curve frames
 */
	public static byte		curveOffsets[][]	= {
														{-7, -7, -6, -6, -5, -5, -5, -4, -4, -3},
														{-5, -5, -5, -4, -4, -4, -3, -3, -3, -3},
														{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
														{5, 5, 5, 4, 4, 4, 3, 3, 3, 3},
														{7, 7, 6, 6, 5, 5, 5, 4, 4, 3}
												};
/**
 * Pixel road width lookup table
 */
	public static byte		roadWidths[]		= {60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20};

/**
 * Inits bitmap resources
 */
	public RaceState()
	{
		new File();
		// One entry more than the rows, for the far edge written after the draw loop.
		slotY = new int[ROAD_VARIANTS + 1];
		slotX = new int[ROAD_VARIANTS + 1];
		slotRight = new int[ROAD_VARIANTS + 1];
		slotLane = new int[ROAD_VARIANTS + 1];
		spriteIndex = new int[ROAD_VARIANTS];
		byte texture[];
		loaded = 0;
		trackLength = 0;
		stripeParity = 0;
		objects = new GraphicObjectManager();
		mapBackground = null;
		// Tile index table, 10 rows of 26 entries.
		mapTiles = new byte[(mapHeight >> 3) * (mapWidth >> 3)];

		// Each cell gets its own increasing index, starting at 3, in reading order; row 1, column
		// 0 gets 29.
		for (int j = 0; j < (mapHeight >> 3); j++)
			for (int i = 0; i < (mapWidth >> 3); i++)
				mapTiles[j * (mapWidth >> 3) + i] = (byte) (j * (mapWidth >> 3) + i + 3);

		roadSprites = new Sprite[ROAD_VARIANTS];
/* 
 * Loads textures and creates road sprites
 */
		for (int i = 0; i < ROAD_VARIANTS; i++)
		{
			// Bytes per file: row bytes ((width>>3)+3) times tallest height times 50 frames (5
			// heights, 5 curve types, 2 variants); row 0 gives 10*6*50 = 3000 bytes.
			texture = ResourceLoader.readResource("gfx\\road" + i + ".bit", (((roadWidths[i] >> 3) + 3) * roadHeights[VIEW_ROWS - 1][i] * VIEW_ROWS * FRAME_TYPES * 2), 0);
			byte mask[] = ResourceLoader.readResource("gfx\\road" + i + ".msk", (((roadWidths[i] >> 3) + 3) * roadHeights[VIEW_ROWS - 1][i] * VIEW_ROWS * FRAME_TYPES * 2), 0);
			// Sprite width is those row bytes times 8, 80 pixels for row 0.
			roadSprites[i] = new Sprite(texture, 0, (((roadWidths[i] >> 3) + 3) << 3), roadHeights[VIEW_ROWS - 1][i], mask, 0, VIEW_ROWS * FRAME_TYPES * 2);
			roadSprites[i].setVisible(true);
			objects.addObject(roadSprites[i]);

			texture = null;
			mask = null;
		}

/* 
 * Create the dithered horizontal stripe overlay
 */
		texture = new byte[(((GameCanvas.screenWidth >> 3) + 1) * ((GameCanvas.screenHeight >> 1) + 1)) * 2];
		byte mask[] = new byte[(((GameCanvas.screenWidth >> 3) + 1) * ((GameCanvas.screenHeight >> 1) + 1)) * 2];
		// Each pair of rows gets two complementary alternating bit patterns; the mask is fully set
		// so the whole area is drawn.
		for (int j = 0; j < (GameCanvas.screenHeight >> 1) * 2; j += 2)
		{
			for (int i = 0; i < (GameCanvas.screenWidth >> 3) + 1; i++)
			{
				texture[j * ((GameCanvas.screenWidth >> 3) + 1) + i] = (byte) 0xAA;
			}
			for (int i = 0; i < (GameCanvas.screenWidth >> 3) + 1; i++)
			{
				texture[(j + 1) * ((GameCanvas.screenWidth >> 3) + 1) + i] = (byte) 0x55;
			}
		}
		for (int i = 0; i < ((GameCanvas.screenWidth >> 3) + 1) * ((GameCanvas.screenHeight >> 1) + 1) * 2; i++)
		{
			mask[i] = (byte) 0xFF;
		}

		// One byte wider than the screen, so the -1 or 0 shift from stripeParity still covers it.
		stripeSprite = new Sprite(texture, 0, (((GameCanvas.screenWidth >> 3) + 1) << 3), (((GameCanvas.screenHeight >> 1) + 1) * 2), mask, 0, 1);
		stripeSprite.setVisible(true);
		objects.insertObject(stripeSprite, 0);

		texture = null;
		mask = null;
	}

/**
 * Loads the track map and inits the car sprites
 * @param name 
 */
	public void loadTrack( String name )
	{
		// Every per-race counter is reset so loadTrack can be called again for a new race.
		elapsedSeconds = 0;
		elapsedTicks = 0;
		lastGap = 0;
		trackPos = 0;
		distance = 1;
		loaded = 0;
		redraw = 0;
		pendingSteer = 0;
		lastSteer = 0;
		trackLength = 0;
		frameSet = 0;
		stage = -1;
		stateTimer = 0;
		try
		{
/* 
 * Inits and loads a binary map from the resources
 */
			DataInputStream mapStream = Connector.openDataInputStream("resource:GetAway\\" + name);
			// Reused for every two-byte read: header words and segment records.
			byte lengthBuffer[] = new byte[2];
			mapStream.readFully(lengthBuffer);
			trackLength = 0;
/*
 * Converts two signed bytes to an unsigned int
 */
			trackLength |= (lengthBuffer[0] & 0x7F);
			if (lengthBuffer[0] < 0) trackLength |= 0x80;
			trackLength |= ((lengthBuffer[1] & 0x7F) << 8);
			if (lengthBuffer[1] < 0) trackLength |= 0x8000;

			mapStream.readFully(lengthBuffer);
			startDelay = 0;
			startDelay |= (lengthBuffer[0] & 0x7F);
			if (lengthBuffer[0] < 0) startDelay |= 0x80;
			startDelay |= ((lengthBuffer[1] & 0x7F) << 8);
			if (lengthBuffer[1] < 0) startDelay |= 0x8000;
			// The second header word is scaled from seconds to milliseconds.
			startDelay *= 1000;
			
			// Two bytes per segment: the road code, whose low three bits select a curveOffsets row
			// and higher bits the height variant, and the lane code.
			roadCodes = new byte[trackLength];
			laneCodes = new byte[trackLength];
			for (int i = 0; i < trackLength; i++)
			{
				mapStream.readFully(lengthBuffer);
				roadCodes[i] = lengthBuffer[0];
				laneCodes[i] = lengthBuffer[1];
			}

			byte textByte[] = new byte[1];
			byte textBuffer[][] = new byte[SPRITE_SLOTS][];
			// Sixteen roadside sprite file names, each ending at a 0x0D byte and held zero-padded
			// in 32 bytes; a longer name throws and is caught below, which ends the load.
			for (int i = 0; i < SPRITE_SLOTS; i++)
			{
				int index = 0;
				textBuffer[i] = new byte[32];
				mapStream.read(textByte);
				while (textByte[0] != 0x0D)
				{
					textBuffer[i][index++] = textByte[0];
					mapStream.read(textByte);
				}
			}

			// Names of the three player car files, in the same format.
			byte car[][] = new byte[3][];
			for (int i = 0; i < 3; i++)
			{
				int index = 0;
				car[i] = new byte[32];
				mapStream.read(textByte);
				while (textByte[0] != 0x0D)
				{
					car[i][index++] = textByte[0];
					mapStream.read(textByte);
				}
			}

			// One signed byte gives the number of car types that follow.
			mapStream.read(textByte);
			carTypeCount = textByte[0];

			byte textCar[][] = new byte[carTypeCount][];
			for (int i = 0; i < carTypeCount; i++)
			{
				int index = 0;
				textCar[i] = new byte[32];
				mapStream.read(textByte);
				while (textByte[0] != 0x0D)
				{
					textCar[i][index++] = textByte[0];
					mapStream.read(textByte);
				}
			}

			// Name of the background file.
			byte textBackground[] = new byte[32];
			int index = 0;
			mapStream.read(textByte);
			while (textByte[0] != 0x0D)
			{
				textBackground[index++] = textByte[0];
				mapStream.read(textByte);
			}

			mapStream.close();

			byte spriteImage[][] = new byte[3][];
			byte spriteMask[][] = new byte[3][];
			// Per slot: 128 bytes for four 16x16 frames, 72 bytes for six 24x4 frames, 32 bytes
			// for one 16x16 frame.
			spriteImage[0] = new byte[(16 * 16 * 4 * SPRITE_SLOTS) / 8];
			spriteImage[1] = new byte[(4 * 24 * 6 * SPRITE_SLOTS) / 8];
			spriteImage[2] = new byte[(16 * 16 * SPRITE_SLOTS) / 8];
			spriteMask[0] = new byte[(16 * 16 * 4 * SPRITE_SLOTS) / 8];
			spriteMask[1] = new byte[(4 * 24 * 6 * SPRITE_SLOTS) / 8];
			spriteMask[2] = new byte[(16 * 16 * SPRITE_SLOTS) / 8];
			for (int i = 0; i < SPRITE_SLOTS; i++)
			{
				String spriteName = new String(textBuffer[i]);

				mapStream = Connector.openDataInputStream("resource:GetAway\\sprites\\" + spriteName);
				// Each sprite file holds its three images and then its three masks, written at
				// slot i's offset.
				mapStream.readFully(spriteImage[0], i * ((16 * 16 * 4) / 8), ((16 * 16 * 4) / 8));
				mapStream.readFully(spriteImage[1], i * ((24 * 4 * 6) / 8), ((24 * 4 * 6) / 8));
				mapStream.readFully(spriteImage[2], i * ((16 * 16) / 8), ((16 * 16) / 8));
				mapStream.readFully(spriteMask[0], i * ((16 * 16 * 4) / 8), ((16 * 16 * 4) / 8));
				mapStream.readFully(spriteMask[1], i * ((24 * 4 * 6) / 8), ((24 * 4 * 6) / 8));
				mapStream.readFully(spriteMask[2], i * ((16 * 16) / 8), ((16 * 16) / 8));
				mapStream.close();

				mapStream = null;
			}
			MainApplication.effects.createSprites(spriteImage, spriteMask, SPRITE_SLOTS);
			spriteImage = null;
			spriteMask = null;

/* 
 * Inits player car sprites
 */
			byte carImage[] = new byte[(16 * 16 * 4 * 3) / 8];
			byte carMask[] = new byte[(16 * 16 * 4 * 3) / 8];
			for (int i = 0; i < 3; i++)
			{
				String carName = new String(car[i]);

				mapStream = Connector.openDataInputStream("resource:GetAway\\pcar\\" + carName);
				mapStream.readFully(carImage, i * ((16 * 16 * 4) / 8), ((16 * 16 * 4) / 8));
				mapStream.readFully(carMask, i * ((16 * 16 * 4) / 8), ((16 * 16 * 4) / 8));
				mapStream.close();

				mapStream = null;
			}
			MainApplication.avatar.createSprite(carImage, carMask, 3);
			carImage = null;
			carMask = null;

/* 
 * Inits car type sprites
 */
			byte carTypeImage[][] = new byte[3][];
			byte carTypeMask[][] = new byte[3][];
			// Car type files share the roadside sprite layout.
			carTypeImage[0] = new byte[carTypeCount * ((16 * 16 * 4) / 8)];
			carTypeImage[1] = new byte[carTypeCount * ((4 * 24 * 6) / 8)];
			carTypeImage[2] = new byte[carTypeCount * ((16 * 16) / 8)];
			carTypeMask[0] = new byte[carTypeCount * ((16 * 16 * 4) / 8)];
			carTypeMask[1] = new byte[carTypeCount * ((4 * 24 * 6) / 8)];
			carTypeMask[2] = new byte[carTypeCount * ((16 * 16) / 8)];
			for (int i = 0; i < carTypeCount; i++)
			{
				String carTypeName = new String(textCar[i]);

				mapStream = Connector.openDataInputStream("resource:GetAway\\cars\\" + carTypeName);
				mapStream.readFully(carTypeImage[0], i * ((16 * 16 * 4) / 8), ((16 * 16 * 4) / 8));
				mapStream.readFully(carTypeImage[1], i * ((24 * 4 * 6) / 8), ((24 * 4 * 6) / 8));
				mapStream.readFully(carTypeImage[2], i * ((16 * 16) / 8), ((16 * 16) / 8));
				mapStream.readFully(carTypeMask[0], i * ((16 * 16 * 4) / 8), ((16 * 16 * 4) / 8));
				mapStream.readFully(carTypeMask[1], i * ((24 * 4 * 6) / 8), ((24 * 4 * 6) / 8));
				mapStream.readFully(carTypeMask[2], i * ((16 * 16) / 8), ((16 * 16) / 8));
				mapStream.close();

				mapStream = null;
			}
			MainApplication.cars.createCarSprites(carTypeImage, carTypeMask, carTypeCount);
			carTypeImage = null;
			carTypeMask = null;

/* 
 * Free the old, create the new map background
 */
			if (mapBackground != null)
			{
				// Removing the old background keeps repeated loads from stacking backgrounds in
				// the manager.
				objects.deleteObject(mapBackground);
				mapBackground = null;
			}

			String background = new String(textBackground);

			// 26 bytes per pixel row times 80 rows, 2080 bytes.
			byte backgroundTiles[] = new byte[(mapWidth >> 3) * mapHeight];

			mapStream = Connector.openDataInputStream("resource:GetAway\\background\\" + background);
			mapStream.readFully(backgroundTiles);
			mapStream.close();
			mapStream = null;

			mapBackground = new TiledBackground(backgroundTiles, null, mapTiles, (mapWidth >> 3), (mapHeight >> 3));
			mapBackground.setVisible(true);
			objects.insertObject(mapBackground, 0);

			backgroundTiles = null;

		}
		catch (Exception e)
		{
			// Any read or format error prints and leaves the track unloaded, so advance does
			// nothing and runLevel does not race it.
			System.err.println("load track io error" + name);
			return;
		}

/* 
 * Map is loaded, the road has to be drawn
 */
		loaded = 1;
		redraw = 1;
	}

/**
 * Advances the game and checks if the way ahead is free
 */
	public void advance( int elapsed )
	{
		if (loaded == 0) return;
		// With speed 100 and 50 ms, distance gains 5000, so a segment takes six ticks.
		distance += Avatar.speed * elapsed;
		int lanePoints = 0;
		// i is the row ahead checked for a car and grows with each segment crossed; lanePoints
		// collects the sideways shift for the avatar.
		int i = 1;

/* 
 * Advance over whole segments as long as no car blocks the way
 */
		while (distance > 30000)
		{
			// Checks row i at the integer part of positionFixed, which has 10 fraction bits,
			// shifted by the curve movement so far; zero means the way is free.
			if (MainApplication.cars.findCarAt(i, (Avatar.position >> 10) + lanePoints) == 0)
			{
/* 
 * Calculate how much the car moved inside the segment the sprite is attached to
 */
				lanePoints += curveOffsets[roadCodes[trackPos] & 7][0] - lastSteer;
				pendingSteer = 0;
				lastSteer = 0;

				if (distance == 0) distance++;
				distance -= 30000;

/* ...and advance to the next segment
 */
				trackPos++;

/* 
 * Near the end of the track
 */
				if (trackPos == trackLength - 15)
				{
/* 
 * Display a flag
 */
					MainApplication.hud.setIconFrame(5);
					// The flag appears 15 segments before the end.
					stage = 5;
				}

				trackPos %= trackLength;
/* 
 * Alternate the road frames per segment to give some feeling of motion
 */
				if (redraw == 0)
				{
					// draw clears redraw, so the frame set flips at most once per painted frame.
					redraw = 1;
					frameSet ^= 1;
				}
				i++;
				continue;
			}
/* 
 * A car blocks the way: vibrate and slow down
 */
			if (MainApplication.vibrationEnabled == 1)
			{
				Vibrator.triggerVibrator(100);
			}
			// When blocked, distance stays above 30000 and the check repeats next tick; speed
			// drops to 55, with speedFixed set to 55 shifted left by 10.
			if (Avatar.speed > CarSprites.SPEED_LIMIT)
			{
				Avatar.speedFixed = CarSprites.SPEED_LIMIT - 20 << 10;
				Avatar.speed = CarSprites.SPEED_LIMIT - 20;
			}
			break;
		}

		// Share of the row-0 offset for the distance covered; offset -7 at 15000 gives -3, since
		// integer division truncates toward zero.
		int interpolatedPoints = (curveOffsets[roadCodes[trackPos] & 7][0] * (distance - pendingSteer)) / 30000;

/* 
 * Calculate how much the car moved inside the current segment
 */
		if (Math.abs(interpolatedPoints) > Math.abs(lastSteer))
		{
			// Applied only while the magnitude grows, so a shift already made in a segment is
			// never undone; lastSteer -3 and a new -5 add -2.
			lanePoints += (interpolatedPoints - lastSteer);

			lastSteer = interpolatedPoints;
		}

		MainApplication.avatar.moveBy(lanePoints, elapsed);

		if (stage < 4)
		{
			// Every 1000 ms the stage steps from -1 to 0, 1, 2 and 3, showing those icon frames,
			// then 4 clears the icon.
			stateTimer += elapsed;
			if (stateTimer > 1000)
			{
				stateTimer = 0;
				stage++;
/* 
 * Signal the race start - flag down
 */
				if (stage == 4)
				{
					MainApplication.hud.setIconFrame(-1);
				}
				else
				{
/* 
 * Show the number of seconds till the race starts
 */
					MainApplication.hud.setIconFrame(stage);
				}
			}
		}

		if (stage == 3 || stage == 4)
		{
/* 
 * Waiting for the start? Count down the delay
 */
			if (startDelay > 0)
				startDelay -= elapsed;
/* 
 * Time to start the timer
 */
			if (startDelay <= 0)
			{
				// The timer starts once the delay has run out, during stage 3 or 4.
				startDelay = 0;
/* 
 * Keep track of current time
 */
				elapsedTicks += (elapsed * timeScale);

				// One timer unit per 30000 ticks matches one segment per 30000 distance units, so
				// at timeScale 135 the timer moves like a car at speed 135.
				while (elapsedTicks > 30000)
				{
					elapsedTicks -= 30000;
					elapsedSeconds++;
				}
/* 
 * Has the timer caught up with the car?
 */
				if (elapsedSeconds >= trackPos)
				{
/* 
 * Display a flag
 */
					MainApplication.hud.setIconFrame(4);
					// The timer has reached the car's segment count, ending the race.
					stage = 6;
				}

/* 
 * Calculate the difference between the traveled virtual space and distance measured from timer
 */
				int gap = trackPos - elapsedSeconds;
				if (gap > lastGap && Avatar.speed > timeScale ||
					gap < lastGap && Avatar.speed < timeScale ||
					gap > 1 || gap < -1)
				{
					lastGap = gap;
				}
			}
		}

		if (stage == 5 || stage == 6)
		{
/* 
 * Wait till the car stands still, then move on to the next stage
 */
			if (Avatar.speed == 0)
			{
				// Stage 5 becomes 7 and stage 6 becomes 8.
				stage += 2;			
			}
		}
	}

/**
 * Paints the track lines, the road and the map background
 */
	public void draw()
	{
/* 
 * Init curve vars
 */
		int laneX = (GameCanvas.screenWidth - roadWidths[0]) >> 1;
		int laneY = GameCanvas.screenHeight;
		// Far-edge y before this draw, used for the stripe parity.
		int oh = 0;
		if (redraw == 1)
		{
			int i;

			for (i = 0; i < ROAD_VARIANTS; i++)
			{
				// The modulo needs a loaded track with a nonzero trackLength.
				int index = (trackPos + i) % trackLength;
				int curve = roadCodes[index] & 7;
				int h = (roadCodes[index] >> 3);

				// Curve type times 5 plus height; frame variant 1 adds 25, so frames 0 to 49 match
				// the 50 loaded.
				spriteIndex[i] = curve * VIEW_ROWS + h;

				// The row's bottom sits at laneY, so rows stack upward from the screen bottom.
				roadSprites[i].setPosition(laneX - 11, laneY - roadHeights[h][i]);
/* 
 * Select the part of the line sprite to be painted
 */
				roadSprites[i].setFrame(spriteIndex[i] + frameSet * VIEW_ROWS * FRAME_TYPES);

				slotX[i] = laneX;
				slotRight[i] = laneX + roadWidths[i];
				slotY[i] = laneY;
				slotLane[i] = laneCodes[index];
/* 
 * Draw additional sprites on the road
 */
				MainApplication.effects.updateSprites(i);
/* 
 * Add segment curve offset	
 */
				laneX += curveOffsets[curve][i] - ((roadWidths[i + 1] - roadWidths[i]) >> 1);
				laneY -= roadHeights[h][i];

				if (i == VIEW_ROWS)
				{
					MainApplication.updateFrame();
				}
			}

			// After the loop i is 10, so this stores the far edge of the last row.
			slotX[i] = laneX;
			slotRight[i] = laneX + roadWidths[i];
			oh = slotY[i];

			slotY[i] = laneY;

/* 
 * Apply the curve to the map background
 */
			mapBackground.setPositionInMap((scrollOffset >> 3), 0);
			scrollOffset += curveOffsets[roadCodes[trackPos] & 7][0];

		}
		else
			oh = slotY[ROAD_VARIANTS];

		// Without a redraw, oh equals the current y, so the shift flips on every draw; with one,
		// it flips only if the far edge kept its parity.
		if ((slotY[ROAD_VARIANTS] & 1) == (oh & 1))
		{
			stripeParity ^= 1;
		}
		stripeSprite.setPosition(stripeParity - 1, slotY[ROAD_VARIANTS]);

		redraw = 0;

		// Painted into the canvas buffer starting at its top-left corner.
		objects.paint(MainApplication.canvas.buffer, 0, 0);
	}
}
