/*
 * Keeps the names the user has studied in memory, in a private text file with one name per line,
 * and on a remote HTTP service. The constructor loads the file. markStudied and markNotStudied
 * change the list, rewrite the file and start a thread that posts the change. sync starts a thread
 * that fetches actions newer than the stored sequence number, applies them, saves, and stores the
 * highest seq. mStudied is shared between the caller's thread and these worker threads, and each
 * network result is reported through SyncCallback on the worker thread.
 */
package uk.me.doof.podcast;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StudiedList
{
    public interface SyncCallback {
        public void onSyncDone();
        public void onSyncFailure();
    }

    /**
     * A missing file, as on first run, leaves the list empty; on other read errors the lines read
     * so far are kept. Each line is trimmed before it is added.
     */
    public StudiedList(Context context, SyncCallback cb)
    {
        mContext = context;
        mCallback = cb;

        try (FileInputStream fis = context.openFileInput(FILE_NAME))
        {
            BufferedReader fr = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = fr.readLine()) != null) {
                mStudied.add(line.trim());
            }
        }
        catch (FileNotFoundException e1)
        {
            // Ignore
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
    }

    public boolean haveStudied(String file)
    {
        return mStudied.contains(file);
    }

    public void markStudied(String file)
    {
        // An already-studied name is ignored, so there is no file write and no network call.
        if (!haveStudied(file)) {
            Utilities.log("Studied " + file);
            mStudied.add(file);
            save();
            new Thread(new SyncTask(SyncTask.TASK_STUDIED, file)).start();
        }
    }

    public void markNotStudied(String file)
    {
        // remove returns false for an absent name, so nothing is saved or sent.
        if (mStudied.remove(file)) {
            Utilities.log("Not studied " + file);
            save();
            new Thread(new SyncTask(SyncTask.TASK_UNSTUDIED, file)).start();
        }
    }

    public void sync()
    {
        new Thread(new SyncTask(SyncTask.TASK_SYNC, null)).start();
    }

    private void save()
    {
        // MODE_PRIVATE truncates and rewrites the whole file. The list's lock is held while
        // iterating so a worker thread can't change it mid-loop, and flush must run before fos
        // closes or buffered lines are lost.
        try (FileOutputStream fos = mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))
        {
            PrintWriter pw = new PrintWriter(fos);
            synchronized (mStudied) {
                for (String s : mStudied) {
                    pw.println(s);
                }
            }
            pw.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gson fills these fields by name from each element of the JSON array; missing fields stay 0
     * or null.
     */
    private static class Action {
        int seq;
        String what;
        String name;
    }

    private class SyncTask implements Runnable {
        public SyncTask(int task, String file)
        {
            mTask = task;
            mFile = file;
        }

        public static final int TASK_SYNC     = 1;
        public static final int TASK_STUDIED  = 2;
        public static final int TASK_UNSTUDIED = 3;

        /**
         * The system properties podcast.sync.url and podcast.sync.auth ("user:password") point the
         * app at another sync server and its account.
         */
        private final String BASE_URL = System.getProperty("podcast.sync.url", "https://sync.example/podcast");
        /**
         * Sent as HTTP Basic credentials: the "user:password" bytes, Base64-encoded with NO_WRAP
         * so the header stays on one line.
         */
        private final String AUTH = System.getProperty("podcast.sync.auth", "USERNAME:PASSWORD");

        private final int mTask;
        private final String mFile;

        public void run() {
            try
            {
                SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                    mContext.getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE);
                // Defaults to 0, so the first sync asks for every action.
                int lastSync = sharedPrefs.getInt("last-sync", 0);

                String urlStr = null;
                switch (mTask) {
                    case TASK_SYNC:
                        // With lastSync 42 this is BASE_URL + "/?from=42". Uri.encode also escapes
                        // '/', so "My Show/ep 1.mp3" becomes "My%20Show%2Fep%201.mp3" below.
                        urlStr = BASE_URL + "/?from=" + lastSync;
                        break;

                    case TASK_STUDIED:
                        urlStr = BASE_URL + "/studied/" + Uri.encode(mFile);
                        break;

                    case TASK_UNSTUDIED:
                        urlStr = BASE_URL + "/unstudied/" + Uri.encode(mFile);
                        break;
                }

                // A malformed URL throws MalformedURLException, an IOException, which also ends in
                // onSyncFailure.
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setUseCaches(false);

                // Sync uses the default GET. Studied and unstudied changes are POSTs with the name,
                // percent-encoded, in the path.
                if (mTask != TASK_SYNC) {
                    conn.setRequestMethod("POST");
                }
                String encodedAuth = Base64.encodeToString(AUTH.getBytes(),
                                                           Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", "Basic " + encodedAuth);

                conn.connect();

                try {
                    // HttpURLConnection throws IOException here for HTTP error statuses, and a body
                    // that is no JSON array throws JsonParseException; both lead to onSyncFailure.
                    Reader rd = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    // Studied and unstudied posts never read the body, but getInputStream is still
                    // opened so that an error status fails them.
                    if (mTask == TASK_SYNC) {
                        Gson gson = new Gson();
                        Action[] actions = gson.fromJson(rd, Action[].class);
                        // Gson returns null for an empty body, which is treated as a parse
                        // failure.
                        if (actions == null) {
                            throw new JsonParseException("Empty response");
                        }

                        Utilities.log("Read " + actions.length + " actions");

                        boolean dirty = false;
                        for (Action a : actions) {
                            Utilities.log("Action " + a.seq + " " + a.what + " " + a.name);

                            // Only actions that change the local set mark it dirty, so the file is
                            // written only when needed. Unknown or missing "what" values change
                            // nothing, but their seq still counts.
                            if ("studied".equals(a.what) && !haveStudied(a.name)) {
                                // mStudied is changed directly rather than through markStudied, so
                                // a server action is not posted back to the server.
                                mStudied.add(a.name);
                                dirty = true;
                            } else if ("unstudied".equals(a.what) && haveStudied(a.name)) {
                                mStudied.remove(a.name);
                                dirty = true;
                            }

                            // Keeps the highest seq seen. With stored 10 and actions 11, 13, 12,
                            // the value saved is 13, whatever order they arrive in.
                            if (a.seq > lastSync) {
                                lastSync = a.seq;
                            }
                        }

                        if (dirty) {
                            save();
                        }

                        // Stored after the file is saved, even when nothing changed, so the next
                        // sync resumes after these actions.
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt("last-sync", lastSync);
                        editor.commit();
                    }

                    // Fires after every successful request of any of the three tasks, not only a
                    // sync.
                    mCallback.onSyncDone();
                } finally {
                    // The connection is released whether the response was handled or parsing
                    // threw.
                    conn.disconnect();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                mCallback.onSyncFailure();
            }
        }
    }

    /** Synchronized, as a sync changes it on its background thread. */
    private final List<String> mStudied = Collections.synchronizedList(new ArrayList<>());
    private final Context mContext;
    private final SyncCallback mCallback;

    /**
     * Opened through openFileInput and openFileOutput, so it lives in the app's private storage.
     */
    private static final String FILE_NAME = "studied-list.txt";
}
