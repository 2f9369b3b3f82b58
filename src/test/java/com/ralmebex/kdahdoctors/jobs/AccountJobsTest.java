package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.LoginJobsTest.delivered;
import static com.ralmebex.kdahdoctors.jobs.LoginJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/** A9 profile photo, A10 log out, A11 device info, A12 permissions, I4 FCM token; session expiry. */
public class AccountJobsTest extends AppTest {

    @Test
    public void cameraPhotoIsCroppedAndBecomesTheProfilePhoto() throws Exception {
        loginInternal();
        String seedPhoto = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo);
        ActChoosePhoto choose = start(ActChoosePhoto.class,
                new Intent().putExtra(Constants.INTENT.From, Constants.INTENT.FROM_AFTER_LOGIN));

        tap(choose.findViewById(R.id.llChoose));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera));
        Intent pickerAsked = nextStarted(choose, ImagePickerActivity.class);
        ImagePickerActivity picker = start(ImagePickerActivity.class, delivered(pickerAsked));

        // the camera app writes its JPEG to the output Uri; straight into the file behind it
        // (file_paths.xml: cache/images), as the resolver's file descriptors need java.io opened on Java 17
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ralmebex.kdahdoctors.fileprovider", output.getAuthority());
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(new File(new File(picker.getCacheDir(), "images"), output.getLastPathSegment()))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(choose).receiveResult(pickerAsked, shadowOf(picker).getResultCode(), delivered(shadowOf(picker).getResultIntent()));

        Intent cropAsked = nextStarted(choose, CropImageActivity.class);
        CropImageActivity crop = start(CropImageActivity.class, delivered(cropAsked));
        button(crop.getWindow().getDecorView(), "Crop").performClick();
        shadowOf(choose).receiveResult(cropAsked, shadowOf(crop).getResultCode(), delivered(shadowOf(crop).getResultIntent()));

        waitFor("photo stored", () -> !seedPhoto.equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo)));
        String photo = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo);
        assertEquals(doctor(1).get("photo").getAsString(), photo);
        assertTrue(photo, photo.endsWith("profile.jpg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(choose, ActHome.class);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void logoutClearsTheSessionButKeepsTheFcmToken() throws Exception {
        Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, "fcm-token-of-this-phone");
        loginInternal();
        String token = Hawk.get(Constants.SHAREDPREFERENCE.API.AccessToken);
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        ActHome home = start(ActHome.class);
        tap(home.findViewById(R.id.rlDrawer));
        drawFrames(home);
        RecyclerView menu = home.findViewById(R.id.recyclerSideMenu);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(rowTitled(menu, home.getString(R.string.str_logout)).findViewById(R.id.llMain));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("logged out", () -> "0".equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.Login)));
        assertFalse(Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid));
        assertFalse(Hawk.contains(Constants.SHAREDPREFERENCE.API.AccessToken));
        assertEquals("fcm-token-of-this-phone", Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken));
        assertEquals("[ActWelcome, ActLogin]", startedScreens(home).toString());

        HashMap<String, RequestBody> old = new HashMap<>(App.addCommonHashmap());
        old.put("access_token", App.createPartFromString(token));
        assertEquals("the server ended the session", 202, App.getRetrofitApiService().updateDeviceInfo(old).execute().code());
    }

    @Test
    public void openingTheAppWhenLoggedInReportsTheDeviceInfo() throws Exception {
        Hawk.put(Constants.SHAREDPREFERENCE.USER.App_version, "3.9.0");
        loginInternal();
        assertEquals("3.9.0", doctor(1).get("app_version").getAsString());
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");

        start(ActHome.class);
        waitFor("device info", () -> "4.0.1".equals(doctor(1).get("app_version").getAsString()));
        assertEquals("android", doctor(1).get("platform").getAsString());
    }

    @Test
    public void grantedPermissionsStoreTheDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e7c0ffee0d1ce42");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE);

        start(ActLogin.class);
        waitFor("device id", () -> Hawk.contains(Constants.SHAREDPREFERENCE.API.DeviceId));
        assertEquals("5e7c0ffee0d1ce42", Hawk.get(Constants.SHAREDPREFERENCE.API.DeviceId));
    }

    @Test
    public void refreshedFcmTokenIsSentWithTheNextRequest() throws Exception {
        loginInternal();
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        assertNotEquals("fcm-refreshed", doctor(1).get("device_token") == null ? "" : doctor(1).get("device_token").getAsString());

        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-refreshed")).create().startCommand(0, 1);
        assertEquals("fcm-refreshed", Hawk.get("firebase_token"));

        start(ActHome.class);
        waitFor("token on the server", () -> doctor(1).has("device_token") && "fcm-refreshed".equals(doctor(1).get("device_token").getAsString()));
    }

    @Test
    public void expiredSessionLogsOutToWelcome() throws Exception {
        loginInternal();
        Hawk.put(Constants.SHAREDPREFERENCE.API.AccessToken, "ended-on-the-server");

        ActChoosePhoto screen = start(ActChoosePhoto.class);
        waitFor("logged out", () -> "0".equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.Login)));
        assertFalse(Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid));
        assertEquals("[ActWelcome, ActLogin]", startedScreens(screen).toString());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject doctor(int id) {
        for (int i = 0; i < server.table("doctors").size(); i++) {
            JsonObject d = server.table("doctors").get(i).getAsJsonObject();
            if (d.get("id").getAsInt() == id) return d;
        }
        throw new AssertionError("no doctor " + id);
    }

    /** Simple names of every screen started so far, in the order started. */
    private static List<String> startedScreens(Activity from) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            names.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    /** Draws the screen frame by frame for half a second, as the display does, so animations (the drawer sliding in) run. */
    private static void drawFrames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        fail("no row " + title);
        return null;
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

}
