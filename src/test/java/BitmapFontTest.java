/*
 * Checks that BitmapFont.wrapText breaks lines at each newline and between words, with the width
 * set to five characters.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BitmapFontTest extends MidletTest
{
    @Test
    public void wrapTextBreaksAtLineEndsAndBetweenWords() throws Exception
    {
        BitmapFont font = GameUtils.fontThin;
        int fiveChars = font.stringWidth("12345");

        assertArrayEquals(new String[] {"ab cd", "ef"}, font.wrapText("ab cd ef", fiveChars));
        assertArrayEquals(new String[] {"a", "", "b"}, font.wrapText("a\n\nb", fiveChars));
        // A trailing newline adds no empty line, because the outer loop ends once start reaches
        // the text length.
        assertArrayEquals(new String[] {"abc"}, font.wrapText("abc\n", fiveChars));
        assertArrayEquals(new String[] {"x", "abcdefgh", "y"}, font.wrapText("x abcdefgh y", fiveChars));
    }
}
