/*
 * Runs the podcast player screen. It maps each button, check box and seek bar event to calls on a
 * MediaController, and keeps per-file studied flags in a StudiedList. When the activity resumes
 * with no file loaded, it opens PickFileActivity, and the picked URI comes back through
 * onActivityResult into the controller. Playback progress flows back through onMediaProgress to
 * the position text and the seek bar. refreshViews redraws the title, duration, studied box, play
 * label and lyrics after each change. Instance state is handed to the controller, which keeps the
 * URI, position and mark.
 */
package uk.me.doof.podcast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

public class MainActivity extends Activity implements MediaController.ProgressCallback, SeekBar.OnSeekBarChangeListener, StudiedList.SyncCallback {
    /**
     * Request code that ties onActivityResult back to the file picker, which is started from
     * onResume or from the change button.
     */
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * Milliseconds applied both when setting a mark and before resuming playback, so each lands
     * half a second before the current point.
     */
    private static final int MARK_OFFSET = -500;

    private MediaController mMediaController;
    private StudiedList mStudiedList;
    private AnyThreadToaster mToaster;

    @BindView(R.id.play_pause) Button mPlayPause;
    @BindView(R.id.seek_bar) SeekBar mSeekBar;
    @BindView(R.id.progress_text) TextView mProgressText;
    @BindView(R.id.duration_text) TextView mDurationText;
    @BindView(R.id.title_text) TextView mTitleText;
    @BindView(R.id.lyrics_text) TextView mLyricsText;
    @BindView(R.id.lyrics_scroll) ScrollView mLyricsScroll;
    @BindView(R.id.lyrics_check) CheckBox mLyricsCheck;
    @BindView(R.id.studied_check) CheckBox mStudiedCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        mMediaController = new MediaController(this);
        mMediaController.setProgressCallback(this);
        mToaster = new AnyThreadToaster(this);
        mStudiedList = new StudiedList(this, this);
        mSeekBar.setOnSeekBarChangeListener(this);
        Utilities.log("Activity created");
    }

    @Override
    public void onSyncDone() {

    }

    @Override
    public void onSyncFailure() {
        mToaster.show("Synchronisation failed");
    }

    @Override
    public void onStop() {
        super.onStop();
        // isPlaying goes through ensureMedia, so when a file is loaded but no player exists it
        // creates one, finds it paused, and suspend then releases it again.
        if (!mMediaController.isPlaying()) {
            // Only release the media player if the audio isn't playing.
            mMediaController.suspend();
        }
        Utilities.log("Activity stopped");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player unconditionally, which stops any playback that onStop left running.
        mMediaController.suspend();
        Utilities.log("Activity destroyed");
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing loaded the picker is started, but refreshViews below still runs and shows
        // an empty title and 0:00 until the result arrives.
        if (!mMediaController.isLoaded()) {
            Utilities.log("Resumed with no file selected");
            Intent intent = new Intent(this, PickFileActivity.class);
            startActivityForResult(intent, PICK_FILE_REQUEST);
        } else {
            // Restarts the progress updates that onPause removed, but only if the player is
            // playing.
            mMediaController.onResume();
        }
        refreshViews();
        Utilities.log("Activity resumed");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaController.isLoaded()) {
            mMediaController.onPause();
        }
    }

    /**
     * getDuration and isPlaying both call ensureMedia, so a refresh creates the player for a
     * loaded file.
     */
    private void refreshViews() {
        mDurationText.setText(formatPosition(mMediaController.getDuration()));
        mTitleText.setText(String.format("[%s] %s", mMediaController.getTrack(), mMediaController.getTitle()));
        mStudiedCheck.setChecked(mStudiedList.haveStudied(mMediaController.getFileName()));
        mPlayPause.setText(mMediaController.isPlaying() ? R.string.pause : R.string.play);

        // In multi-window mode both the lyrics toggle and the lyrics are hidden, and the lyrics
        // text is not set.
        if (isInMultiWindowMode()) {
            mLyricsCheck.setVisibility(View.GONE);
            mLyricsScroll.setVisibility(View.GONE);
        } else {
            mLyricsText.setText(mMediaController.getLyrics());
            // Lyrics show only while the lyrics box is ticked.
            mLyricsScroll.setVisibility(mLyricsCheck.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utilities.log("onActivityResult requestCode=" + requestCode);
        if (requestCode == PICK_FILE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Utilities.log("Pick file result was OK");
                // An OK result without data leaves the current file in place.
                if (data != null) {
                    Uri uri = data.getData();
                    Utilities.log("URI: " + uri.toString());
                    // load suspends the current player and, on success, resets position and mark
                    // to 0; on failure the previous URI stays.
                    mMediaController.load(uri);
                    refreshViews();
                }
            } else {
                Utilities.err("Pick file result was not OK");
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // The file comes back before the views: restoring the studied box fires its listener, which
        // marks the current file.
        mMediaController.restore(state);
        super.onRestoreInstanceState(state);
        Utilities.log("State restored");
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        mMediaController.save(state);
        Utilities.log("State saved");
    }

    @OnClick(R.id.play_pause)
    public void onPlayPauseClicked() {
        Utilities.log("Play/pause button clicked");
        // When starting from pause, the position first steps back 500 ms, so playback restarts a
        // little before where it stopped.
        if (!mMediaController.isPlaying()) {
            mMediaController.seekRelative(MARK_OFFSET);
        }
        mMediaController.playPause();
        refreshViews();
    }

    @OnClick(R.id.rewind)
    public void onRewindClicked() {
        Utilities.log("Rewind button clicked");
        mMediaController.seekAbsolute(0);
    }

    @OnClick(R.id.seek_forwards)
    public void onSeekForwardsClicked() {
        Utilities.log("Seek forwards button clicked");
        // Five seconds forward from the last known position; seekAbsolute clamps the result to the
        // duration.
        mMediaController.seekRelative(5000);
    }

    @OnClick(R.id.seek_backwards)
    public void onSeekBackwardsClicked() {
        Utilities.log("Seek backwards button clicked");
        // Five seconds back; seekAbsolute clamps the result at 0.
        mMediaController.seekRelative(-5000);
    }

    @OnClick(R.id.mark)
    public void onMarkClicked() {
        Utilities.log("Mark button clicked");
        // Stores a mark half a second before the live playing position; the back button seeks to
        // it.
        mMediaController.mark(MARK_OFFSET);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        Utilities.log("Back button clicked");
        mMediaController.back();
    }

    @OnClick(R.id.change_button)
    public void onChangeClicked() {
        Utilities.log("Change button clicked");
        Intent intent = new Intent(this, PickFileActivity.class);
        startActivityForResult(intent, PICK_FILE_REQUEST);
    }

    /**
     * Refreshes so that the lyrics pane follows the tick.
     */
    @OnCheckedChanged(R.id.lyrics_check) public void onLyricsCheckChanged() {
        refreshViews();
    }

    /**
     * Receives the button so it can read the new state.
     */
    @OnCheckedChanged(R.id.studied_check) public void onStudiedCheckChanged(CompoundButton button) {
        // This also fires when refreshViews sets the box to a different value, which writes that
        // value back to the list.
        if (button.isChecked()) {
            mStudiedList.markStudied(mMediaController.getFileName());
        } else {
            mStudiedList.markNotStudied(mMediaController.getFileName());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from onMediaProgress also arrive here and
        // are ignored.
        if (fromUser) {
            Utilities.log("Seek bar changed progress=%d", progress);
            // Progress is a percentage of the duration: 25 on a 600000 ms track seeks to 150000
            // ms. Multiplying before dividing keeps the precision.
            int offset = mMediaController.getDuration() * progress / 100;
            mMediaController.seekAbsolute(offset);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Milliseconds become minutes and zero-padded seconds: 125300 gives 2 minutes and 5 seconds,
     * shown as 2:05. Minutes are never split into hours.
     */
    private static String formatPosition(int pos) {
        int mins = pos / 60000;
        int secs = (pos % 60000) / 1000;
        return String.format("%d:%02d", mins, secs);
    }

    @Override
    public void onMediaProgress(int progress) {
        // Called by the controller every 500 ms while playing, and after each seek and each
        // successful load.
        mProgressText.setText(formatPosition(progress));
        // Inverse of the seek bar mapping: 150000 ms of 600000 gives 25. The duration is 0 when
        // the player cannot open the file.
        int duration = mMediaController.getDuration();
        mSeekBar.setProgress(duration > 0 ? progress * 100 / duration : 0);
    }
}
