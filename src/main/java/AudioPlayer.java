import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * This class plays audio files from the jar through the phone's media API, keeping the players it has cached.
 */
public final class AudioPlayer
{
    /** While false, play starts nothing. */
    public boolean enabled = false;

    /**
     * Applied to every player through applyVolume, so players made after a setVolume call get the
     * same level.
     */
    private int volume = 100;

    /** Cached players, by path. */
    private Hashtable players = new Hashtable();

    /**
     * Sets the volume of the players held now and of those made later.
     *
     * @param volume	the volume, from 0 to 100.
     */
    public void setVolume(int volume)
    {
        this.volume = volume;

        // Only cached players are reached here. A player made in play for an uncached path is
        // never stored, so later calls do not change its volume.
        for(Enumeration e = this.players.elements(); e.hasMoreElements();)
        {
            applyVolume((Player)e.nextElement());
        }
    }

    /**
     * Makes and prefetches a player for an audio file, and keeps it for play.
     *
     * @param path			the path to the audio file within the jar.
     * @param contentType	the audio's content type.
     * @param loops			the player's loop count.
     * @throws IOException		if the file cannot be read.
     * @throws MediaException	if the phone cannot play the file.
     */
    public void cache(String path, String contentType, int loops) throws IOException, MediaException
    {
        // Caching a path again replaces its entry, and play then uses the new player.
        this.players.put(path, createPlayer(path, contentType, loops));
    }

    /**
     * Starts playing an audio file, through its cached player where there is one.
     *
     * @param path			the path to the audio file within the jar.
     * @param contentType	the audio's content type.
     * @param loops			the player's loop count.
     * @throws IOException		if the file cannot be read.
     * @throws MediaException	if the phone cannot play the file.
     */
    public void play(String path, String contentType, int loops) throws IOException, MediaException
    {
        // Returns before the lookup, so nothing starts while disabled. cache still works, so
        // players can be made ready in advance.
        if(!this.enabled)
            return;

        // An uncached path gets a new player on every call, and the file is read and prefetched
        // each time.
        Player player = (Player)this.players.get(path);

        if(player == null)
            player = createPlayer(path, contentType, loops);

        player.start();
    }

    /**
     * Makes a prefetched player for an audio file, at the current volume.
     *
     * @param path			the path to the audio file within the jar.
     * @param contentType	the audio's content type.
     * @param loops			the player's loop count.
     * @return				the player.
     * @throws IOException		if the file cannot be read.
     * @throws MediaException	if the phone cannot play the file.
     */
    private Player createPlayer(String path, String contentType, int loops) throws IOException, MediaException
    {
        // A missing file gives a null stream, which Manager.createPlayer rejects with
        // IllegalArgumentException.
        Player player = Manager.createPlayer(getClass().getResourceAsStream(path), contentType);

        // getControl in applyVolume needs a realized player, so realize has to come before it.
        player.realize();
        player.setLoopCount(loops);
        // Prefetching takes the player's resources now, so start has less to do.
        player.prefetch();
        applyVolume(player);

        return player;
    }

    /**
     * Applies the current volume to a player, if it has a volume control.
     *
     * @param player	the player.
     */
    private void applyVolume(Player player)
    {
        VolumeControl control = (VolumeControl)player.getControl("VolumeControl");

        if(control != null)
            control.setLevel(this.volume);
    }
}
