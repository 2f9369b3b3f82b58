// Stand-in for com.eggheadgames.siren.Siren (the library is not served here): fetches the version
// JSON, e.g. {"com.ralmebex.kdahdoctors":{"minVersionName":"4.1.0","minVersionCode":57}} (keyed by
// the app's package name), compares it with the installed versionName (then versionCode) and shows
// the alert type set for the part that changed, reporting to ISirenListener. The system property
// "siren.url" (e.g. http://127.0.0.1:8080) replaces the scheme, host and port of the given URL.
package com.eggheadgames.siren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Siren {

    private static final Siren instance = new Siren();

    private Context context;
    private ISirenListener listener;
    // major, minor, patch, revision, versionCode
    private final SirenAlertType[] alertTypes = {SirenAlertType.OPTION, SirenAlertType.OPTION,
            SirenAlertType.OPTION, SirenAlertType.OPTION, SirenAlertType.OPTION};

    private Siren() {
    }

    /** One shared instance; it takes the context given last. */
    public static Siren getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setSirenListener(ISirenListener listener) {
        this.listener = listener;
    }

    public void setMajorUpdateAlertType(SirenAlertType type) {
        alertTypes[0] = type;
    }

    public void setMinorUpdateAlertType(SirenAlertType type) {
        alertTypes[1] = type;
    }

    public void setPatchUpdateAlertType(SirenAlertType type) {
        alertTypes[2] = type;
    }

    public void setRevisionUpdateAlertType(SirenAlertType type) {
        alertTypes[3] = type;
    }

    public void setVersionCodeUpdateAlertType(SirenAlertType type) {
        alertTypes[4] = type;
    }

    /** Fetches the JSON off the main thread; the dialog and callbacks come on the main thread. */
    public void checkVersion(final Activity activity, SirenVersionCheckType checkType, final String appDescriptionUrl) {
        // checkType is ignored here, so every call fetches and compares. The Siren library instead
        // skips the check when a DAILY or WEEKLY period since the last check has not yet passed.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject app = new JSONObject(fetch(appDescriptionUrl)).getJSONObject(context.getPackageName());
                mainHandler.post(() -> compare(activity, app));
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
            }
        }).start();
    }

    private String fetch(String url) throws Exception {
        // The siren.url system property exists only in this stub and swaps the scheme, host and
        // port of the URL. The Siren library fetches the given URL as it is.
        String base = System.getProperty("siren.url");
        if (base != null && !base.isEmpty()) {
            url = base + new URL(url).getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Version check failed: HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void compare(Activity activity, JSONObject app) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String minName = app.optString("minVersionName", "");
            int level = minName.isEmpty() ? -1 : newerPart(minName, info.versionName);
            if (level < 0 && app.optInt("minVersionCode", 0) > info.versionCode) {
                level = 4;
                minName = String.valueOf(app.optInt("minVersionCode"));
            }
            SharedPreferences prefs = context.getSharedPreferences("siren", Context.MODE_PRIVATE);
            if (level < 0 || minName.equals(prefs.getString("skipped_version", null)) || activity.isFinishing()) {
                return;
            }
            showAlert(activity, alertTypes[level], minName, prefs);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /** Index of the first version part (0 major .. 3 revision) where required is newer; -1 if none. */
    private static int newerPart(String required, String installed) {
        String[] need = required.split("\\.");
        String[] have = installed.split("\\.");
        for (int i = 0; i < 4; i++) {
            int a = part(need, i);
            int b = part(have, i);
            if (a != b) {
                return a > b ? i : -1;
            }
        }
        return -1;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void showAlert(final Activity activity, SirenAlertType type, final String version, final SharedPreferences prefs) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update Available")
                .setMessage("A new version of " + appName + " is available. Please update to version " + version + " now.")
                .setCancelable(type != SirenAlertType.FORCE)
                .setPositiveButton("Update", (dialog, which) -> {
                    if (listener != null) {
                        listener.onLaunchGooglePlay();
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                });
        if (type != SirenAlertType.FORCE) {
            builder.setNegativeButton("Next time", (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        if (type == SirenAlertType.SKIP) {
            builder.setNeutralButton("Skip this version", (dialog, which) -> {
                prefs.edit().putString("skipped_version", version).apply();
                if (listener != null) {
                    listener.onSkipVersion();
                }
            });
        }
        builder.show();
        if (listener != null) {
            listener.onShowUpdateDialog();
        }
    }
}
