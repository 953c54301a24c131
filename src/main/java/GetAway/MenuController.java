/*
 * Runs the menu as a small state machine over screen, which indexes screenBitmaps and the cursor
 * tables, and cursor. handleInput acts on keys, render draws the screen, the arrow and any option
 * marks or save labels, and showTransition fades to a new screen. Picture pages for help, intro,
 * outro, quit and track preview are loaded into the spare entry PAGE_LAST_INDEX, and each page
 * waits for a key. playTrack drops the menu bitmaps, runs a race through MainApplication.runLevel
 * and then reloads them.
 */
package GetAway;

class MenuController
{
    public static int cursor;
    /**
     * Screens 0..3 come from the main, options, load and save files, 4 is loading, and 5
     * (PAGE_LAST_INDEX) holds pages. The same index is used for screenBitmaps, optionValues,
     * cursorX and cursorY.
     */
    public static int screen;
    /**
     * The index into trackNames for the next race, 0..23. It is copied to and from
     * MainApplication.saveSlots.
     */
    public static byte selection;
    public static int PAGE_LAST_INDEX = 5;
    /**
     * The number of cursor rows per screen, used as the modulus for up and down. Screen 1 uses 4
     * rows.
     */
    public static int[] optionValues = new int[]{7, 4, 5, 5, 1, 1};
    public static byte[] arrowBitmap;
    public static byte[] dotBitmap;
    public static byte[][] screenBitmaps;
    public static byte[][] fontBitmaps;
    public static String[] menuFiles = new String[]{"menu\\main.bit", "menu\\options.bit", "menu\\load.bit", "menu\\save.bit", "menu\\loading.bit"};
    /**
     * trackNames and regionNames are parallel arrays of 24 entries. A save slot's label is the
     * region name followed by the index, so 5 gives "forest5".
     */
    public static String[] trackNames = new String[]{"creek1", "creek2", "creek3", "creek4", "land1", "land2", "land3", "land4", "des1", "des2", "des3", "des4", "des21", "des22", "des23", "des24", "mount1", "mount2", "mount3", "mount4", "darkc1", "darkc2", "darkc3", "darkc4"};
    public static String[] regionNames = new String[]{"aalen", "aalen", "aalen", "aalen", "forest", "forest", "forest", "forest", "desert", "desert", "desert", "desert", "desert", "desert", "desert", "desert", "mountn", "mountn", "mountn", "mountn", "dcity", "dcity", "dcity", "dcity"};
    public static final int MAX_CURSOR_STEPS = 24;
    /**
     * Arrow positions per screen and row, in pixels on the 104x80 buffer. Screen 5 has a single
     * position at (89, 2), the same spot where the page loops draw the arrow.
     */
    public static int[][] cursorX = new int[][]{{21, 21, 21, 21, 21, 21, 21}, {20, 20, 20, 20, 20}, {20, 20, 20, 20, 20}, {20, 20, 20, 20, 20}, {0}, {89}};
    public static int[][] cursorY = new int[][]{{5, 15, 25, 35, 45, 55, 65}, {25, 35, 45, 55, 65}, {25, 35, 45, 55, 65}, {25, 35, 45, 55, 65}, {0}, {2}};
    public static FrameTimer timer;
    public static TextRenderer textRenderer;

    public MenuController()
    {
        timer = new FrameTimer();
        textRenderer = new TextRenderer();
        screen = 0;
        cursor = 0;
        selection = 0;
        // 8 bytes make one 8x8 bitmap at one bit per pixel.
        arrowBitmap = ResourceLoader.readResource("gfx\\arrow.bit", 8, 0);
        dotBitmap = ResourceLoader.readResource("gfx\\dot.bit", 8, 0);
        loadScreen(0);
    }

    public static void loadScreen(int s)
    {
        cursor = 0;
        // Reads 36 glyphs of 5 bytes each from the same file, glyph i at offset 5 * i.
        fontBitmaps = new byte[36][];
        for (int i = 0; i < 36; i++)
            fontBitmaps[i] = ResourceLoader.readResource("gfx\\font.bit", 5, 5 * i);
        // The array has six entries but only 0..4 are loaded here; entry PAGE_LAST_INDEX is filled
        // whenever a page is shown. Each 1040-byte bitmap is 104 x 80 pixels at one bit each.
        screenBitmaps = new byte[PAGE_LAST_INDEX + 1][];
        for (int i = 0; i < PAGE_LAST_INDEX; i++)
            screenBitmaps[i] = ResourceLoader.readResource(menuFiles[i], 1040, 0);
        showTransition(s);
        // Clears any latched key so that the next handleInput does not act on it in the new
        // screen.
        MainApplication.canvas.resetKeys();
    }

