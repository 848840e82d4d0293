package uk.me.doof.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part of running the app, as Android would: external storage, the storage
 * permission, media lengths, and starting the activities the app asks for with their results.
 */
final class Host {
    /** External storage is storage (Podcasts below it is the picker's default). */
    static void setUp(File storage) {
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = ReflectionHelpers.getField(source, "dataSource");
            try {
                return new ShadowMediaPlayer.MediaInfo((int) new Mp3File(Uri.parse(uri).getPath()).getLengthInMilliseconds(), 0);
            } catch (Exception e) {
                return null;
            }
        });
    }

    static ActivityController<MainActivity> start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return main;
    }

    /** Creates the activity that main last started for a result, main going to the background. */
    static ActivityController<PickFileActivity> openPicker(ActivityController<MainActivity> main) {
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        main.pause().stop();
        ActivityController<PickFileActivity> picker = Robolectric.buildActivity(PickFileActivity.class, intent).setup();
        idle();
        return picker;
    }

    /** The picker closes, its result goes back to main, and main comes to the front. */
    static void close(ActivityController<PickFileActivity> picker, ActivityController<MainActivity> main) {
        ShadowActivity shadow = shadowOf(picker.get());
        picker.pause().stop().destroy();
        main.restart();
        shadowOf(main.get()).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        main.resume();
        idle();
    }

    /** Taps the picker's row that shows name. */
    static void tap(PickFileActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.file_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.file_text_view)).getText().toString())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The app's preferences, where the picker and the sync keep their state. */
    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes an MP3 of silent frames, about 26 ms each, tagged with ID3v2. */
    static File mp3(File dir, String name, String track, String title, String lyrics, int frames) throws Exception {
        dir.mkdirs();
        File raw = new File(dir, name + ".raw");
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = 0x64;
        try (FileOutputStream out = new FileOutputStream(raw)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        Mp3File mp3 = new Mp3File(raw);
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTrack(track);
        tag.setTitle(title);
        tag.setLyrics(lyrics);
        mp3.setId3v2Tag(tag);
        File file = new File(dir, name);
        mp3.save(file.getPath());
        raw.delete();
        return file;
    }
}
