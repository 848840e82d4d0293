package uk.me.doof.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule public TemporaryFolder mStorage = new TemporaryFolder();
    private File mPodcasts;
    private ActivityController<MainActivity> mMain;
    private MediaPlayer mPlayer;

    /** About 20 s long: the main screen starts with it picked, at 0. */
    @Before
    public void setUp() throws Exception {
        Host.setUp(mStorage.getRoot());
        mPodcasts = new File(mStorage.getRoot(), "Podcasts");
        Host.mp3(mPodcasts, "a.mp3", "3", "Alpha", "la la", 766);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = player);
        mMain = Host.start();
        pick("a.mp3");
    }

    @Test
    public void pickShowsTheFileAndAFailedLoadKeepsIt() throws Exception {
        assertEquals("[3] Alpha", text(R.id.title_text));
        assertEquals("0:19", text(R.id.duration_text));
        assertEquals("la la", text(R.id.lyrics_text));

        Files.write(new File(mPodcasts, "bad.mp3").toPath(), new byte[] {1, 2, 3});
        tap(R.id.change_button);
        pick("bad.mp3");
        assertEquals("[3] Alpha", text(R.id.title_text));
        assertEquals("0:19", text(R.id.duration_text));
    }

    @Test
    public void thePickerReopensAtThePickedRow() throws Exception {
        for (int i = 0; i < 30; i++) {
            Host.mp3(mPodcasts, "b" + i + ".mp3", "", "", "", 10);
        }
        tap(R.id.change_button);
        ActivityController<PickFileActivity> picker = Host.openPicker(mMain);
        File[] rows = mPodcasts.listFiles(f -> f.isDirectory() || f.getName().endsWith(".mp3"));
        int last = rows.length - 1;
        ((RecyclerView) picker.get().findViewById(R.id.file_list_view)).scrollToPosition(last);
        Host.idle();
        Host.tap(picker.get(), rows[last].getName());
        Host.close(picker, mMain);

        tap(R.id.change_button);
        picker = Host.openPicker(mMain);
        Host.tap(picker.get(), rows[last].getName()); // fails unless the row is on screen
    }

    @Test
    public void changePicksAnotherFileEvenOneThePlayerCannotOpen() throws Exception {
        Host.mp3(mPodcasts, "b.mp3", "4", "Beta", "", 100);
        tap(R.id.change_button);
        pick("b.mp3");
        assertEquals("[4] Beta", text(R.id.title_text));
        assertEquals("0:02", text(R.id.duration_text));

        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the platform's player refuses a.mp3
        tap(R.id.change_button);
        pick("a.mp3");
        assertEquals("[3] Alpha", text(R.id.title_text));
        assertEquals("0:00", text(R.id.duration_text));
        tap(R.id.play_pause);
        assertEquals("Play", text(R.id.play_pause));
    }

    @Test
    public void playTicksAndResumingStepsBack() {
        tap(R.id.seek_forwards);
        tap(R.id.play_pause);
        assertEquals("Pause", text(R.id.play_pause));
        assertEquals(4500, mPlayer.getCurrentPosition());

        SeekBar seekBar = mMain.get().findViewById(R.id.seek_bar);
        assertEquals("0:04", text(R.id.progress_text));
        assertEquals(22, seekBar.getProgress());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:06", text(R.id.progress_text));
        assertEquals(32, seekBar.getProgress());
        tap(R.id.play_pause);
        assertEquals("Play", text(R.id.play_pause));
    }

    @Test
    public void seeksStayWithinTheFile() {
        tap(R.id.seek_backwards);
        assertEquals(0, mPlayer.getCurrentPosition());
        for (int i = 0; i < 5; i++) {
            tap(R.id.seek_forwards);
        }
        assertEquals(mPlayer.getDuration(), mPlayer.getCurrentPosition());
        assertEquals(text(R.id.duration_text), text(R.id.progress_text));
        tap(R.id.seek_backwards);
        assertEquals(mPlayer.getDuration() - 5000, mPlayer.getCurrentPosition());
        tap(R.id.rewind);
        assertEquals(0, mPlayer.getCurrentPosition());

        mMain.get().onProgressChanged(mMain.get().findViewById(R.id.seek_bar), 50, true);
        Host.idle();
        assertEquals(mPlayer.getDuration() / 2, mPlayer.getCurrentPosition());
    }

    @Test
    public void backReturnsToTheMark() {
        tap(R.id.seek_forwards);
        tap(R.id.mark);
        tap(R.id.seek_forwards);
        tap(R.id.back);
        assertEquals(4500, mPlayer.getCurrentPosition());
    }

    @Test
    public void lyricsToggleAndHideInMultiWindowMode() {
        View lyrics = mMain.get().findViewById(R.id.lyrics_scroll);
        assertEquals(View.GONE, lyrics.getVisibility());
        tap(R.id.lyrics_check);
        assertEquals(View.VISIBLE, lyrics.getVisibility());

        shadowOf(mMain.get()).setInMultiWindowMode(true);
        mMain.pause().resume();
        assertEquals(View.GONE, lyrics.getVisibility());
        assertEquals(View.GONE, mMain.get().findViewById(R.id.lyrics_check).getVisibility());
    }

    @Test
    public void recreationKeepsFilePositionMarkAndStudied() throws Exception {
        tap(R.id.seek_forwards);
        tap(R.id.mark);
        tap(R.id.seek_forwards);
        tap(R.id.studied_check);

        mMain.recreate();
        Host.idle();
        assertEquals("[3] Alpha", text(R.id.title_text));
        tap(R.id.play_pause);
        assertEquals(9500, mPlayer.getCurrentPosition());
        tap(R.id.back);
        assertEquals(4500, mPlayer.getCurrentPosition());
        assertEquals("[a.mp3]", Files.readAllLines(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "studied-list.txt").toPath()).toString());
    }

    @Test
    public void stoppingWhilePausedReleasesThePlayerAndPlayResumes() {
        tap(R.id.play_pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("0:01", text(R.id.progress_text));
        mMain.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("0:01", text(R.id.progress_text)); // no ticks in the background
        mMain.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("0:03", text(R.id.progress_text));

        tap(R.id.play_pause);
        MediaPlayer paused = mPlayer;
        mMain.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        mMain.restart().resume();
        Host.idle();
        assertNotEquals(paused, mPlayer);
        int kept = mPlayer.getCurrentPosition();
        assertEquals(3, kept / 1000);
        tap(R.id.play_pause);
        assertEquals(kept - 500, mPlayer.getCurrentPosition());
    }

    @Test
    public void aPlayerErrorIsLogged() {
        tap(R.id.play_pause);
        shadowOf(mPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 7);
        assertEquals("MediaPlayer error what=1 extra=7",
                ShadowLog.getLogsForTag("Podcast").stream().filter(l -> l.type == Log.ERROR).reduce((a, b) -> b).get().msg);
    }

    private void pick(String name) {
        ActivityController<PickFileActivity> picker = Host.openPicker(mMain);
        Host.tap(picker.get(), name);
        Host.close(picker, mMain);
    }

    private void tap(int id) {
        mMain.get().findViewById(id).performClick();
        Host.idle();
    }

    private String text(int id) {
        return ((TextView) mMain.get().findViewById(id)).getText().toString();
    }
}
