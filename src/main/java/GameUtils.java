import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is used for common functions such as sound and random number generation.
 */
 
public final class GameUtils
{

	public static boolean debugLogging = true;

	public static boolean soundOn  = true;
	public static boolean audioEnabled = false;
	public static int  volume       = 100;
	public static AudioPlayer audioPlayer = null;
	public static String  audioExtension  = "amr";
	public static String  audioMimeType   = "audio/amr";
	public static String  soundPath       = "/sounds/";

	public static BitmapFont fontNormal;

	public static BitmapFont fontDisabled;

	public static BitmapFont fontBold;

	public static BitmapFont fontSmall;

	public static BitmapFont fontThin;

	public static Image backgroundImage;

	public static Image meshImage;

	public static Image scrollerImage;

	private static Random random = new Random();

		/**
		 * Returns a random number from 0 to max.
		 *
		 * @param max		the top of the range of numbers to be generated. Note that this is not inclusive.
		 * @return			a random number from 0 to max.
		 */
		public static int randomBelow(int max)
		{
			// Sanity check!
			//
			if(max == 0)
			{
				// A zero max would throw ArithmeticException in the modulo below, so it returns 0
				// instead.
				debugPrint("Sanity check " + max);
				return 0;
			}

		// Math.abs on the remainder folds negative results into 0..max-1, so max should be
		// positive. For example, -17 % 5 is -2 and becomes 2. A negative max gives the same range
		// as its absolute value.
		return Math.abs(random.nextInt() % max);
	}

		/**
		 * Load the fonts and image files required at runtime.
		 *
		 */
		public static void loadAssets()
		{
      // The player is created only once, so repeated loads keep the existing instance and any
      // state set on it.
      if(audioPlayer == null) audioPlayer =new AudioPlayer();

	  fontNormal     = new BitmapFont("/fonts/komik_12pt");

	  fontDisabled   = new BitmapFont("/fonts/komik_disabled_12pt");

	  fontThin       = new BitmapFont("/fonts/komik_thin_11pt");

	 scrollerImage = loadImage("/scroller.png");

	 meshImage = loadImage("/mesh_alpha4.png");

	 backgroundImage = loadImage("/bg.png");
	}

		/**
		 * Unload fonts and image files.
		 *
		 */
		public static void unloadAssets()
		{
	  if(fontBold != null)
	  fontBold.unload();

	  if(fontSmall != null)
	  fontSmall.unload();

	  // Dropped rather than unloaded, so that the loading screen's null checks hold if the MIDlet starts again.
	  fontNormal      = null;
	  fontDisabled    = null;
	  fontThin        = null;
	  scrollerImage   = null;
	  meshImage       = null;
	  backgroundImage = null;

	  // Hints the collector to reclaim the released font data straight away.
	  System.gc();
	}

		/**
		 * Load an image from a certain path.
		 *
		 * @param path		the path to the image file within the jar.
		 * @return			the Image repesenting the image file, if loaded, otherwise null.
		 */
		public static Image loadImage(String path)
		{
			Image image = null;

		try
		{
		 // Image.createImage throws on a missing or unreadable resource. The catch turns that into
		 // a null return, so callers must allow for a null image.
		 image = Image.createImage(path);
		}
		catch(Exception ex)
		{
			debugPrint("Unable to load image: " + path);
		}

		return image;
	}

		/**
		 * Used for drawing the left soft key at the bottom of the screen.
		 *
		 * @param graphics	the Graphics context used for drawing.
		 * @param text		the text to be drawn as the soft key label.
		 */
		public static void drawLeftSoftKey(Graphics graphics, String text)
		{
	  // Baseline is one pixel above the bottom edge, with a 3 pixel left margin. This relies on
	  // GameCanvas.screenHeight having been set by a constructed canvas.
	  fontNormal.drawString(graphics,text,3,GameCanvas.screenHeight - fontNormal.height - 1);
	}

		/**
		 * Used for drawing the right soft key at the bottom of the screen.
		 *
		 * @param graphics	the Graphics context used for drawing.
		 * @param text		the text to be drawn as the soft key label.
		 */
		public static void drawRightSoftKey(Graphics graphics, String text)
		{
	  // Right-aligned with a 3 pixel margin: x = screenWidth - 3 - label width.
	  fontNormal.drawString(graphics,text,GameCanvas.screenWidth - 3 - fontNormal.stringWidth(text),GameCanvas.screenHeight - fontNormal.height - 1);
	}

		/**
		 * Plays a sound.
		 *
		 * @param fileName	the name of the file containing the sound to be played. Do not use extensions.
		 */
		public static void playSound(String fileName)
		{
	  playAudio(fileName + "." + audioExtension,audioMimeType, 1);
	}

		/**
		 * Plays an audio file from the jar.
		 *
		 * @param fileName	the name of the audio file to be played. The path will be derived from soundPath, and therefore is not required.
		 * @param contentType the audio's content type.
		 * @param loops		loop count passed to the audio player.
		 */
		private static void playAudio(String fileName, String contentType, int loops)
		{
	  // Playback is skipped unless setVolume has enabled audio. It starts disabled, so nothing
	  // plays until a non-zero volume is applied.
	  if(!audioEnabled)
	  return;

	  try
	  {
        System.out.println("Playing " + soundPath + fileName + " (" + contentType + ") @ " + System.currentTimeMillis());

	    audioPlayer.play(soundPath + fileName, contentType, loops);
	  }
	  catch(Exception ex)
	  {
        System.out.println("Unable to play " + fileName);
	  }
	}

		/**
		 * Cache a sound so that it is ready for playback.
		 *
		 * @param fileName	the name of the file containing the sound to be cached. Do not use extensions.
		 */
		public static void cacheSound(String fileName)
		{
	  cacheAudio(fileName + "." + audioExtension, audioMimeType, 1);
	}

		/**
		 * Loads an audio file from the jar.
		 *
		 * @param fileName	the name of the audio file to be cached. The path will be derived from soundPath, and therefore is not required.
		 * @param contentType the audio's content type.
		 * @param loops		loop count passed to the audio player.
		 */
		private static void cacheAudio(String fileName, String contentType, int loops)
		{
	  // Same guard as playAudio: nothing is cached while audio is disabled.
	  if(!audioEnabled)
	  return;

	  try
	  {
	    audioPlayer.cache(soundPath + fileName, contentType, loops);
	  }
	  catch(Exception ex)
	  {
        System.out.println("Unable to cache " + fileName);
	  }
	}

		/**
		 * Sets the volume for the audio player.
		 *
		 * @param volume	the new volume to be set.
		 */
		public static void setVolume(int volume)
		{
	  // If the volume is 0, then disable audio.
	  //
	  if(volume == 0)
	  {
	    // Zero turns audio off rather than passing volume 0 on, so play and cache become no-ops.
	    // audioPlayer must already exist here, as loadAssets creates it.
	    audioEnabled = false;
	    audioPlayer.enabled = false;
	  }
	  else
	  {
	    audioEnabled    = true;
		audioPlayer.enabled = true;
		// Any non-zero value re-enables audio before the volume is applied.
		audioPlayer.setVolume(volume);
	  }
	}

	public static void debugPrint(String text)
	{
		if(debugLogging)
		{
			System.out.println(text);
		}
	}

}
