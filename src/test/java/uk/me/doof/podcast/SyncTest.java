package uk.me.doof.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule public TemporaryFolder mStorage = new TemporaryFolder();
    private SyncServer mServer;
    private static int sHours;

    @Before
    public void setUp() throws Exception {
        Host.setUp(mStorage.getRoot());
        mServer = new SyncServer(0);
        System.setProperty("podcast.sync.url", mServer.baseUrl());
        // The picker syncs once per 3 hours of the host's clock in a process, and each test starts
        // the clock at the same time: each goes later than the one before.
        sHours += 4;
        ShadowSystemClock.advanceBy(Duration.ofHours(sHours));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void tickingStudiedSavesTheNameAndTellsTheServer() throws Exception {
        Host.mp3(new File(mStorage.getRoot(), "Podcasts"), "Talk #1 ?é.mp3", "1", "Talk", "", 100);
        ActivityController<MainActivity> main = Host.start();
        ActivityController<PickFileActivity> picker = Host.openPicker(main);
        Host.tap(picker.get(), "Talk #1 ?é.mp3");
        Host.close(picker, main);
        CheckBox studied = main.get().findViewById(R.id.studied_check);

        studied.performClick();
        waitFor(() -> mServer.actions().size() == 1);
        assertEquals(Arrays.asList("Talk #1 ?é.mp3"), studiedList());
        studied.performClick();
        waitFor(() -> mServer.actions().size() == 2);
        assertEquals(Arrays.asList(), studiedList());
        assertEquals(Arrays.asList("{\"seq\":1,\"what\":\"studied\",\"name\":\"Talk #1 ?é.mp3\"}",
                "{\"seq\":2,\"what\":\"unstudied\",\"name\":\"Talk #1 ?é.mp3\"}"), mServer.actions());
    }

    @Test
    public void openingThePickerTakesTheServersActions() throws Exception {
        post("/studied/a.mp3");
        post("/studied/b.mp3");
        post("/studied/c.mp3");
        post("/unstudied/c.mp3");

        Host.openPicker(Host.start());
        waitFor(() -> ShadowToast.showedToast("Studied list synchronised"));
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), studiedList());
        assertEquals(4, Host.prefs().getInt("last-sync", 0));
    }

    @Test
    public void aSyncWithNoServerFails() {
        mServer.stop();
        Host.openPicker(Host.start());
        waitFor(() -> ShadowToast.showedToast("Synchronisation failed"));
    }

    @Test
    public void aSyncAnswerThatIsNoListOfActionsFailsAndAnActionWithNoWhatCountsItsSeq() throws Exception {
        String[] answer = {""};
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("podcast.sync.url", "http://localhost:" + server.getAddress().getPort());
        try {
            assertEquals("failed", sync());
            answer[0] = "{";
            assertEquals("failed", sync());
            answer[0] = "[{\"seq\":5,\"name\":\"a.mp3\"}]";
            assertEquals("done", sync());
            assertEquals(5, Host.prefs().getInt("last-sync", 0));
        } finally {
            server.stop(0);
        }
    }

    /** Runs a sync of the studied list and waits for its callback. */
    private static String sync() {
        String[] result = {null};
        new StudiedList(RuntimeEnvironment.getApplication(), new StudiedList.SyncCallback() {
            public void onSyncDone() { result[0] = "done"; }
            public void onSyncFailure() { result[0] = "failed"; }
        }).sync();
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private List<String> studiedList() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "studied-list.txt");
        return file.exists() ? Files.readAllLines(file.toPath()) : Arrays.asList();
    }

    private void post(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        assertEquals(200, conn.getResponseCode());
    }

    /** Lets the app's background threads and the main looper run until done holds. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Host.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
