/*
 * Wraps one MediaPlayer for the currently loaded MP3 URI, reading its ID3v2 tag for title, track
 * and lyrics, and keeps position, duration and a mark in milliseconds. load only records the file
 * and its tag. The player and its Handler are created lazily by ensureMedia on the first call that
 * needs them. suspend releases both but keeps the URI and position, so a later call recreates the
 * player at the same point. While playing, a Runnable posted every 500 ms reads the position and
 * reports it to the ProgressCallback, and save and restore carry URI, position and mark through a
 * Bundle.
 */
package uk.me.doof.podcast;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v2CommentFrameData;
import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;

/**
 * Owns the MediaPlayer and provides control and data management functions.
 *
 * Holds the current file, and position etc. so we can save/restore it if we are
 * not running for a period of time.
 */
class MediaController implements MediaPlayer.OnErrorListener {
    public interface ProgressCallback {
        void onMediaProgress(int progress);
    }

    /**
     * Milliseconds between progress reports while playing.
     */
    private static final int PROGRESS_INTERVAL = 500;
    private final Context mContext;
    /**
     * Null until ensureMedia succeeds and again after suspend; mHandler has the same lifetime.
     */
    private MediaPlayer mMediaPlayer;
    private Handler mHandler;

    private Uri mUri;
    private ID3v2 mMeta;

    private ProgressCallback mProgressCallback;

    /**
     * Last known playback position in ms; it survives suspend and is used to seek a newly created
     * player.
     */
    private int mPosition;
    /**
     * Read from the player in ensureMedia; seeks are clamped to it.
     */
    private int mDuration;
    /**
     * Position in ms that back() returns to; mark() never sets it below 0.
     */
    private int mMark;