    public static void clearScreens()
    {
        // Releases the menu and font bitmaps. render, drawText and showTransition need loadScreen
        // to run again before they use these arrays.
        fontBitmaps = null;
        screenBitmaps = null;
    }

    /**
     * Acts on one key per call. resetKeys after each handled key makes one press count once.
     */
    public static void handleInput()
    {
        if (MainApplication.canvas.getKeyState(GameCanvas.KEY_RIGHT) != 0)
        {
            switch (screen)
            {
                case 0: // '\0'
                    // On the main screen the rows are: 0 intro followed by the first track, 1
                    // race, 2 load, 3 save, 4 options, 5 the four help pages, 6 quit.
                    switch (cursor)
                    {
                        case 0: // '\0'
                            playIntro();
                            break;

                        case 1: // '\001'
                            playTrack();
                            break;

                        case 2: // '\002'
                            screen = 2;
                            showTransition(2);
                            break;

                        case 3: // '\003'
                            showTransition(3);
                            break;

                        case 4: // '\004'
                            showTransition(1);
                            break;

                        case 5: // '\005'
                            // Each help page polls for any held key, flushing every 10 ms. The
                            // next page is then loaded into the same entry, and after page 4 the
                            // menu fades back to the main screen.
                            screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("help\\page1.bit", 1040, 0);
                            showTransition(PAGE_LAST_INDEX);
                            MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
                            MainApplication.canvas.flushToScreen();
                            while (MainApplication.canvas.anyKeyHeld() == 0)
                            {
                                timer.sleep(10);
                                MainApplication.canvas.flushToScreen();
                            }

                            screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("help\\page2.bit", 1040, 0);
                            showTransition(PAGE_LAST_INDEX);
                            MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
                            MainApplication.canvas.flushToScreen();
                            while (MainApplication.canvas.anyKeyHeld() == 0)
                            {
                                timer.sleep(10);
                                MainApplication.canvas.flushToScreen();
                            }

                            screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("help\\page3.bit", 1040, 0);
                            showTransition(PAGE_LAST_INDEX);
                            MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
                            MainApplication.canvas.flushToScreen();
                            while (MainApplication.canvas.anyKeyHeld() == 0)
                            {
                                timer.sleep(10);
                                MainApplication.canvas.flushToScreen();
                            }

                            screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("help\\page4.bit", 1040, 0);
                            showTransition(PAGE_LAST_INDEX);
                            MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
                            MainApplication.canvas.flushToScreen();
                            while (MainApplication.canvas.anyKeyHeld() == 0)
                            {
                                timer.sleep(10);
                                MainApplication.canvas.flushToScreen();
                            }

                            showTransition(0);
                            break;

                        case 6: // '\006'
                            showQuitPage();
                            break;
                    }
                    break;

                case 1: // '\001'
                    switch (cursor)
                    {
                        case 0: // '\0'
                            // XOR with 1 flips a 0/1 flag. The screen does not change, so the
                            // cursor keeps its row and render shows the new mark.
                            MainApplication.soundEnabled ^= 1;
                            break;

                        case 1: // '\001'
                            MainApplication.vibrationEnabled ^= 1;
                            break;

                        case 2: // '\002'
                            MainApplication.controlMode ^= 1;
                            break;

                        case 3: // '\003'
                            showTransition(0);
                            break;
                    }
                    break;

                case 2: // '\002'
                    switch (cursor)
                    {
                        case 0: // '\0'
                            // Loading copies the slot into selection, returns to the main screen,
                            // and only then sets cursor to 1, the race row. The order matters
                            // because showTransition resets cursor to 0.
                            selection = MainApplication.saveSlots[0];
                            showTransition(0);
                            cursor = 1;
                            break;

                        case 1: // '\001'
                            selection = MainApplication.saveSlots[1];
                            showTransition(0);
                            cursor = 1;
                            break;

                        case 2: // '\002'
                            selection = MainApplication.saveSlots[2];
                            showTransition(0);
                            cursor = 1;
                            break;

                        case 3: // '\003'
                            selection = MainApplication.saveSlots[3];
                            showTransition(0);
                            cursor = 1;
                            break;

                        case 4: // '\004'
                            showTransition(0);
                            break;
                    }
                    break;

                case 3: // '\003'
                    switch (cursor)
                    {
                        case 0: // '\0'
                            // Saving writes selection into the slot and stays on this screen, so
                            // render redraws the label at once. Row 4 returns to the main menu.
                            MainApplication.saveSlots[0] = selection;
                            break;

                        case 1: // '\001'
                            MainApplication.saveSlots[1] = selection;
                            break;

                        case 2: // '\002'
                            MainApplication.saveSlots[2] = selection;
                            break;

                        case 3: // '\003'
                            MainApplication.saveSlots[3] = selection;
                            break;

                        case 4: // '\004'
                            showTransition(0);
                            break;
                    }
                    break;
            }
            MainApplication.canvas.resetKeys();
        }
        // Left has no action of its own; it only clears the key state.
        if (MainApplication.canvas.getKeyState(GameCanvas.KEY_LEFT) != 0)
            MainApplication.canvas.resetKeys();
        if (MainApplication.canvas.getKeyState(GameCanvas.KEY_DOWN) != 0)
        {
            cursor++;
            // For example, on screen 0 with 7 rows, moving down from row 6 wraps to 0.
            cursor %= optionValues[screen];
            MainApplication.canvas.resetKeys();
        }
        if (MainApplication.canvas.getKeyState(GameCanvas.KEY_UP) != 0)
        {
            cursor--;
            // Adding the row count before the modulus keeps the result non-negative, since Java's
            // % keeps the sign: on screen 0, 0 - 1 + 7 gives 6.
            cursor += optionValues[screen];
            cursor %= optionValues[screen];
            MainApplication.canvas.resetKeys();
        }
    }

