package uk.me.doof.podcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void nothingLoadedOpensThePickerAgainAfterACancel() {
        ActivityController<MainActivity> main = Host.start();
        ActivityController<PickFileActivity> picker = Host.openPicker(main);
        assertEquals(PickFileActivity.class.getName(), picker.getIntent().getComponent().getClassName());

        picker.get().onBackPressed();
        Host.close(picker, main);
        assertEquals(PickFileActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
