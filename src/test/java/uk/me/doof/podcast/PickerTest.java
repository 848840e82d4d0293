package uk.me.doof.podcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Rule public TemporaryFolder mStorage = new TemporaryFolder();
    private File mPodcasts;
    private File mSub;
    private ActivityController<MainActivity> mMain;

    /** Podcasts holds a.mp3 (studied), b.mp3, notes.txt and sub/c.mp3. */
    @Before
    public void setUp() throws Exception {
        Host.setUp(mStorage.getRoot());
        mPodcasts = new File(mStorage.getRoot(), "Podcasts");
        mSub = new File(mPodcasts, "sub");
        Host.mp3(mPodcasts, "a.mp3", "1", "A", "", 10);
        Host.mp3(mPodcasts, "b.mp3", "2", "B", "", 10);
        Host.mp3(mSub, "c.mp3", "3", "C", "", 10);
        Files.write(new File(mPodcasts, "notes.txt").toPath(), "notes".getBytes());
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "studied-list.txt").toPath(), "a.mp3\n".getBytes());
        mMain = Host.start();
    }

    @Test
    public void browseListsTheRememberedFolderElsePodcasts() {
        ActivityController<PickFileActivity> picker = Host.openPicker(mMain);
        assertEquals(mPodcasts.getPath(), title(picker));
        Map<String, TextView> rows = rows(picker);
        assertEquals("[a.mp3, b.mp3, sub]", rows.keySet().toString());
        assertEquals(Color.rgb(0, 204, 0), rows.get("a.mp3").getCurrentTextColor());
        assertEquals(Color.LTGRAY, rows.get("b.mp3").getCurrentTextColor());
        assertEquals(R.drawable.ic_audiotrack_white_24dp, icon(rows.get("b.mp3")));
        assertEquals(R.drawable.ic_folder_white_24dp, icon(rows.get("sub")));
        assertEquals(mPodcasts.getPath(), Host.prefs().getString("directory", null));

        Host.tap(picker.get(), "sub");
        picker = reopen(picker);
        assertEquals(mSub.getPath(), title(picker));

        new File(mSub, "c.mp3").delete();
        mSub.delete();
        picker = reopen(picker);
        assertEquals(mPodcasts.getPath(), title(picker));
    }

    @Test
    public void enteringAFolderAndGoingUp() {
        ActivityController<PickFileActivity> picker = Host.openPicker(mMain);
        Host.tap(picker.get(), "b.mp3");
        Host.close(picker, mMain);
        assertTrue(Host.prefs().contains("last-position"));

        mMain.get().findViewById(R.id.change_button).performClick();
        picker = Host.openPicker(mMain);
        Host.tap(picker.get(), "sub");
        assertEquals(mSub.getPath(), title(picker));
        assertEquals("[c.mp3]", rows(picker).keySet().toString());
        assertFalse(Host.prefs().contains("last-position"));

        picker.get().findViewById(R.id.file_list_parent).performClick();
        Host.idle();
        assertEquals(mPodcasts.getPath(), title(picker));
        assertEquals("[a.mp3, b.mp3, sub]", rows(picker).keySet().toString());
    }

    @Test
    public void storagePermissionIsAskedForOnlyWhileNotGrantedAndAGrantListsTheFolder() throws Exception {
        ActivityController<PickFileActivity> picker = Host.openPicker(mMain);
        assertNull(shadowOf(picker.get()).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.pause().resume();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(picker.get()).getLastRequestedPermission().requestedPermissions);

        // The host lists the folder without the permission: d.mp3 stands for what the grant lets in.
        Files.write(new File(mPodcasts, "d.mp3").toPath(), "d".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.get().onRequestPermissionsResult(shadowOf(picker.get()).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("[a.mp3, b.mp3, d.mp3, sub]", rows(picker).keySet().toString());
    }

    /** The user backs out of the picker; main, with nothing loaded, opens it again. */
    private ActivityController<PickFileActivity> reopen(ActivityController<PickFileActivity> picker) {
        picker.get().onBackPressed();
        Host.close(picker, mMain);
        return Host.openPicker(mMain);
    }

    private static String title(ActivityController<PickFileActivity> picker) {
        return ((TextView) picker.get().findViewById(R.id.file_list_title)).getText().toString();
    }

    private static Map<String, TextView> rows(ActivityController<PickFileActivity> picker) {
        Host.idle();
        RecyclerView list = picker.get().findViewById(R.id.file_list_view);
        Map<String, TextView> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.file_text_view);
            rows.put(text.getText().toString(), text);
        }
        return rows;
    }

    private static int icon(TextView row) {
        ImageView image = ((android.view.View) row.getParent()).findViewById(R.id.file_image_view);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
