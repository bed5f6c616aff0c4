/*
 * Chains sounds so that each starts when the one before ends. setNext links a new sound and either
 * starts it at once or marks it as waiting, and a finishing link starts its successor. Each
 * playing link holds transient audio focus, and on completion it abandons the focus and releases
 * its player.
 */
package com.evrerio.android.guide.model;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * A link in a chain of sounds played one after another: the next one starts when this one is
 * done. One without media is done at once.
 */
public class SyncPlayer
    implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener
{
    private final AudioManager audioManager;
    private final MediaPlayer mediaPlayer;
    /**
     * Whether the next one starts when this one is done.
     */
    private final boolean startNext;
    private SyncPlayer next = null;
    /**
     * Whether this one has played; one without media counts as played until it waits in a chain.
     */
    private boolean done;

    public SyncPlayer(AudioManager audioManager, MediaPlayer mediaPlayer, boolean startNext)
    {
        this.audioManager = audioManager;
        this.mediaPlayer = mediaPlayer;
        this.startNext = startNext;
        // A head without media is already done, so the first real sound appended to it starts at
        // once.
        done = (null == mediaPlayer);
    }

    /**
     * Appends the next sound, which starts at once if this one is done and else waits for it;
     * returns it, the new end of the chain.
     */
    public SyncPlayer setNext(SyncPlayer syncPlayer)
    {
        next = syncPlayer;
        if (done && startNext)
        {
            next.start();
        }
        else
        {
            // Marking it not done makes a media-less link wait too, so a gap in the chain passes
            // the turn on only when it is reached.
            next.done = false;
        }
        return next;
    }

    /**
     * Does nothing.
     */
    @Override
    public void onAudioFocusChange(int focusChange)
    {
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        audioManager.abandonAudioFocus(this);
        player.release();
        // finish runs after the release, so the next sound starts once this player is freed.
        finish();
    }

    private void start()
    {
        if (null == mediaPlayer)
        {
            finish();
            return;
        }
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
    }

    private void finish()
    {
        done = true;
        if (null != next && startNext)
        {
            next.start();
        }
    }
}
