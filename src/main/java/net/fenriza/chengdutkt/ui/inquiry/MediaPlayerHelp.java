/*
 * Keeps one shared MediaPlayer behind a lazily created singleton. getMedia creates the player on
 * first use, and stopMedia releases it and clears the field, so the next getMedia builds a fresh
 * one.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.media.MediaPlayer;

public class MediaPlayerHelp {

    private static MediaPlayerHelp mediaPlayerHelp;
    private static MediaPlayer media;

    public static MediaPlayerHelp getInstance() {
        if (mediaPlayerHelp == null)
            mediaPlayerHelp = new MediaPlayerHelp();

        return mediaPlayerHelp;
    }

    public MediaPlayer getMedia() {
        if (media == null)
            media=new MediaPlayer();
        return media;
    }

    public void stopMedia() {
        if (media != null) {
            media.release();
            media = null;
        }
    }
}
