import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * This class handles the repainting of the current visible screen. It runs on a thread, which calls the update() method of the
 * current visible screen if it is an instance of GameCanvas. It then repaints the screen by calling repaint() and serviceRepaints() on the
 * canvas. The length of time between successive calls is controlled by the value of FRAME_LENGTH.
 */

public final class RepaintThread extends Thread
{
	/**
	 * The thread polls display.getCurrent() every frame, so screen switches need no notification.
	 */
	private Display display;

	/** Should the thread process? */
	private volatile boolean stopRequested;

	private Displayable currentDisplayable = null;

	/** frame length, in milliseconds */
	private int FRAME_LENGTH;

		/**
		 * Constructor. Inititalise variables
		 *
		 * @param display			A reference to the midlet's display.
		 */
		public RepaintThread(Display display)
		{
	  this.display         = display;
	  // 40 ms per frame caps the loop at about 25 updates per second.
	  this.FRAME_LENGTH    = 40;
	  this.stopRequested   = false;
	}

		/**
		 * Main loop. Calls update() on the current visible screen, if it is an instance of GameCanvas.
		 * Then repaints it and services the repaint. Sleeps for a time interval controlled by FRAME_LENGTH
		 * in order to limit the number of animation frames to be drawn per second.
		 *
		 */
		public final void run()
		{
		// stopRequested is volatile, so the loop sees a requestStop from another thread on its next pass.
		while(!stopRequested)
	  	{
	    	try
	    	{
	      		// Get the current time
	      		//
	      		long startTime = System.currentTimeMillis();

	      		// Get the current visible screen
	      		//
				currentDisplayable = display.getCurrent();

				if(currentDisplayable != null)
				{
					if(currentDisplayable instanceof GameCanvas)
					{
						((GameCanvas)currentDisplayable).update();
						((GameCanvas)currentDisplayable).frameDrawn = false;

						((GameCanvas)currentDisplayable).repaint();
						((GameCanvas)currentDisplayable).serviceRepaints();

						// Wait for a maximum of 7 * 5ms intervals, or until the screen has been drawn.
						//
						for(int i=0; i<7; i++)
						{
						   // Polls paint()'s frameDrawn flag in 5 ms steps, giving up after about
						   // 35 ms so a paint that never runs cannot stall the loop.
						   if(((GameCanvas)currentDisplayable).frameDrawn)
							   break;

							Thread.sleep(5);
						}

						((GameCanvas)currentDisplayable).frameDrawn = true;

						// Get the current time and check if less than FRAME_LENGTH milliseconds have passed.
						//
						long timeTaken = System.currentTimeMillis() - startTime;

						// Sleeps only for the remainder of the frame. Frames that overran already
						// go straight to the next one without extra delay.
						if(timeTaken < FRAME_LENGTH)
						{
							// Wait for the rest of the FRAME_LENGTH milliseconds.
							//
							try
							{
								Thread.sleep(FRAME_LENGTH - timeTaken);
							}
							catch(Exception ex) {	}
						}
					}
					else
					{
						// Not an instance of GameCanvas, so just wait for the default frame length.
						//
						try
						{
					 		Thread.sleep(FRAME_LENGTH);
					 	}
					 	catch(Exception ex) 	   {	 		}
				 	}
				}
				else // There is no visible screen. Just wait for the default frame length.
				{
					try
					 {
					  Thread.sleep(FRAME_LENGTH);
					 }
					 catch(Exception ex) 	   {	 		}
				}
		  }
	  catch (Exception e)
	  {
		  // A failed frame still waits the default frame length, so repeated failures cannot spin the loop.
		  GameUtils.debugPrint("Frame failed: " + e);

		  try
		  {
			  Thread.sleep(FRAME_LENGTH);
		  }
		  catch(Exception ex) 	   {	 		}
	  }
	  }
	}


		/** Request that the thread exit the main loop and stop running. */
		public final void requestStop()
		{
		stopRequested = true;
	}
}
