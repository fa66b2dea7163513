import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * This class is the base class for all MIDP screens.
 */

public abstract class GameCanvas extends Canvas
{

	/**
	 * Raw key codes for soft, fire and menu keys. Negative codes are device-specific; these lists
	 * are checked in dispatchKey.
	 */
	public static final int[] leftSoftKeys  = new int[] {-6};
	public static final int[] rightSoftKeys = new int[] {-7};
	public static final int[] fireKeys = new int[] {-11};
	public static final int[] menuKeys = new int[] {-8};

	/**
	 * Set by paint() and cleared by RepaintThread before each repaint, so the thread can tell when
	 * a frame has reached the screen.
	 */
	public boolean frameDrawn = false;

	/**
	 * Static, so every screen shares the size of the most recently constructed or resized canvas.
	 */
	public static int screenWidth  = 0;

	public static int screenHeight = 0;

		/**
		 * Constructor. Sets full screen mode. Gets screen dimensions.
		 *
		 */
		public GameCanvas()
		{
		//
		// Set to full screen mode
		//
		setFullScreenMode(true);

		// Get screen width and height
		//
		screenWidth  = getWidth();
		// Sizes read in the constructor may come before full-screen mode takes effect; paint()
		// corrects them later.
		screenHeight = getHeight();

	  }

	  public final void showNotify()
	  {
		onShow();
	  }

	  public final void hideNotify()
	  {
	  }

		/**
		 * Renders the screen contents to the Graphics object. Sets frameDrawn to true;
		 *
		 * @param graphics	A reference to this canvas's Graphics context.
		 */
		public final void paint(Graphics graphics)
		{
		// Grows the stored size only when the canvas has become taller, as after the switch to
		// full screen. A smaller height never shrinks it.
		if(getHeight() > screenHeight)
		{
		    screenWidth = getWidth();
		    screenHeight = getHeight();
		}

		render(graphics,screenWidth,screenHeight);

		// Signals RepaintThread that this frame has been drawn.
		frameDrawn = true;
	}

		/** Called when this screen is displayed by Display.setCurrent(). */
		public void onShow()
		{
		//
		// This can be overriden if implementing screen will do something when shown.
		//
	}

		/**
		 * Called from the RepaintThread. This method is where the implementing screen's main logic is implemented.
		 */
		public abstract void update();

		/**
		 * Called from paint(). This method should contain the rendering logic of the implementing screen.
		 *
		 * @param graphics	The Graphics object on which to paint.
		 * @param width		The width of the area to paint, in pixels.
		 * @param height	The height of the area to paint, in pixels.
		 */
		public abstract void render(Graphics graphics, int width, int height);

		/**
		 * Called from the keyPressed() method. This method is where the implementing screen should handle keyboard input.
		 *
		 * @param gameAction	A value from the interface Canvas which can be used by the implementing screen to handle keypad input
		 *                  in a device independent manner. Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE, 
		 *                  Canvas.GAME_A, Canvas.GAME_B, Canvas.GAME_C, or Canvas.GAME_D.
		 * @param commandType	1 = left soft key, 2 = right soft key, 3 = fire key, 4 = menu key
		 */
		public void handleAction(int gameAction, int commandType)
		{
	}

		/**
		 * Called when a key is released.
		 *
		 */
		public void onRelease()
		{
	}

		/**
		 * Called when the pointer is pressed on a touch device outside the soft key area.
		 *
		 */
		public void onTap()
		{
	}

		/**
		 * Called when the pointer is pressed on a touch device. Implements touch screen controls.
		 *
		 * @param x			the x-coordinate of the pointer.
		 * @param y			the y-coordinate of the pointer.
		 */
		public final void pointerPressed(int x, int y)
		{
		// Check if the user selected one of the onscreen menu keys, and if so
		// call the handleAction method.
		if(y > screenHeight - 20)
		{
			  // The bottom 20 pixels act as soft keys: the left half maps to command 1, the right
			  // half to command 2.
			  if(x >= 0 && x < screenWidth >> 1)
			 	  handleAction(0, 1);
	      else
        	  	handleAction(0, 2);
		}
		else
		{
			onTap();
		}
	  }

		/**
		 * Called when the pointer is released on a touch device. Does nothing.
		 *
		 * @param x			the x-coordinate of the pointer.
		 * @param y			the y-coordinate of the pointer.
		 */
		public final void pointerReleased(int x, int y)
		{
	}

		/**
		 * Called when a key is pressed.
		 *
		 * @param keyCode	The code of the key that was pressed.
		 */
		public final void keyPressed(int keyCode)
		{
	  	dispatchKey(keyCode, true);
	}

		public final void keyReleased(int keyCode)
		{
		dispatchKey(keyCode, false);
	}

	private void dispatchKey(int keyCode, boolean isPress)
	{
	  	int gameAction = 0;
          int commandType = 0;
	  	// Convert the key press event to a game action event.
	  	//
	  	try
	  	{
	    	// getGameAction can throw for codes with no mapping; the action then stays 0.
	    	gameAction = getGameAction(keyCode);
		  }
		  catch(Exception ex)
		  {
			   // Unable to translate to game action.
		  }

		  // Map the numeric keypad keys to game actions.
		  //
		  switch(keyCode)
		  {
		    // Digit keys '6', '4', '8', '2' and '5' act as right, left, down, up and fire,
		    // overriding the device mapping.
		    case Canvas.KEY_NUM6:
		      gameAction = Canvas.RIGHT;
		      break;

		    case Canvas.KEY_NUM4:
		      gameAction = Canvas.LEFT;
		      break;

		    case Canvas.KEY_NUM8:
		      gameAction = Canvas.DOWN;
		      break;

		    case Canvas.KEY_NUM2:
		      gameAction = Canvas.UP;
		      break;

		    case Canvas.KEY_NUM5:
		      gameAction = Canvas.FIRE;
		      break;
		  }

                  // Check for the fire key
                  for(int i = 0; i < fireKeys.length; i++)
                  {
                      if(keyCode == fireKeys[i])
                      {
                          commandType = 3;
                      }
                  }


                  // Check for the menu key
                  for(int i = 0; i < menuKeys.length; i++)
                  {
                      if(keyCode == menuKeys[i])
                      {
                          commandType = 4;
                      }
                  }

                  // The loops run in fire, menu, left, right order, so if a code were in several
                  // lists the last matching one would win.
                  for(int i = 0; i < leftSoftKeys.length; i++)
                  {
                      if(keyCode == leftSoftKeys[i])
                      {
                          commandType = 1;
                      }
                  }

                  for(int i = 0; i < rightSoftKeys.length; i++)
                  {
                      if(keyCode == rightSoftKeys[i])
                      {
                          commandType = 2;
                      }
                  }
		  // Releases carry no key information; every release reaches onRelease regardless of which
		  // key it was.
		  if(isPress)
		    handleAction(gameAction, commandType);
		  else
		  	onRelease();
	}

}
