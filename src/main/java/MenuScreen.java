/*
 * Drives the game's main menu, its help topic list and a set of animated popups (about, new-game
 * warning, exit, error, help text and machine choice) on one canvas. The repaint loop calls
 * update() each frame to advance the popup's grow or shrink animation, the held help scroll and
 * the pointing-hand bounce, then render() draws from the same shared fields. Key input arrives
 * through handleAction() and onRelease(), and activate() acts on the highlighted item. Every popup
 * opens the same way, by setting transition, popup, transitionProgress, transitionLength and the
 * popup size together. loadImages() needs GameUtils.fontThin already loaded and must run before
 * render(), which draws titleImage and the mesh frames.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class handles the game's menu screen. Starting games
 * Controlling audio and dispay screens are all instantiated from this screen.
 */
public final class MenuScreen extends GameCanvas
{
    // A reference to the active Slots instance.
    //
    private Slots slots;

    // Images
    //
    private Image titleImage;
    /**
     * One translucent mesh image per animation step; transitionFrame, from 0 to 4, picks which one
     * tiles over the screen while a popup is shown.
     */
    private Image[] meshImages  = new Image[5];

    // Information on the current menu state.
    //
    private int            menuState      = 0;

    /**
     * screenState holds one of the values menuState (0) or helpState (2): the main menu list or
     * the help topic list.
     */
    private int            helpState      = 2;

    /**
     * Field initializers run in order, so menuState is already 0 here and the screen starts on the
     * main menu.
     */
    private int            screenState    = menuState;

    // The sound that is currently selected on the sound menu.
    //
    private int selectedSound   = 0;

    // UI Variables
    //
    private int             visibleHelpLines = 11;
    /**
     * Index of the first help line shown. update() keeps it between 0 and helpLines.length -
     * visibleHelpLines.
     */
    private int             helpScroll       = 0;

    /**
     * Direction of a held scroll key: -1 up, 1 down, 0 none. handleAction sets it, onRelease
     * clears it, and update() applies it once per frame, so holding a key scrolls one line per
     * frame.
     */
    private int             scrollInput      = 0;

    /**
     * Wrapped lines of the help topic that is open, filled by activate() when a topic is chosen.
     */
    private String[]        helpLines        = null;

    // Main menu and submenu cursor position.
    //
    public  int menuCursor = 0, helpCursor = 0;

    // State variables.
    //
    private int              transitionOpen    = 1, transitionClose = 2;
    /**
     * 0 means no popup, otherwise transitionOpen or transitionClose. It stays transitionOpen after
     * the grow animation ends, which is how handleAction knows a popup is up.
     */
    private int              transition        = 0;
    /**
     * Popup kinds.
     */
    private int              popupAbout        = 0, popupStartNew   = 1, popupHelp = 2, popupExit = 3, popupError = 4, popupMachine = 5;
    /**
     * Chooses which popup render() draws and how handleAction treats input while transition is
     * transitionOpen.
     */
    private int              popup             = popupAbout;

    /**
     * transitionFrame starts at -1, meaning no mesh is drawn; the others are the target popup size
     * in pixels and the animation step count and position.
     */
    private int              popupWidth        = 0, popupHeight = 0, transitionLength = 0, transitionProgress = 0,
                             transitionFrame   = -1;

    // Machine description variables
    //
    private Image            handLeftImage;
    /**
     * Drawn on either side of the machine name on the machine popup.
     */
    private Image            handRightImage;
    /**
     * Extra pixels between each hand and the machine name; update() bounces it between 0 and 6.
     */
    private int              handOffset       =  0;
    private boolean          handOffsetGrowing = true;
    /**
     * Index into Labels.machineTypes and Labels.machineDescriptions; the code toggles it only
     * between 0 and 1.
     */
    private int              machineIndex      = 0;

    /**
     * Wrapped lines of the current machine's description, rebuilt whenever machineIndex changes.
     */
    private String[]         machineDescription;

    /**
     * Keeps the Slots instance used to start, resume or exit the game and to ask about saved
     * progress.
     */
    public MenuScreen(Slots slots)
    {
        // Get the Slots instance.
        //
        this.slots = slots;
    }

    /**
     * Load the images used for this screen.
     */
    public final void loadImages()
    {
        // GameUtils.loadImage returns null when a file fails to load, so a missing image shows up
        // later when it is drawn.
        titleImage = GameUtils.loadImage("/title.png");

        // The hand images are only drawn on the machine popup, where render() also reads their
        // widths.
        handLeftImage  = GameUtils.loadImage("/hand_small_left.png");
        handRightImage = GameUtils.loadImage("/hand_small_right.png");

        // Loads files mesh_alpha0 to mesh_alpha4, one per transitionFrame value from 0 to 4.
        for(int n = 0; n < 5; ++n)
        {
            // The number n is joined into the name, so index n in the array holds file mesh_alpha
            // n.
            meshImages[n] = GameUtils.loadImage("/mesh_alpha" + n + ".png");
        }

        // Wrap the machine descriptions.
        //
        machineDescription = GameUtils.fontThin.wrapText(Labels.machineDescriptions[machineIndex], 160);
    }

