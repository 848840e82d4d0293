/*
 * Lets the user browse folders on external storage and pick an .mp3 file, whose file Uri is
 * returned as the activity result. onCreate wires the RecyclerView to a FileListAdapter backed by
 * a StudiedList, starts a background sync of that list at most once every three hours within a
 * process, then opens the folder saved in preferences or the podcasts folder. changeDirectory is
 * the single path that saves the folder, sets the title and refills the adapter, and both folder
 * clicks and the parent control go through it. A picked file's list position is saved so the list
 * can scroll back to it next time.
 */
package uk.me.doof.podcast;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileFilter;

public class PickFileActivity extends Activity
    implements FileListAdapter.ClickListener,
    StudiedList.SyncCallback
{
    /**
     * Keeps folders so the user can descend into them, plus files whose names end in lowercase
     * ".mp3". The match is case-sensitive, so "TRACK.MP3" is not listed.
     */
    private FileFilter mMp3Filter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().endsWith(".mp3");
        }
    };

    private static File getDefaultDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS);
    }

    private static final int PERMISSIONS_REQUEST_READ_SD = 2;

    /**
     * 3 * 3600 * 1000 = 10,800,000 ms, which is three hours; the product fits in an int.
     */
    private static final long SYNC_INTERVAL = 3 * 3600 * 1000;
    /**
     * Static, so it survives activity recreation within the process; 0 means no sync has run yet.
     * It is compared with elapsedRealtime, which counts from boot and ignores wall-clock changes.
     */
    private static long mLastSync = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pick_file);
        ButterKnife.bind(this);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mToaster = new AnyThreadToaster(this);

        mStudiedList = new StudiedList(this, this);
        long now = SystemClock.elapsedRealtime();
        if (mLastSync == 0 || (now - mLastSync) > SYNC_INTERVAL) {
            mStudiedList.sync();
            mLastSync = now;
        }

        // The adapter must exist before changeDirectory below, which calls mAdapter.setDataSet.
        mAdapter = new FileListAdapter(mStudiedList, this);
        mRecyclerView.setAdapter(mAdapter);

        String dir = getSharedPreferences().getString("directory", null);
        // A saved "/" is treated like no saved folder, and a saved folder that no longer exists
        // also falls back to the podcasts folder.
        if (dir != null && !dir.equals("/")) {
            File d = new File(dir);
            if (d.exists()) {
                changeDirectory(d);
            } else {
                changeDirectory(getDefaultDir());
            }
        } else {
            changeDirectory(getDefaultDir());
        }

        // The position is stored only when a file is picked and removed whenever the folder
        // changes, so it always refers to the listing being reopened; -1 means none.
        int last = getSharedPreferences().getInt("last-position", -1);
        if (last != -1) {
            mRecyclerView.scrollToPosition(last);
        }

        Utilities.log("Pick file activity created");
    }

    /**
     * Runs on the StudiedList worker thread, not the UI thread, as does onSyncFailure.
     */
    @Override
    public void onSyncDone() {
        mToaster.show("Studied list synchronised");
    }

    @Override
    public void onSyncFailure() {
        mToaster.show("Synchronisation failed");
    }

    private SharedPreferences getSharedPreferences()
    {
        return super.getSharedPreferences(getString(R.string.preference_file_key),
            Context.MODE_PRIVATE);
    }

    /**
     * commit writes the preference synchronously before listing. listFiles returns null when the
     * folder can't be read, for example before read permission is granted, and that null goes to
     * the adapter as is.
     */
    private void changeDirectory(File dir)
    {
        Utilities.log("Change directory " + dir.toString());

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("directory", dir.toString());
        editor.commit();

        mCurrentDir = dir;

        mTitleView.setText(dir.toString());
        mAdapter.setDataSet(dir, dir.listFiles(mMp3Filter));
    }

    @Override
    public void onFileClicked(File file, int position)
    {
        Utilities.log("File " + file.toString() + " selected");

        // A folder click drops the saved position because it indexes the old listing.
        if (file.isDirectory()) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.remove("last-position");
            editor.commit();

            changeDirectory(file);
        } else {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putInt("last-position", position);
            editor.commit();

            // The caller gets a file-scheme Uri with RESULT_OK; leaving any other way gives the
            // default cancelled result.
            Intent data = new Intent();
            data.setData(Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.file_list_parent)
    public void onUpDirectory()
    {
        // getParentFile is null at the filesystem root, so the control does nothing there.
        File parent = mCurrentDir.getParentFile();
        if (parent != null) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.remove("last-position");
            editor.commit();

            changeDirectory(parent);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Checked on every resume, so a denied permission is asked for again each time the
        // activity returns to the foreground.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // No permission - request it
            Utilities.warn("Do not have permission to read the SD card");
            ActivityCompat.requestPermissions(this,
                                 new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                 PERMISSIONS_REQUEST_READ_SD);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        Utilities.log("onRequestPermissionsResult");
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_SD:
                // grantResults is empty when the request was interrupted. A grant reloads the
                // current listing, made before the folder could be read.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Utilities.log("Got permission to read from the SD card");
                    changeDirectory(mCurrentDir);
                } else {
                    Utilities.warn("Denied permission to read from the SD card");
                }
                break;
        }
    }

    @BindView(R.id.file_list_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.file_list_title)
    TextView mTitleView;

    private AnyThreadToaster mToaster;

    private FileListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private StudiedList mStudiedList;

    private File mCurrentDir;
}
