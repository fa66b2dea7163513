import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class draws text from a font image. The image holds the 95 printable ASCII characters, space to '~',
 * left to right in cells of one width.
 */
public final class BitmapFont
{
    /** The glyph height in pixels. */
    public int height;

    private int charWidth;

    private Image image;

    /**
     * Constructor. Loads the font image.
     *
     * @param path		the path to the font within the jar, without the ".png" extension.
     */
    public BitmapFont(String path)
    {
        this.image     = GameUtils.loadImage(path + ".png");
        // All 95 cells share one width. For example, a 570-pixel image gives 6-pixel cells.
        // Leftover pixels at the right edge are never drawn.
        this.charWidth = this.image.getWidth() / 95;
        this.height    = this.image.getHeight();
    }

    /**
     * Draws a string with its top-left corner at x, y.
     *
     * @param graphics	the Graphics context used for drawing.
     * @param text		the text to be drawn.
     * @param x			the x-coordinate of the left edge.
     * @param y			the y-coordinate of the top edge.
     */
    public void drawString(Graphics graphics, String text, int x, int y)
    {
        for(int n = 0; n < text.length(); ++n)
        {
            int c = text.charAt(n);

            // Spaces and characters outside the font's range are left blank.
            if(c > 32 && c < 127)
            {
                // The source cell is (c - 32) cells in, so 'A' (65) starts 33 cells in. The
                // position follows n, so skipped characters still take up a cell.
                graphics.drawRegion(this.image, (c - 32) * this.charWidth, 0, this.charWidth, this.height,
                        Sprite.TRANS_NONE, x + n * this.charWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws a string centred across the area from 0 to width.
     *
     * @param graphics	the Graphics context used for drawing.
     * @param text		the text to be drawn.
     * @param width		the width of the area to centre in.
     * @param y			the y-coordinate of the top edge.
     */
    public void drawCentered(Graphics graphics, String text, int width, int y)
    {
        // If the text is wider than width, x is negative and the text spills past both edges
        // equally.
        drawString(graphics, text, (width - stringWidth(text)) / 2, y);
    }

    /**
     * Returns the width of a string.
     *
     * @param text		the text to be measured.
     * @return			the width of the text in pixels.
     */
    public int stringWidth(String text)
    {
        // Counts every character as one cell, including spaces and skipped ones, to match
        // drawString.
        return text.length() * this.charWidth;
    }

    /**
     * Splits a text into lines no wider than width. A line ends at each '\n', and between words where the next
     * word would not fit. A word wider than width stands on a line of its own.
     *
     * @param text		the text to be wrapped.
     * @param width		the maximum line width, in pixels.
     * @return			the lines of the text.
     */
    public String[] wrapText(String text, int width)
    {
        // An empty text gives an empty array. A trailing '\n' adds no empty line, but two '\n' in
        // a row give one.
        Vector lines = new Vector();
        int start = 0;

        while(start < text.length())
        {
            int end = text.indexOf('\n', start);

            if(end < 0)
                end = text.length();

            String line = null;
            int wordStart = start;

            while(wordStart < end)
            {
                int wordEnd = text.indexOf(' ', wordStart);

                // A space found past this '\n' belongs to a later line.
                if(wordEnd < 0 || wordEnd > end)
                    wordEnd = end;

                String word = text.substring(wordStart, wordEnd);

                if(line == null)
                {
                    // The first word of a line is taken whatever its width, so a word wider than
                    // width stands alone.
                    line = word;
                }
                else if(stringWidth(line + " " + word) <= width)
                {
                    line = line + " " + word;
                }
                else
                {
                    lines.addElement(line);
                    line = word;
                }

                // Steps past the space. At the line end this goes to end + 1 and ends the loop.
                // Runs of spaces give empty words, which keep their spaces in the line.
                wordStart = wordEnd + 1;
            }

            // line is still null only for an empty segment, such as between two '\n'.
            lines.addElement(line == null ? "" : line);
            start = end + 1;
        }

        String[] result = new String[lines.size()];
        lines.copyInto(result);

        return result;
    }

    /**
     * Drops the font image.
     */
    public void unload()
    {
        // Drawing after this fails on the null image. stringWidth and wrapText still work, because
        // charWidth is kept.
        this.image = null;
    }
}
