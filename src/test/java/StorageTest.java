/*
 * Checks that Storage reports an unwritten name as absent, and that a second write replaces the
 * first, with -300 surviving the four-byte round trip through toInt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StorageTest extends MidletTest
{
    @Test
    public void writtenValueComesBackAndReplacesTheLast() throws Exception
    {
        assertFalse(Storage.exists("never_written"));

        Storage.write(7, "storage_test");
        Storage.write(-300, "storage_test");
        assertTrue(Storage.exists("storage_test"));
        assertEquals(-300, Storage.toInt(Storage.read("storage_test")));
    }
}