    public static void render()
    {
        // Needs screenBitmaps to be loaded; after clearScreens, nothing can be drawn until
        // loadScreen runs.
        MainApplication.canvas.buffer.setPixels(screenBitmaps[screen], 0, 0, 104, 80);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, cursorX[screen][cursor], cursorY[screen][cursor], 8, 8);
        switch (screen)
        {
            default:
                break;

            case 1: // '\001'
                // Dots are drawn 10 pixels right of rows 0, 1 and 2 for the sound, vibration and
                // control-mode flags.
                if (MainApplication.soundEnabled != 0)
                    MainApplication.canvas.buffer.setPixels(dotBitmap, cursorX[screen][0] + 10, cursorY[screen][0], 8, 8);
                if (MainApplication.vibrationEnabled != 0)
                    MainApplication.canvas.buffer.setPixels(dotBitmap, cursorX[screen][1] + 10, cursorY[screen][1], 8, 8);
                if (MainApplication.controlMode != 0)
                    MainApplication.canvas.buffer.setPixels(dotBitmap, cursorX[screen][2] + 10, cursorY[screen][2], 8, 8);
                break;

            case 2: // '\002'
            case 3: // '\003'
                // Each of the four slots prints regionNames[slot] followed by the number, so every
                // saveSlots entry must lie in 0..23.
                for (int i = 0; i < 4; i++)
                    textRenderer.drawText(cursorX[screen][i] + 10, cursorY[screen][i], regionNames[MainApplication.saveSlots[i]] + MainApplication.saveSlots[i], fontBitmaps, MainApplication.canvas.buffer);
                break;
        }
    }

    public static void onTrackWon()
    {
    }

    public static void onTrackLost()
    {
    }

    public static void playTrack()
    {
        // Shows screen 4, then fades in the track picture "tracks\\" + name + ".bit" from the page
        // entry. It then frees the menu bitmaps and runs the ".trk" file with the same name; a
        // runLevel result of 1 counts as a win.
        MainApplication.initRace();
        showTransition(4);
        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("tracks\\" + trackNames[selection] + ".bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        clearScreens();
        if (MainApplication.runLevel("tracks\\" + trackNames[selection] + ".trk") == 1)
        {
            onTrackWon();
            // The % 24 keeps selection inside trackNames, so a win on track 23 sets it back to 0.
            selection++;
            selection %= 24;
            // all tracks finished: show the outro
            if (selection == 0)
            {
                // Reloads the bitmaps and shows screen 4 before the outro pages. playOutroPages
                // finishes on the main screen with cursor at 0.
                loadScreen(4);
                playOutroPages();
            } else
            {
                loadScreen(0);
                // loadScreen has just reset cursor to 0; this moves the arrow to the race row so
                // the next track is one press away.
                cursor = 1;
            }
        } else
        {
            onTrackLost();
            // A loss leaves selection unchanged, so the same track is offered again from the race
            // row.
            loadScreen(0);
            cursor = 1;
        }
    }

    /**
     * Shows three intro pages, each held until any key is down; playIntro then starts the race at
     * track 0.
     */
    public static void playIntroPages()
    {
        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("intro\\page1.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("intro\\page2.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("intro\\page3.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

    }

    /**
     * Shows three outro pages the same way as the intro, then fades to the main screen. It needs
     * screenBitmaps loaded, which playTrack ensures by calling loadScreen(4) first.
     */
    public static void playOutroPages()
    {
        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("outro\\page1.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("outro\\page2.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("outro\\page3.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

        showTransition(0);
    }

    public static void playIntro()
    {
        playIntroPages();
        // Starting from the intro always resets selection to the first track, whatever a loaded
        // slot had set.
        selection = 0;
        playTrack();
    }

    public static void showQuitPage()
    {
        screenBitmaps[PAGE_LAST_INDEX] = ResourceLoader.readResource("menu\\quit.bit", 1040, 0);
        showTransition(PAGE_LAST_INDEX);
        MainApplication.canvas.buffer.setPixels(arrowBitmap, 89, 2, 8, 8);
        MainApplication.canvas.flushToScreen();
        while (MainApplication.canvas.anyKeyHeld() == 0)
        {
            timer.sleep(10);
            MainApplication.canvas.flushToScreen();
        }

        // After a key is held this only sets MainApplication.finished to 1; nothing in this method
        // leaves the menu.
        MainApplication.finished = 1;
    }

    // Fades the current picture out and the new screen in by alternating it with a blank frame
    public static void showTransition(int s)
    {
        // buffer2 stays all zero and is the frame the pictures alternate with. buffer1 takes a
        // copy of whatever the canvas buffer holds, including the arrow.
        byte buffer1[] = new byte[1040];
        byte buffer2[] = new byte[1040];
        // screen is set first so the fade-in draws screenBitmaps[s], which must already be loaded.
        // render has not run, so the arrow is not part of the faded-in picture.
        screen = s;
        MainApplication.canvas.buffer.getPixelBytes(buffer1, 0, 0, 104, 80);
        // Fade-out runs nine steps of 45 ms: the blank frame gets i * 5 ms and the old picture
        // gets (9 - i) * 5 ms. The fade-in below reverses these weights, so one transition takes
        // about 810 ms plus flush time.
        for (int i = 1; i < 10; i++)
        {
            MainApplication.canvas.buffer.setPixels(buffer2, 0, 0, 104, 80);
            MainApplication.canvas.flushToScreen();
            timer.sleep(i * 5);
            MainApplication.canvas.buffer.setPixels(buffer1, 0, 0, 104, 80);
            MainApplication.canvas.flushToScreen();
            timer.sleep((9 - i) * 5);
        }

        for (int i = 1; i < 10; i++)
        {
            MainApplication.canvas.buffer.setPixels(buffer2, 0, 0, 104, 80);
            MainApplication.canvas.flushToScreen();
            timer.sleep((9 - i) * 5);
            MainApplication.canvas.buffer.setPixels(screenBitmaps[screen], 0, 0, 104, 80);
            MainApplication.canvas.flushToScreen();
            timer.sleep(i * 5);
        }

        buffer1 = null;
        buffer2 = null;
        // Every transition leaves cursor at 0, so callers that want a different row must set it
        // after this call.
        cursor = 0;
    }
}
