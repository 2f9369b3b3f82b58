// Stand-in for com.hbisoft.pickit.PickiT (the library is not served here): copies a picked content
// Uri into a temporary file (cache/PickiT) off the main thread and hands its path to
// PickiTCallbacks on the main thread; a file Uri is handed back as it is.
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {

    private final Context context;
    private final PickiTCallbacks listener;
    private final Activity activity;

    public PickiT(Context context, PickiTCallbacks listener, Activity activity) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * apiLevel is ignored and every non-file Uri is copied. Both wasDriveFile and
     * wasUnknownProvider are always false, and PickiTonProgressUpdate is never called. The
     * library, by contrast, uses the API level to resolve a real path where it can, and reports
     * progress while it copies Drive or unknown-provider files.
     */
    public void getPath(Uri uri, int apiLevel) {
        if ("file".equals(uri.getScheme())) {
            listener.PickiTonCompleteListener(uri.getPath(), false, false, true, "");
            return;
        }
        listener.PickiTonUriReturned();
        listener.PickiTonStartListener();
        new Thread(() -> {
            try {
                String path = copy(uri);
                activity.runOnUiThread(() -> listener.PickiTonCompleteListener(path, false, false, true, ""));
            } catch (Exception e) {
                activity.runOnUiThread(() -> listener.PickiTonCompleteListener(null, false, false, false, e.toString()));
            }
        }).start();
    }

    private String copy(Uri uri) throws Exception {
        File dir = tempDir(context);
        dir.mkdirs();
        File file = new File(dir, displayName(uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /** Removes the copies made by getPath. */
    public void deleteTemporaryFile(Context context) {
        File[] files = tempDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File tempDir(Context context) {
        return new File(context.getCacheDir(), "PickiT");
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        }
        String last = uri.getLastPathSegment();
        return last != null ? new File(last).getName() : "picked_file";
    }
}
