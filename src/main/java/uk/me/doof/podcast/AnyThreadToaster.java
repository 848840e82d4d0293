/*
 * Shows short toast messages from any thread by posting each one to the given activity's UI
 * thread.
 */
package uk.me.doof.podcast;

import android.app.Activity;
import android.widget.Toast;

class AnyThreadToaster {
    private final Activity mActivity;

    public AnyThreadToaster(Activity activity) {
        mActivity = activity;
    }

    public void show(final String text) {
        // runOnUiThread runs the toast at once when already on the UI thread, and otherwise queues
        // it there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
