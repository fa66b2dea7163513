import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This class keeps values in the phone's non-volatile RMS storage, one record store per name.
 */
public final class Storage
{
    /**
     * Checks whether a record store exists.
     *
     * @param name		the name of the record store.
     * @return			true if a record store of that name exists.
     */
    public static boolean exists(String name)
    {
        String[] names = RecordStore.listRecordStores();

        // listRecordStores returns null when the MIDlet has no record stores.
        for(int n = 0; names != null && n < names.length; ++n)
        {
            if(names[n].equals(name))
                return true;
        }

        return false;
    }

    /**
     * Reads the record kept under a name.
     *
     * @param name		the name of the record store.
     * @return			the data of its record.
     * @throws RecordStoreException	if the record store or its record cannot be read.
     */
    public static byte[] read(String name) throws RecordStoreException
    {
        RecordStore store = RecordStore.openRecordStore(name, false);

        try
        {
            // Takes the first record found. write keeps exactly one record per store. A store with
            // no records throws InvalidRecordIDException, which is a RecordStoreException.
            return store.enumerateRecords(null, null, false).nextRecord();
        }
        finally
        {
            // Closes even when the read fails, so every open is matched by a close.
            store.closeRecordStore();
        }
    }

    /**
     * Converts the data stored by write back to an int.
     *
     * @param data		four bytes, most significant first.
     * @return			the int value.
     */
    public static int toInt(byte[] data)
    {
        // The & 0xFF undoes the sign extension of each byte. For example, FF FF FE D4 gives -300.
        return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }

    /**
     * Stores an int under a name, replacing what was there.
     *
     * @param value		the value to store.
     * @param name		the name of the record store.
     * @throws RecordStoreException	if the record store cannot be written.
     */
    public static void write(int value, String name) throws RecordStoreException
    {
        // Most significant byte first, and each cast keeps the low 8 bits. For example, -300 gives
        // FF FF FE D4.
        byte[] data = new byte[] {(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value};

        // Deleting and recreating the store leaves it with only the new record. If addRecord then
        // fails, the old value is gone.
        if(exists(name))
            RecordStore.deleteRecordStore(name);

        RecordStore store = RecordStore.openRecordStore(name, true);

        try
        {
            store.addRecord(data, 0, data.length);
        }
        finally
        {
            store.closeRecordStore();
        }
    }
}
