import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class holds common drawing functions.
 */
public final class DrawUtils
{
    /**
     * Fills a rectangle with a vertical gradient.
     *
     * @param graphics		the Graphics context used for drawing.
     * @param x				the x-coordinate of the left edge.
     * @param y				the y-coordinate of the top edge.
     * @param width			the width of the rectangle.
     * @param height		the height of the rectangle.
     * @param topColor		the colour of the top row, as 0xRRGGBB.
     * @param bottomColor	the colour of the bottom row, as 0xRRGGBB.
     */
    public static void fillGradient(Graphics graphics, int x, int y, int width, int height, int topColor, int bottomColor)
    {
        for(int n = 0; n < height; ++n)
        {
            int color = 0;

            // Blend each of the three channels in turn.
            for(int shift = 0; shift <= 16; shift += 8)
            {
                int top    = (topColor >> shift) & 0xFF;
                int bottom = (bottomColor >> shift) & 0xFF;

                // Row n blends top + (bottom - top) * n / height. For example, top 0, bottom 100
                // and height 4 give rows 0, 25, 50 and 75, so the bottom row stops one step short
                // of bottomColor. Each result stays within 0 to 255, so it never spills into the
                // next channel. A height of 0 draws nothing.
                color |= (top + (bottom - top) * n / height) << shift;
            }

            graphics.setColor(color);
            graphics.drawLine(x, y + n, x + width - 1, y + n);
        }
    }

    /**
     * Draws a filled popup panel with a border.
     *
     * @param graphics	the Graphics context used for drawing.
     * @param x			the x-coordinate of the anchor point.
     * @param y			the y-coordinate of the anchor point.
     * @param width		the width of the panel.
     * @param height	the height of the panel.
     * @param anchor	Graphics.TOP | Graphics.LEFT, or Graphics.HCENTER | Graphics.VCENTER to centre the panel on x, y.
     * @param image		an image drawn at the panel's top-left corner, or null.
     */
    public static void drawPanel(Graphics graphics, int x, int y, int width, int height, int anchor, Image image)
    {
        // Halving with >> 1 puts the extra pixel of an odd width or height right or below the
        // anchor.
        if((anchor & Graphics.HCENTER) != 0)
            x -= width >> 1;

        if((anchor & Graphics.VCENTER) != 0)
            y -= height >> 1;

        graphics.setColor(0x1A3A12);
        graphics.fillRect(x, y, width, height);

        graphics.setColor(0xE8C840);
        // drawRect covers width + 1 by height + 1 pixels, hence the - 1, so the border sits on the
        // filled area's edge.
        graphics.drawRect(x, y, width - 1, height - 1);

        if(image != null)
        {
            // Drawn last, so the image covers the border at the corner.
            graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
