package uk.me.doof.podcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private static final String STORAGE = "com.android.externalstorage.documents";

    @Test
    public void documentAndFileUrisResolveToFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // The device's external storage documents provider, as Android has it.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = STORAGE;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);

        assertEquals(new File(Environment.getExternalStorageDirectory(), "Podcasts/a.mp3"),
                Utilities.uriToFile(context, DocumentsContract.buildDocumentUri(STORAGE, "primary:Podcasts/a.mp3")));
        assertEquals(new File("/storage/B705-15F4/Artist/Song.mp3"),
                Utilities.uriToFile(context, DocumentsContract.buildDocumentUri(STORAGE, "B705-15F4:Artist/Song.mp3")));
        assertEquals(new File("/music/b.mp3"), Utilities.uriToFile(context, Uri.parse("file:///music/b.mp3")));
    }
}