    public void onPause() {
        // Stops only the progress updates; playback itself continues.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mHandler.removeCallbacks(mProgressUpdate);
        }
    }

    public void onResume() {
        if (mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
            // Nothing is posted while paused, because playPause posts the updates when playback
            // starts.
            mHandler.postDelayed(mProgressUpdate, PROGRESS_INTERVAL);
        }
    }

    public void setProgressCallback(ProgressCallback callback) {
        mProgressCallback = callback;
    }

    public MediaController(Context context) {
        mContext = context;
    }

    public String getTitle() {
        // Both tag getters return an empty string when the file has no ID3v2 tag.
        return mMeta!=null? mMeta.getTitle() : "";
    }

    public String getTrack() {
        return mMeta!=null? mMeta.getTrack() : "";
    }
    public String getFileName() {
        // The last URI segment is the key the activity uses for the studied list.
        return mUri!=null ? mUri.getLastPathSegment() : "";
    }

    public String getLyrics() {
        if (mMeta==null) {
            return "";
        }
        // USLT is the ID3v2 unsynchronised lyrics frame. The first frame that parses wins, and
        // unreadable frames are skipped.
        ID3v2FrameSet frameSet = mMeta.getFrameSets().get("USLT");
        if (frameSet!=null) {
            for (ID3v2Frame frame : frameSet.getFrames()) {
                try {
                    // The lyrics frame is read with the comment-frame parser, since both frames
                    // hold a language, a description and a text.
                    ID3v2CommentFrameData frameData = new ID3v2CommentFrameData(true, frame.getData());
                    return frameData.getComment().toString();
                } catch (InvalidDataException ignored) {
                }
            }
        }
        return "";
    }

    public void load(Uri uri) {
        Utilities.log("Loading " + uri.toString());
        // Releases any current player first, so even a failed load leaves nothing playing, while
        // the old URI, position and mark stay.
        suspend();
        try {
            File file = Utilities.uriToFile(mContext, uri);
            // On failure the method returns before mUri is set, so isLoaded still reflects the
            // previous file.
            if (file==null) {
                Utilities.err("Failed to resolve URI " + uri + " to file");
                return;
            }
            Utilities.log("Loading MP3 tags from " + file);
            Mp3File mp3 = new Mp3File(file);
            if (mp3.hasId3v2Tag()) {
                mMeta = mp3.getId3v2Tag();
            } else {
                mMeta = null;
                Utilities.err("Missing ID3v2 tag");
            }
        } catch (Exception e) {
            Utilities.err("Failed to load " + uri.toString() + ": " + e.toString());
            return;
        }
        // URI, position and mark change only after the tags are read; the player itself is not
        // created here.
        mUri = uri;
        mPosition = 0;
        mMark = 0;
        if (mProgressCallback!=null) {
            // Reporting 0 resets the progress display for the new file.
            mProgressCallback.onMediaProgress(mPosition);
        }
    }

    private final Runnable mProgressUpdate = new Runnable(){
        @Override
        public void run() {
            // Keeping mPosition in step with the player gives seekRelative and save a recent
            // value.
            mPosition = mMediaPlayer.getCurrentPosition();
            if (mProgressCallback!=null) {
                mProgressCallback.onMediaProgress(mPosition);
            }
            // suspend nulls mHandler, so that is where the loop stops; its removeCallbacks drops
            // any run that is already queued.
            if (mHandler != null) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * Lazily creates the player and handler for mUri, seeking to the kept mPosition. It returns
     * false when no file is loaded or the player cannot open it.
     */
    private boolean ensureMedia() {
        if (mUri==null) {
            return false;
        }
        if (mMediaPlayer!=null) {
            return true;
        }
        // create returns null when the URI cannot be opened; mHandler then stays null and callers
        // get false.
        mMediaPlayer = MediaPlayer.create(mContext, mUri);
        if (mMediaPlayer==null) {
            return false;
        }
        mMediaPlayer.setOnErrorListener(this);
        // Resumes at the kept position, for example after suspend or restore, and reads the
        // duration used to clamp seeks.
        mMediaPlayer.seekTo(mPosition);
        mDuration = mMediaPlayer.getDuration();
        Utilities.log("Media player created position=%d duration=%d", mPosition, mDuration);
        // The Handler is bound to the calling thread's looper; the activity makes these calls on
        // the UI thread.
        mHandler = new Handler();
        return true;
    }

    public void save(Bundle state) {
       // Nothing is written when no file is loaded, so restore then loads nothing and keeps its
       // fields.
       if (isLoaded()) {
            state.putString("uri", mUri.toString());
            state.putInt("position", mPosition);
            state.putInt("mark", mMark);
        }
    }

    public void restore(Bundle state) {
        String uri = state.getString("uri");
        if (uri!=null) {
            // load resets position and mark to 0, so both are read from the bundle after it;
            // missing keys keep the current values.
            load(Uri.parse(uri));
        }
        mPosition = state.getInt("position", mPosition);
        mMark = state.getInt("mark", mMark);
    }

    public void mark(int offset) {
        if (ensureMedia()) {
            // Uses the player's live position rather than mPosition: with offset -500, a position
            // of 1200 ms gives a mark of 700, and 300 ms is clamped to 0.
            mMark = mMediaPlayer.getCurrentPosition() + offset;
            if (mMark < 0) {
                mMark = 0;
            }
        }
    }

    public void back() {
        // seekAbsolute clamps the mark to the duration and reports the new position.
        seekAbsolute(mMark);
    }

    public boolean isLoaded() {
        // True once any load has succeeded, even when no player exists.
        return mUri!=null;
    }

    public void playPause() {
        if (ensureMedia()) {
            // Removing first means starting never leaves two update loops queued.
            mHandler.removeCallbacks(mProgressUpdate);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
                mHandler.postDelayed(mProgressUpdate, PROGRESS_INTERVAL);
            }
        }
    }

    public void seekRelative(int delta) {
        // mPosition is refreshed only every 500 ms while playing, so the base can lag the player
        // by up to that much.
        seekAbsolute(mPosition + delta);
    }

    public void seekAbsolute(int pos) {
        if (ensureMedia()) {
            mPosition = pos;
            // Clamped to the range 0 to duration: -3000 becomes 0, and duration plus 5000 becomes
            // the duration.
            if (mPosition < 0) {
                mPosition = 0;
            } else if (mPosition > mDuration) {
                mPosition = mDuration;
            }
            Utilities.log("Seek to %d", mPosition);
            mMediaPlayer.seekTo(mPosition);
            if (mProgressCallback!=null) {
                mProgressCallback.onMediaProgress(mPosition);
            }
        }
    }

    public boolean isPlaying() {
        // As a side effect this creates the player when a file is loaded; it is false when nothing
        // is loaded or the file cannot be opened.
        return ensureMedia() && mMediaPlayer.isPlaying();
    }

    public void suspend() {
        // The handler is cleared first, so no update runs against a released player.
        if (mHandler!=null) {
            mHandler.removeCallbacks(mProgressUpdate);
            mHandler = null;
        }
        if (mMediaPlayer!=null) {
            // mUri, mPosition and mMark are kept, so ensureMedia can rebuild the player at the
            // same point.
            mMediaPlayer.release();
            mMediaPlayer = null;
            Utilities.log("Released media player position=%d", mPosition);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Utilities.err("MediaPlayer error what=%d extra=%d", what, extra);
        // Returning false marks the error as unhandled, so MediaPlayer goes on to its completion
        // handling.
        return false;
    }

    /**
     * Creates the player as a side effect when a file is loaded. Otherwise, or when the player
     * cannot open the file, it returns 0.
     */
    public int getDuration() {
        return ensureMedia() ? mDuration : 0;
    }
}