    /**
     * Unload the images used from this screen.
     */
    public final void unloadImages()
    {
        // Dropping the references lets the garbage collector free the images; loadImages() must
        // run again before the next render().
        titleImage = null;
        // Also cleared because it is only rebuilt by loadImages() or by switching machines.
        machineDescription = null;

        // Both hands are cleared together since render() draws them as a pair.
        handRightImage = null;
        handLeftImage  = null;
        
        // The same five slots that loadImages() fills.
        for(int n = 0; n < 5; ++n)
        {
            // Every slot is cleared, so a mesh frame drawn after this would have no image.
            meshImages[n] = null;
        }

        // Asks the runtime to reclaim the dropped images now rather than at some later point.
        System.gc();
    }

    /**
     * Update this screen's logical state for the current frame.
     */
    public final void update()
    {
        // Advances one animation step per frame. With transitionLength 5, an opening popup goes
        // from progress 0 to 5 while transitionFrame climbs from -1 to 4.
        if(transitionProgress < transitionLength)
        {
            // Progress is counted for both directions; render() turns it into the popup's growing
            // or shrinking size.
            transitionProgress += 1;

            // Closing walks the mesh frame back down toward -1, so the screen clears step by step
            // as the popup shrinks.
            if(transition == transitionClose)
            {
                // Clamped at -1 so a frame index is never below the 'no mesh' value.
                if(transitionFrame > -1)
                    transitionFrame--;
            }
            else
            {
                // Clamped at 4, the last mesh image, so meshImages is never read past its end.
                if(transitionFrame < 4)
                    transitionFrame++;
            }

            // Only a finished close resets the state. A finished open leaves transition as
            // transitionOpen so the popup stays up and keeps taking input.
            if(transitionProgress == transitionLength && transition == transitionClose)
            {
                // Back to no popup; the menu's soft keys draw again from the next frame.
                transition = 0;
                // Forces the mesh off even if the countdown above did not reach -1.
                transitionFrame = -1;
            }
        }

        // Scrolling down stops once the last help line is in view; with 20 lines and 11 visible,
        // helpScroll stops at 9.
        if(scrollInput == 1)
        {
            // helpScroll + visibleHelpLines is the index just past the last visible line, so it
            // must stay below the line count to show more.
            if(helpScroll + visibleHelpLines < helpLines.length)
                helpScroll++;
        }
        else if(scrollInput == -1)
        {
            // Scrolling up stops at the first line.
            if(helpScroll > 0)
                helpScroll--;
        }

        // Update the animation state for the hands used in the "Choose Machine Type" screen.
        //
        if(handOffsetGrowing)
        {
            // The hand offset rises by one each frame until it reaches 6.
            handOffset++;

            // At 6 the direction flips, so the offset runs 0 to 6 and back.
            if(handOffset == 6)
            {
                // From the next frame the offset shrinks.
                handOffsetGrowing = false;
            }
        }
        else
        {
            // The offset falls by one each frame until it reaches 0.
            handOffset--;

            // At 0 it grows again, completing one 12-frame bounce cycle.
            if(handOffset == 0)
            {
                // From the next frame the offset grows.
                handOffsetGrowing = true;
            }
        }
    }

