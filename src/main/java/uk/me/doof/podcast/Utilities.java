/*
 * Logs info, warning and error messages under one tag, with overloads that format the message
 * first, and turns a document or file Uri into a File.
 */
package uk.me.doof.podcast;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;

class Utilities
{
    static public void log(String msg)
    {
        Log.i(TAG, msg);
    }

    /**
     * The message is built with String.format, so a format string that does not match its
     * arguments throws instead of logging.
     */
    static public void log(String format, Object... args)
    {
        Log.i(TAG, String.format(format, args));
    }

    static public void warn(String msg)
    {
        Log.w(TAG, msg);
    }

    static public void warn(String format, Object... args)
    {
        Log.w(TAG, String.format(format, args));
    }

    static public void err(String msg)
    {
        Log.e(TAG, msg);
    }

    static public void err(String format, Object... args)
    {
        Log.e(TAG, String.format(format, args));
    }

    /**
     * Returns null for document URIs from any other authority and for URIs whose scheme is not
     * "file".
     */
    static public File uriToFile(Context context, Uri uri) {
        File file = null;

        if(DocumentsContract.isDocumentUri(context, uri)) {
            Utilities.log("Authority: " + uri.getAuthority());

            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    String id = DocumentsContract.getDocumentId(uri);
                    String[] split = id.split(":");
                    // Document ids look like "volume:path". "primary:Podcasts/a.mp3" resolves
                    // under the external storage directory, while "1A2B-3C4D:Music/a.mp3" becomes
                    // /storage/1A2B-3C4D/Music/a.mp3.
                    if (split[0].equals("primary")) {
                        file = new File(Environment.getExternalStorageDirectory(), split[1]);
                    } else {
                        // `split[0]` names the storage volume, so look under /storage:
                        // file path is something like this "/storage/B705-15F4/Artist/Song.mp3"
                        file = new File(new File("/storage", split[0]), split[1]);
                    }
                    break;
            }
        } else {
            if (uri.getScheme().equalsIgnoreCase("file")) {
                file = new File(uri.getPath());
            }
        }

        return file;
    }

    private static final String TAG = "Podcast";
}
