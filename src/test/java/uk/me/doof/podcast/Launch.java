package uk.me.doof.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app on Robolectric, Android's host here, as a user would. Not part of the
 * tests; README gives its command: mvn -q test -Dtest=Launch -Dpodcasts=DIR [-Dpick=NAME] [-Dplay=SECONDS] [-Dtap=ID,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private int mToastsShown;

    @Test
    public void run() throws Exception {
        Host.setUp(new File(System.getProperty("podcasts")));
        ActivityController<MainActivity> main = Host.start();
        ActivityController<PickFileActivity> picker = Host.openPicker(main);
        show(picker.get(), "picker");
        String pick = System.getProperty("pick");
        if (pick == null) {
            return;
        }
        Host.tap(picker.get(), pick);
        Host.close(picker, main);
        show(main.get(), "main");
        String play = System.getProperty("play");
        if (play != null) {
            main.get().findViewById(R.id.play_pause).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(play)));
            show(main.get(), "main-played");
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            for (String name : tap.split(",")) {
                main.get().findViewById(main.get().getResources().getIdentifier(name, "id", main.get().getPackageName())).performClick();
                Host.idle();
            }
            show(main.get(), "main-tapped");
        }
    }

    /** Prints the texts on screen and the latest toast since the last screen, and saves a PNG under target/. */
    private void show(Activity activity, String name) throws Exception {
        Thread.sleep(1000); // background work, such as a sync, posts its toast meanwhile
        Host.idle();
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        if (ShadowToast.shownToastCount() > mToastsShown) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            mToastsShown = ShadowToast.shownToastCount();
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.jumpDrawablesToCurrentState(); // ends the check boxes' animations
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Views that are not shown are printed too, marked "(hidden)". */
    private static void print(View view, String mark) {
        if (view.getVisibility() != View.VISIBLE) {
            mark = "(hidden) ";
        }
        if (view instanceof CheckBox) {
            System.out.println(mark + (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
        } else if (view instanceof TextView) {
            System.out.println(mark + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), mark);
            }
        }
    }
}