    /**
     * Render this screen to the specified graphics context.
     */
    public final void render(Graphics graphics, int screenWidth, int screenHeight)
    {
        // Render the game's background image.
        //
        if(GameUtils.backgroundImage != null)
        {
            // The background image is drawn first so that everything else covers it.
            graphics.drawImage(GameUtils.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            // Without a background image a green vertical gradient fills the screen, the same
            // fallback the loading screen uses.
            DrawUtils.fillGradient(graphics,0,0,screenWidth,screenHeight,0x4DB132, 0x2E6C1E);
        }

        // Draw the title image.
        //
        graphics.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Render the currently active screen.
        //
        if(screenState == menuState)
        {
            // Render the main menu state.
            //
            int x = 0;
            // Menu items start 65 pixels down, below the title image drawn at the top left.
            int y = 65;

            // Render the main menu items.
            //
            for(int n = 0; n < Labels.mainMenuItems.length; ++n)
            {
                // Labels.mainMenuItems is final, so += below builds a new string and leaves the
                // array untouched.
                String item = Labels.mainMenuItems[n];

                // Item 2 is the sound entry; its current choice is appended, giving for example
                // "Sound: On (med)".
                if(n == 2)
                {
                    // selectedSound indexes Labels.soundOptions, which lines up with
                    // Labels.soundVolumes.
                    item += " " + Labels.soundOptions[this.selectedSound];
                }

                // Centres the item. Shifting right by one halves the spare width, so a 100-pixel
                // item on a 240-pixel screen starts at x 70.
                x = (screenWidth - GameUtils.fontNormal.stringWidth(item)) >> 1;

                // Draw the selected item with the normal font. Draw the other items with the disabled font.
                //
                if(n == this.menuCursor)
                {
                    // Draw a drop-shadow for the selected item.
                    //
                    GameUtils.fontNormal.drawString(graphics, item, x + 1, y + 1);
                    // Drawn over a copy offset by one pixel down and right, which gives the
                    // selected item a shadow.
                    GameUtils.fontNormal.drawString(graphics, item, x, y);
                }
                else
                {
                    // Items that are not selected use the disabled font and no shadow.
                    GameUtils.fontDisabled.drawString(graphics, item, x, y);
                }

                // Rows are spaced by the normal font's height plus 4 pixels, the same for selected
                // and other items.
                y += GameUtils.fontNormal.height + 4;
            }

            // Soft keys are hidden while a popup is up or animating, because the popup draws its
            // own.
            if(transition == 0)
            {
                //  Render softkeys
                //
                GameUtils.drawLeftSoftKey(graphics, Labels.selectLabel);
                // The right soft key on the main menu exits, matching commandType 2 in
                // handleAction.
                GameUtils.drawRightSoftKey(graphics, Labels.exitLabel);
            }
        }
        else if(screenState == this.helpState)
        {
            // Render the help menu state.
            //
            int x = 0;
            // The help topic list starts at the same height as the main menu.
            int y = 65;

            // Render the help menu items.
            //
            for(int n = 0; n < Labels.helpTopics.length; ++n)
            {
                // Centred the same way as the main menu items.
                x = (screenWidth - GameUtils.fontNormal.stringWidth(Labels.helpTopics[n])) >> 1;

                // Draw the selected item with the normal font. Draw the other items with the disabled font.
                //
                if(n == this.helpCursor)
                {
                    // The selected topic gets the same one-pixel shadow as a selected menu item.
                    GameUtils.fontNormal.drawString(graphics, Labels.helpTopics[n], x + 1, y + 1);
                    // Drawn at the exact position over the shadow copy.
                    GameUtils.fontNormal.drawString(graphics, Labels.helpTopics[n], x, y);
                }
                else
                {
                    // Topics that are not selected use the disabled font.
                    GameUtils.fontDisabled.drawString(graphics, Labels.helpTopics[n], x, y);
                }

                // Same row spacing as the main menu.
                y += GameUtils.fontNormal.height + 4;
            }

            // Hidden while a help popup is open.
            if(transition == 0)
            {
                //  Render softkeys
                //
                GameUtils.drawLeftSoftKey(graphics, Labels.selectLabel);
                // Back returns to the main menu (commandType 2 in handleAction).
                GameUtils.drawRightSoftKey(graphics, Labels.backLabel);
            }
        }

        // Render transition state.
        //
        if(transition > 0)
        {
            // A frame of -1 means the mesh has not started yet or has cleared after a close.
            if(this.transitionFrame >= 0)
            {
                // Draw the background mesh.
                //
                for(int x = 0; x < screenWidth; x += 48)
                {
                    // The mesh is tiled in 48 by 64 pixel steps to cover the whole screen.
                    for(int y = 0; y < screenHeight; y += 64)
                    {
                        // Each step draws one of the five mesh images, chosen by transitionFrame.
                        graphics.drawImage(meshImages[this.transitionFrame], x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            // Render the animated immediate-mode popup, if it is currently visible.
            //
            if(transitionProgress < transitionLength)
            {
                // Draw the opening transition.
                //
                if(transition == transitionOpen)
                {
                    // The panel grows about the screen centre. popupWidth / transitionLength uses
                    // integer division: 160 / 5 = 32, so at progress 3 the panel is 96 wide, and
                    // 140 / 5 = 28 gives 84 high.
                    DrawUtils.drawPanel(graphics, screenWidth >> 1, screenHeight >> 1,
                            this.transitionProgress * (this.popupWidth / this.transitionLength),
                            this.transitionProgress * (this.popupHeight / this.transitionLength), Graphics.HCENTER | Graphics.VCENTER,null);
                }
                else if(transition == transitionClose)
                {
                    // Closing uses the same step size in reverse; at progress 1 of 5 a 160 by 110
                    // popup is drawn as 128 by 88 (22 per step).
                    DrawUtils.drawPanel(graphics, screenWidth >> 1, screenHeight >> 1,
                            (this.transitionLength - this.transitionProgress) * (this.popupWidth / this.transitionLength),
                            (this.transitionLength - this.transitionProgress) * (this.popupHeight / this.transitionLength), Graphics.HCENTER | Graphics.VCENTER,null);
                }
            }
            else
            {
                // With the animation done, the panel's top-left corner is found by centring the
                // full popup size.
                int x = (screenWidth - this.popupWidth) >> 1;
                // The vertical centre; for help popups this y is also the base for the title, text
                // and scrollbar below.
                int y = (screenHeight - this.popupHeight) >> 1;

                // Draw the fully opened window.
                //
                DrawUtils.drawPanel(graphics,x,y,this.popupWidth,this.popupHeight, Graphics.TOP | Graphics.LEFT, null);

                // Draw the window's contents.
                //
                String[] popupLines = null;

                // The about popup's text is built each frame and wrapped to the popup width less
                // 16 pixels of margin.
                if(this.popup == this.popupAbout)
                {
                    // Newlines in the text give the blank lines between paragraphs after wrapping.
                    popupLines = GameUtils.fontThin.wrapText("Win@Slots\n\nBluefin Games\nVersion 1.0.0\n\n" +
                           "For more information visit www.bluefin.example or contact us on support@bluefin.example",
                                                   this.popupWidth - 16);

                    // Only a right key is offered; in handleAction commandType 2 closes any popup.
                    GameUtils.drawRightSoftKey(graphics, Labels.okLabel);
                }
                else if(this.popup == this.popupStartNew)
                {
                    // Shown by activate() before a new game when there is progress to lose.
                    popupLines = GameUtils.fontThin.wrapText("Start New Game?\n\nWarning: This will reset any" +
                        " winnings you have obtained in your current game.",
                            this.popupWidth - 16);

                    // No closes the popup through commandType 2.
                    GameUtils.drawRightSoftKey(graphics, Labels.noLabel);
                    // Yes (commandType 1) moves on to the machine popup in handleAction.
                    GameUtils.drawLeftSoftKey(graphics, Labels.yesLabel);
                }
                else if(this.popup == this.popupHelp)
                {
                    // Help text is drawn in its own branch below, so popupLines stays null here.
                    GameUtils.drawRightSoftKey(graphics, Labels.backLabel);
                }
                else if(this.popup == this.popupExit)
                {
                    // Shown for the exit confirmation; the left key (commandType 1) calls
                    // slots.exit().
                    popupLines = GameUtils.fontThin.wrapText("Are you sure you want to exit?\n\nNote. Any bets still " +
                            "on the table (that cannot be removed) will be lost.", this.popupWidth - 16);

                    // No closes the popup.
                    GameUtils.drawRightSoftKey(graphics, Labels.noLabel);
                    // Yes exits through slots.exit() in handleAction.
                    GameUtils.drawLeftSoftKey(graphics, Labels.yesLabel);
                }
                else if(this.popup == this.popupError)
                {
                    // Text for the error popup; nothing in this class opens it.
                    popupLines = GameUtils.fontThin.wrapText("Sorry, there was a connection problem.\n\n" +
                            "Please check your network settings or contact your service provider.", this.popupWidth - 16);

                    // OK closes the popup.
                    GameUtils.drawRightSoftKey(graphics, Labels.okLabel);
                }
                else if(this.popup == this.popupMachine)
                {
                    // Back closes the popup.
                    GameUtils.drawRightSoftKey(graphics, Labels.backLabel);
                    // Continue is handled as commandType 1 on the machine popup.
                    GameUtils.drawLeftSoftKey(graphics, Labels.continueLabel);
                }

                // The machine popup is laid out from the top edge of the panel, not centred like
                // the text popups.
                if(this.popup == this.popupMachine)
                {
                    // Leaves a 10-pixel margin inside the top of the panel.
                    y += 10;

                    // Draw the "Choose Machine Type" text.
                    //
                    GameUtils.fontThin.drawString(graphics, "Select Machine Type",
                            (screenWidth - GameUtils.fontThin.stringWidth("Select Machine Type")) / 2, y);

                    // Moves below the heading with a 10-pixel gap.
                    y += (GameUtils.fontThin.height + 10);

                    // Render the machine header.
                    //
                    x = (screenWidth - GameUtils.fontNormal.stringWidth(Labels.machineTypes[this.machineIndex])) / 2;
                    // x is kept so the hands can be placed relative to the name's left and right
                    // edges.
                    GameUtils.fontNormal.drawString(graphics, Labels.machineTypes[this.machineIndex], x, y);

                    // Draw the hands.
                    //
                    graphics.drawImage(this.handLeftImage, (x -
                            this.handLeftImage.getWidth()) - 7 - this.handOffset, y + 1, Graphics.TOP | Graphics.LEFT);

                    // The right hand sits 7 + handOffset pixels past the end of the name,
                    // mirroring the left hand, so both move outward and back as the offset
                    // bounces.
                    graphics.drawImage(this.handRightImage, x +
                            GameUtils.fontNormal.stringWidth(Labels.machineTypes[this.machineIndex]) + 7 + this.handOffset, y + 1, Graphics.TOP | Graphics.LEFT);

                    // The description starts 10 pixels below the machine name.
                    y += (GameUtils.fontNormal.height + 10);

                    // Render the lines of the machine description.
                    //
                    for(int n = 0; n < this.machineDescription.length; ++n)
                    {
                        // Each description line is centred on its own width.
                        GameUtils.fontThin.drawString(graphics, this.machineDescription[n],
                                (screenWidth - GameUtils.fontThin.stringWidth(this.machineDescription[n])) / 2, y);
                        // Lines are stacked with no extra spacing.
                        y += GameUtils.fontThin.height;
                    }
                }
                else if(this.popup != this.popupHelp)
                {
                    // Text popups are centred vertically by their total height: 6 lines of 12
                    // pixels on a 320-pixel screen start at y 124.
                    y = (screenHeight - (popupLines.length * GameUtils.fontThin.height)) >> 1;

                    // Render the popup's contents.
                    //
                    for(int n = 0; n < popupLines.length; ++n)
                    {
                        // Each line is centred on its own width.
                        x = (screenWidth - GameUtils.fontThin.stringWidth(popupLines[n])) >> 1;
                        // Drawn with the thin font, the same one used to wrap the text.
                        GameUtils.fontThin.drawString(graphics, popupLines[n], x, y);

                        // Lines are stacked with no extra spacing.
                        y += GameUtils.fontThin.height;
                    }
                }
                else
                {
                    // Help content is inset 10 pixels from the panel's top and left.
                    int lineY = y + 10;
                    // The same 10-pixel inset from the left edge.
                    int lineX = x + 10;

                    // If the popup is of type "help" then centre align the help title.
                    //
                    GameUtils.fontNormal.drawCentered(graphics, Labels.helpTopics[this.helpCursor], this.getWidth(),lineY);

                    // Text starts below the title with a 7-pixel gap. The scrollbar below starts
                    // at y + 17 + font height, the same point.
                    lineY += (GameUtils.fontNormal.height + 7);

                    // Only the visibleHelpLines window starting at helpScroll is drawn, and the
                    // loop also stops at the end of the text.
                    if(helpLines != null)
                    {
                        // If the popup is of type "help" then render the help contents.
                        //
                        for(int n = 0; n < visibleHelpLines && (n + helpScroll) < helpLines.length; ++n)
                        {
                            // n + helpScroll maps the visible row to its line in the wrapped text.
                            GameUtils.fontThin.drawString(graphics, helpLines[n + helpScroll], lineX, lineY);
                            // Rows use the thin font's height, the same unit used for
                            // scrollerHeight.
                            lineY += GameUtils.fontThin.height;
                        }
                    }

                    // Render the scrollbar if needed.
                    //
                    if(helpLines.length > visibleHelpLines)
                    {
                        // Draw the scrollbar groove.
                        //
                        int scrollerHeight = GameUtils.fontThin.height * visibleHelpLines;

                        // A white groove 3 pixels wide, 12 pixels in from the panel's right edge.
                        graphics.setColor(0xFFFFFF);
                        // Its height matches the full text window of visibleHelpLines rows.
                        graphics.fillRect(x + this.popupWidth - 12, y + 17 + GameUtils.fontNormal.height, 3, scrollerHeight);

                        // A black outline is drawn around the groove.
                        graphics.setColor(0x000000);
                        // drawRect with width 2 covers the same 3 pixels as the fill above.
                        graphics.drawRect(x + this.popupWidth - 12, y + 17 + GameUtils.fontNormal.height, 2, scrollerHeight);

                        // Draw the scrollbar pointer.
                        //
                        int scrollRange = scrollerHeight - 3 - GameUtils.scrollerImage.getHeight();
                        // Scaled by 10000 so the fraction keeps precision before it is multiplied
                        // by helpScroll: with a range of 100, 21 lines and 11 visible,
                        // 100*10000/10*4/10000 gives 40 at scroll 4.
                        int scrollerOffset = scrollRange * 10000 / (helpLines.length - visibleHelpLines) * helpScroll / 10000;

                        // Once the last lines are in view the pointer is pinned to the bottom, so
                        // rounding in the sum above cannot leave it short.
                        if((helpLines.length - helpScroll) <= visibleHelpLines)
                            scrollerOffset = scrollRange;

                        // Drawn 2 pixels left of the groove and 2 pixels below its top, offset by
                        // the computed scroll position.
                        graphics.drawImage(GameUtils.scrollerImage,x + this.popupWidth - 14, y + 19 + GameUtils.fontNormal.height + scrollerOffset, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * GameCanvas calls this on any key release, so a held scroll stops as soon as a key comes up.
     */
    public final void onRelease()
    {
        // Clearing it stops update() from scrolling further.
        scrollInput = 0;
    }

    /**
     * Handles menu input events (but not touch screen events) for this screen.
     */
    public final void handleAction(int gameAction, int commandType)
    {
        // Process input for the current popup type.
        //
        if(this.transition == this.transitionOpen)
        {
            // Right soft key on any open popup starts the 5-step close animation. Input during a
            // close falls to the menu branch below, since transition is then transitionClose.
            if(commandType == 2)
            {
                // Cancel popups and help screens.
                //
                this.transition         = this.transitionClose;
                // Progress restarts at 0 so the shrink runs from full size.
                this.transitionProgress = 0;
                // The close takes 5 update() frames.
                this.transitionLength   = 5;

                // Nothing else reacts to the key that closed the popup.
                return;
            }
            else if(commandType == 1)
            {
                // Yes on the new-game warning replaces it with the machine popup without closing
                // first; the mesh stays at its last frame.
                if(this.popup == this.popupStartNew)
                {
                    // Show the machine selection popup.
                    //
                    this.transition         = this.transitionOpen;
                    // Changing popup kind while keeping transition open switches the content
                    // drawn.
                    this.popup = this.popupMachine;
                    // Progress resets so the machine popup grows again from zero.
                    this.transitionProgress = 0;
                    // The regrow also takes 5 frames.
                    this.transitionLength   = 5;
                    // 160 wide, the same as the machine popup opened from activate().
                    this.popupWidth         = 160;
                    // 110 high, shorter than the text popups' 140.
                    this.popupHeight        = 110;

                    // The key that opened the machine popup does nothing else.
                    return;
                }
                else if(this.popup == this.popupMachine)
                {
                    // Select the machine.
                    //
                    this.transition         = 0;

                    // Only machine type 1 turns GameUtils.soundOn on; type 0 turns it off.
                    if(this.machineIndex == 1)
                    {
                        // Set to true for machine index 1.
                        GameUtils.soundOn = true;
                    }
                    else
                    {
                        // Set to false for machine index 0.
                        GameUtils.soundOn = false;
                    }

                    // Called after the popup state is cleared and the sound flag set.
                    this.slots.startGame();

                    // The key that started the game does nothing else.
                    return;
                }
                else if(this.popup == this.popupExit)
                {
                    // Yes on the exit confirmation ends the game through Slots.
                    slots.exit();
                }

                // Left key on the about, help or error popups does nothing.
                return;
            }

            // D-pad input in an open popup only matters for help scrolling and machine choice.
            if(this.popup == this.popupHelp)
            {
                // Handle input from the help screen.
                //
                if(gameAction == Canvas.UP)
                {
                    // Press UP.
                    //
                    scrollInput = -1;
                }
                else if(gameAction == Canvas.DOWN)
                {
                    // Press DOWN.
                    //
                    scrollInput =  1;
                }
            }
            else if(this.popup == this.popupMachine)
            {
                // Handle input from the "Choose Machine Type" screen.
                //
                if(gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)
                {
                    // With two machine types, LEFT and RIGHT both just flip the index between 0
                    // and 1.
                    this.machineIndex = machineIndex == 0 ? 1 : 0;
                    // The description is wrapped again for the new machine at the 160-pixel popup
                    // width.
                    this.machineDescription  = GameUtils.fontThin.wrapText(Labels.machineDescriptions[this.machineIndex], 160);
                }
                else if(gameAction == Canvas.FIRE)
                {
                    // FIRE on the machine popup starts the game the same way as the Continue soft
                    // key.
                    this.transition         = 0;

                    // Same sound rule as the soft key path: machine index 1 means sound on.
                    if(this.machineIndex == 1)
                    {
                        // Set to true for machine index 1.
                        GameUtils.soundOn = true;
                    }
                    else
                    {
                        // Set to false for machine index 0.
                        GameUtils.soundOn = false;
                    }

                    // Starts the game after the state above is set.
                    this.slots.startGame();
                }
            }
        }
        else
        {
            // Reached when no popup is open or one is closing.
            if(screenState == menuState)
            {
                // Handle soft key input from the main menu screen.
                //
                if(commandType == 1)
                {
                    // The left soft key acts like FIRE on the highlighted item.
                    this.activate();
                    // Nothing else reacts to this key.
                    return;
                }
                else if(commandType == 2)
                {
                    // The right soft key on the main menu exits straight away, without the exit
                    // popup.
                    slots.exit();
                    // Nothing else reacts to this key.
                    return;
                }

                // Handle D-pad input from the main menu screen.
                //
                if(gameAction == Canvas.UP)
                {
                    // Press UP.
                    //
                    if(this.menuCursor == 2 && !this.slots.game.canResume())
                    {
                        // With nothing to resume, UP from Sound skips Resume Game (item 1) and
                        // lands on New Game.
                        this.menuCursor = 0;
                    }
                    else
                    {
                        // Otherwise the cursor wraps: UP from item 0 goes to item 5, Exit.
                        this.menuCursor = this.menuCursor == 0 ?
                             Labels.mainMenuItems.length - 1 : this.menuCursor - 1;
                    }

                    // Nothing else reacts to UP on the main menu.
                    return;
                }
                else if(gameAction == Canvas.DOWN)
                {
                    // Press DOWN.
                    //
                    if(this.menuCursor == 0 && !this.slots.game.canResume())
                    {
                        // With nothing to resume, DOWN from New Game skips Resume Game and lands
                        // on Sound.
                        this.menuCursor = 2;
                    }
                    else
                    {
                        // From Exit the cursor wraps back to New Game.
                        this.menuCursor = this.menuCursor == Labels.mainMenuItems.length - 1 ?
                             0 : this.menuCursor + 1;
                    }

                    // Nothing else reacts to DOWN on the main menu.
                    return;
                }
                else if(gameAction == Canvas.LEFT)
                {
                    // Press LEFT.
                    //
                    if(this.menuCursor == 2)
                    {
                        // LEFT on Sound cycles the options backwards, wrapping from 0 to the last
                        // (3, "On (quiet)").
                        if(this.selectedSound == 0)
                            this.selectedSound = Labels.soundOptions.length - 1;
                        else
                            this.selectedSound--;

                        // The new choice is applied at once rather than on leaving the menu.
                        applySoundSetting();
                    }

                    // LEFT on any other item does nothing.
                    return;
                }
                else if(gameAction == Canvas.RIGHT)
                {
                    // Press RIGHT.
                    //
                    if(this.menuCursor == 2)
                    {
                        // User selected "Sound". Cycle to the next sound option.
                        this.activate();
                    }

                    // RIGHT on any other item does nothing; on Sound it cycles forward through
                    // activate().
                    return;
                }
                else if(gameAction == Canvas.FIRE)
                {
                    // FIRE acts on the highlighted item.
                    this.activate();
                }
            }
            else if(screenState == this.helpState)
            {
                // The left soft key opens the highlighted help topic.
                if(commandType == 1)
                {
                    // Loads the chosen topic's text.
                    this.activate();
                    // Nothing else reacts to this key.
                    return;
                }
                else if(commandType == 2)
                {
                    // Back on the help list returns to the main menu; menuCursor is kept.
                    screenState = menuState;
                    // Nothing else reacts to Back.
                    return;
                }

                // Handle D-pad input from the help screen.
                //
                if(gameAction == Canvas.UP)
                {
                    // Press UP.
                    //
                    this.helpCursor = this.helpCursor == 0 ?
                        Labels.helpTopics.length - 1 : this.helpCursor - 1;

                    // The help cursor wraps through the 4 topics.
                    return;

                }
                else if(gameAction == Canvas.DOWN)
                {
                    // Press DOWN.
                    //
                    this.helpCursor = this.helpCursor == Labels.helpTopics.length - 1 ?
                            0 : this.helpCursor + 1;

                    // DOWN from the last topic wraps to the first.
                    return;
                }
                else if(gameAction == Canvas.FIRE)
                {
                    // FIRE on the help list opens the highlighted topic.
                    this.activate();
                    // Nothing else reacts to FIRE.
                    return;
                }
            }
        }
    }

    /**
     * Loads a chunk of UI based on the current menu selection.
     *
     */
    private void activate()
    {
        // What activate() does depends on which list is showing and where its cursor is.
        if(screenState == menuState)
        {
            // Cases match the order of Labels.mainMenuItems: 0 New Game up to 5 Exit.
            switch(this.menuCursor)
            {
                // New Game warns first only when there is progress that would be lost.
                case 0:
                    // Start a new game.
                    //
                    if(slots.game.hasProgress())
                    {
                        // Every popup is opened with the same group of fields set together.
                        this.transition         = this.transitionOpen;
                        // Shows the new-game warning.
                        this.popup              = this.popupStartNew;
                        // The open animation runs from progress 0.
                        this.transitionProgress = 0;
                        // The open animation takes 5 frames.
                        this.transitionLength   = 5;
                        // 160 by 140 is the size used for the text popups.
                        this.popupWidth         = 160;
                        // 140 high, the same as the about popup.
                        this.popupHeight        = 140;
                    }
                    else
                    {
                        // With no progress the machine popup opens directly.
                        this.transition         = this.transitionOpen;
                        // Shows the machine choice.
                        this.popup              = this.popupMachine;
                        // The open animation runs from progress 0.
                        this.transitionProgress = 0;
                        // The open animation takes 5 frames.
                        this.transitionLength   = 5;
                        // The machine popup is 160 wide.
                        this.popupWidth         = 160;
                        // The same 110 height as when it follows the warning.
                        this.popupHeight        = 110;
                    }

                    // Nothing else happens for New Game.
                    break;
                // Resume Game does nothing when there is nothing to resume.
                case 1:
                    // Resume game.
                    //
                    if(this.slots.game.canResume())
                    {
                        // Only reached when the game reports it can resume.
                        this.slots.resumeGame();
                    }
                    // Resume Game always ends here.
                    break;
                // Sound cycles forward: index 1 (loud, volume 75) goes to 2 (Off, volume 0), which
                // disables audio through GameUtils.setVolume.
                case 2:
                    // Select sound.
                    //
                    if(this.selectedSound == Labels.soundOptions.length - 1)
                        this.selectedSound = 0;
                    else
                        this.selectedSound++;

                    // The new choice is applied at once.
                    applySoundSetting();
                    // Sound always ends here.
                    break;
                // Help resets the topic cursor and switches lists, with no popup.
                case 3:
                    // Help.
                    //
                    this.helpCursor = 0;
                    // The help list is drawn from the next frame.
                    this.screenState = this.helpState;

                    // Help always ends here.
                    break;
                // About opens a popup of the same size as the new-game warning.
                case 4:
                    // About. Show a popup dialog.
                    //
                    this.transition         = this.transitionOpen;
                    // Shows the about text.
                    this.popup              = this.popupAbout;
                    // The open animation runs from progress 0.
                    this.transitionProgress = 0;
                    // The open animation takes 5 frames.
                    this.transitionLength   = 5;
                    // 160 wide like the other text popups.
                    this.popupWidth         = 160;
                    // 140 high like the new-game warning.
                    this.popupHeight        = 140;

                    // About always ends here.
                    break;
                // Exit from the menu item leaves at once, with no confirmation.
                case 5:
                    // Exit.
                    //
                    slots.exit();
                    // Exit always ends here.
                    break;
            }
        }
        else if(screenState == this.helpState)
        {
            // Load text for the current help topic.
            //
            this.popupWidth         = 202;
            // The help popup is larger than the others to fit a scrolling text window of 11 lines.
            this.popupHeight        = 175;

            // The topic index picks the file, so topic 2 reads /help/help2.txt.
            String text  = readTextResource("/help/help" + this.helpCursor + ".txt");

            // Wrapped 30 pixels narrower than the popup (172), leaving room for the margin and
            // scrollbar.
            helpLines        = GameUtils.fontThin.wrapText(text + "\n", this.popupWidth - 30);
            // A newly opened topic starts at its first line.
            helpScroll       = 0;
            // Clears any held scroll so the text does not start moving by itself.
            scrollInput      = 0;

            // Opens the help popup with the same 5-frame animation.
            this.transition         = this.transitionOpen;
            // Shows the help text popup.
            this.popup              = this.popupHelp;
            // The open animation runs from progress 0.
            this.transitionProgress = 0;
            // The open animation takes 5 frames.
            this.transitionLength   = 5;
        }
    }

    /**
     * Sets the volume levels based on the volume item currently selected from the Sound menu.
     *
     */
    private void applySoundSetting()
    {
        // If there are only two sound options available (on / off)
        // then ignore the volume levels and just enable or disable audio.
        //
        if(Labels.soundOptions.length == 2)
        {
            // Reached only with exactly two options, where index 0 means on. With the four options
            // in Labels the volume path below runs instead.
            GameUtils.audioEnabled = this.selectedSound == 0;
        }
        else
        {
            // Set the volume based on the user selection.
            //
            GameUtils.volume = Labels.soundVolumes[this.selectedSound];

            // Set the volume on the audio player.
            //
            GameUtils.setVolume(GameUtils.volume);
        }
    }

    /**
     * Loads settings from the phone's non-volatile RMS storage.
     *
     */
    public final void loadSettings()
    {
    	// Any storage failure skips the rest, including applySoundSetting().
    	try
    	{
      		// Load the sound setting.
      		//
      		if(Storage.exists("slots_sound"))
      		{
        		// A saved index replaces the default of 0, which is "On (med)" at volume 50.
        		this.selectedSound = Storage.toInt(Storage.read("slots_sound"));
			}

			// Runs even when nothing was saved, so the default sound choice is applied too.
			applySoundSetting();
		}
		catch(Exception ex)
		{
			// RMS storage may not be supported.
		}
	}

	/**
     * Saves settings to the phone's non-volatile RMS storage.
     *
     */
    public final void saveSettings()
    {
    	// Storage failures are ignored, so the setting is simply not kept.
    	try
    	{
			// Save the sound setting.
      		//
      		Storage.write(this.selectedSound, "slots_sound");
  		}
    	catch(Exception ex)
  		{
		    // RMS storage may not be supported.
		}
	}

    /**
     * Reads a text file
     *
     * @param resourcePath		Path to the resource file.
     * @return					A string containing the text resource.
     */
    private String readTextResource(String resourcePath)
    {
		// A null path gives an empty string without touching any resources.
		if(resourcePath == null)
			return "";

	    // Collects the file's contents; it is returned even if reading fails partway.
	    StringBuffer sb = new StringBuffer();

	    // Any read failure is printed and whatever was read so far is returned.
	    try
	    {
			// A missing resource leaves is null, and the method returns an empty string.
			InputStream is = null;

			// getResourceAsStream returns null when no such resource exists in the jar.
			if((is = this.getClass().getResourceAsStream(resourcePath)) != null)
			{
		    	// Holds one byte at a time, or -1 at end of stream.
		    	int ch;

		        // Reads one byte at a time until read() returns -1 at the end of the stream.
		        while ((ch = is.read()) != -1)
				{
    			    // Each byte becomes one char, so every byte maps to a character code from 0 to
    			    // 255 and multi-byte text is not decoded.
    			    sb.append((char)ch);
		        }

			   // Close the input stream.
			   //
			   is.close();
			}
		}
		catch(Exception ex)
		{
			// The error is printed and the partial text is still returned.
			System.out.println(ex.toString());
		}

		// Return the buffer as a string.
	    //
	    return sb.toString();
	}
}
