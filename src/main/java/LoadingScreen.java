import javax.microedition.lcdui.Graphics;

/**
 * This GameCanvas subclass is used as a loading screen. It is displayed while resources are being loaded.
 * It does not react to input events.
 */

public final class LoadingScreen extends GameCanvas
{
		/**
		 * Does nothing.
		 *
		 */
		public final void update()
		{
	}

		/**
		 * Renders the loading screen.
		 *
		 */
		public final void render(Graphics graphics, int width, int height)
		{
		// Both resources may be absent while loading is still in progress. Nothing is drawn until
		// fontNormal exists, even if the background loaded.
		if(GameUtils.backgroundImage!= null)
		{
			if(GameUtils.fontNormal != null)
			{
			   graphics.drawImage(GameUtils.backgroundImage,0,0,Graphics.TOP | Graphics.LEFT);

			   GameUtils.fontNormal.drawString(graphics,"Loading ...",
								(width  - GameUtils.fontNormal.stringWidth("Loading ...")) / 2,
								(height - GameUtils.fontNormal.height) / 2);
		    }

		}
		else if(GameUtils.fontNormal != null)
		{
		// Falls back to a gradient when the background image failed to load or is not loaded yet.
		DrawUtils.fillGradient(graphics,0,0,width,height,0x4DB132,0x2E6C1E);
		GameUtils.fontNormal.drawString(graphics,"Loading ...",
								(width  - GameUtils.fontNormal.stringWidth("Loading ...")) / 2,
								(height - GameUtils.fontNormal.height) / 2);
	    }
	}

	public final void onRelease()
	{
	}

	public final void handleAction(int gameAction, int commandType)
	{
	}


}
