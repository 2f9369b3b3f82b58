/*
 * Each test sets up the storage the app reads through Hawk, logs in against the per-test server,
 * and starts screens with Robolectric. It drives taps through JobSteps. It then checks the outcome
 * in two places, the server's stored doctors row and the Hawk keys, using waitFor so that replies
 * arriving on other threads are seen. Intents passed between screens go through delivered(), so
 * extras cross a parcel as they would on a device.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.answer;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.click;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.drawerRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.slideDrawer;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActChoosePhoto;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.firebase.MyFirebaseMessagingService;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A9 profile photo, A10 log out, A11 device info, A12 permissions, I4 FCM token; session expiry. */
public class AccountJobsTest extends AppTest {

    @Test
    public void cameraPhotoIsCroppedAndBecomesTheProfilePhoto() throws Exception {
        // The server login fills Hawk, including the photo value used as a baseline below.
        loginInternal();
        String seedPhoto = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo);
        // FROM_AFTER_LOGIN is the path that the end of this test expects to lead to ActHome.
        ActChoosePhoto choose = start(ActChoosePhoto.class,
                new Intent().putExtra(Constants.INTENT.From, Constants.INTENT.FROM_AFTER_LOGIN));

        tap(choose.findViewById(R.id.llChoose));
        // The camera option lives in the dialog that llChoose opened, so it is found in the latest
        // dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera));
        Intent pickerAsked = nextStarted(choose, ImagePickerActivity.class);
        // The picker is started from the intent choose actually sent, after a round trip through a
        // parcel.
        ImagePickerActivity picker = start(ImagePickerActivity.class, delivered(pickerAsked));

        // the camera app writes its JPEG to the output Uri; straight into the file behind it
        // (file_paths.xml: cache/images), as the resolver's file descriptors need java.io opened on Java 17
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ralmebex.kdahdoctors.fileprovider", output.getAuthority());
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(40, 120, 200));
        // The file name is the Uri's last path segment, placed under the picker's cache dir in
        // images.
        try (OutputStream out = new FileOutputStream(new File(new File(picker.getCacheDir(), "images"), output.getLastPathSegment()))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, as with a real camera, so the picker has to read the image from
        // its own output Uri.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // The picker's result is relayed to choose with the original request intent, so the
        // request code matches what choose is waiting for.
        shadowOf(choose).receiveResult(pickerAsked, shadowOf(picker).getResultCode(), delivered(shadowOf(picker).getResultIntent()));

        Intent cropAsked = nextStarted(choose, CropImageActivity.class);
        CropImageActivity crop = start(CropImageActivity.class, delivered(cropAsked));
        // The crop screen is confirmed by the text on its button.
        click(crop.getWindow().getDecorView(), "Crop");
        shadowOf(choose).receiveResult(cropAsked, shadowOf(crop).getResultCode(), delivered(shadowOf(crop).getResultIntent()));

        // Waits until the stored photo differs from the seed value, which means the upload's reply
        // has been saved.
        waitFor("photo stored", () -> !seedPhoto.equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo)));
        String photo = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo);
        assertEquals(row("doctors", 1).get("photo").getAsString(), photo);
        assertTrue(photo, photo.endsWith("profile.jpg"));
        // Runs the looper over two seconds of clock time, so a delayed move to the next screen has
        // happened before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(choose, ActHome.class);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void logoutClearsTheSessionButKeepsTheFcmToken() throws Exception {
        // Stored before login so that the check can show logout leaves it alone.
        Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, "fcm-token-of-this-phone");
        loginInternal();
        String token = Hawk.get(Constants.SHAREDPREFERENCE.API.AccessToken);
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        ActHome home = start(ActHome.class);
        tap(home.findViewById(R.id.rlDrawer));
        slideDrawer(home);
        // The logout row is found by its label inside the drawer, which was opened and slid out
        // first.
        tap(drawerRow(home, home.getString(R.string.str_logout)));
        // Confirms the logout question with its positive button.
        answer(DialogInterface.BUTTON_POSITIVE);

        waitFor("logged out", () -> "0".equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.Login)));
        assertFalse(Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid));
        assertFalse(Hawk.contains(Constants.SHAREDPREFERENCE.API.AccessToken));
        assertEquals("fcm-token-of-this-phone", Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken));
        // Welcome, then login, in the order they were started.
        assertEquals("[ActWelcome, ActLogin]", startedScreens(home).toString());

        // The old token must now be refused; a call with it gets 202 instead of a normal reply.
        assertEquals("the server ended the session", 202,
                App.getRetrofitApiService().updateDeviceInfo(params("access_token", token)).execute().code());
    }

    @Test
    public void openingTheAppWhenLoggedInReportsTheDeviceInfo() throws Exception {
        // The login stores this version on the server, which the next assertion confirms before
        // ActHome runs.
        Hawk.put(Constants.SHAREDPREFERENCE.USER.App_version, "3.9.0");
        loginInternal();
        assertEquals("3.9.0", row("doctors", 1).get("app_version").getAsString());
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");

        start(ActHome.class);
        // Passes only once ActHome has sent a version different from the 3.9.0 stored before.
        waitFor("device info", () -> "4.0.1".equals(row("doctors", 1).get("app_version").getAsString()));
        assertEquals("android", row("doctors", 1).get("platform").getAsString());
    }

    @Test
    public void grantedPermissionsStoreTheDeviceId() {
        // The ANDROID_ID is written into Robolectric's settings store, so the app reads this
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e7c0ffee0d1ce42");
        grantPermissions();

        start(ActLogin.class);
        // ActLogin only stores the id after it has been allowed; the wait covers that step.
        waitFor("device id", () -> Hawk.contains(Constants.SHAREDPREFERENCE.API.DeviceId));
        assertEquals("5e7c0ffee0d1ce42", Hawk.get(Constants.SHAREDPREFERENCE.API.DeviceId));
    }

    @Test
    public void refreshedFcmTokenIsSentWithTheNextRequest() throws Exception {
        loginInternal();
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        // The row may not have a device_token field at all; that case counts as "" here, so the
        // precondition still holds.
        assertNotEquals("fcm-refreshed", row("doctors", 1).get("device_token") == null ? "" : row("doctors", 1).get("device_token").getAsString());

        // The service is built with the new-token intent, and startCommand hands it over as the
        // system would.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-refreshed")).create().startCommand(0, 1);
        assertEquals("fcm-refreshed", Hawk.get("firebase_token"));

        start(ActHome.class);
        // has() comes first, because the field can still be absent until ActHome's request has
        // been handled.
        waitFor("token on the server", () -> row("doctors", 1).has("device_token") && "fcm-refreshed".equals(row("doctors", 1).get("device_token").getAsString()));
    }

    @Test
    public void expiredSessionLogsOutToWelcome() throws Exception {
        loginInternal();
        // Replaces the session token with one the server does not know, so the next authorised
        // request fails.
        Hawk.put(Constants.SHAREDPREFERENCE.API.AccessToken, "ended-on-the-server");

        // Started with no extras; its first server call meets the unknown token.
        ActChoosePhoto screen = start(ActChoosePhoto.class);
        waitFor("logged out", () -> "0".equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.Login)));
        assertFalse(Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid));
        assertEquals("[ActWelcome, ActLogin]", startedScreens(screen).toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Simple names of every screen started so far, in the order started. */
    private static List<String> startedScreens(Activity from) {
        // Robolectric hands back the most recently started intent first and removes each one it
        // returns. Inserting at index 0 restores start order, and the list of started intents is
        // empty afterwards.
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Strips everything up to the last dot, so ".activity.ActWelcome" gives "ActWelcome".
            names.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }
}
