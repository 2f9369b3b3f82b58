package com.ralmebex.kdahdoctors.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.karumi.dexter.DexterActivity;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * What the referral and chat tests do as the user (taps, list rows, popup menus) and as the host
 * (the gallery's answer to the image picker), and the server calls that set up cases as the
 * doctors' own screens would.
 */
final class JobSteps {
    private JobSteps() {
    }

    /**
     * A tap as a user makes it: more than the screens' 1 s double-tap guard after the last one.
     * Screens started before it (e.g. the permission prompt) are forgotten, so that nextStarted
     * gives what the tap opens.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue("tapped view is shown", view.isShown());
        forgetStarted();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host shows the permission prompt a screen asked for through Dexter, and the user
     * allows everything asked. Without a request pending the prompt just closes.
     */
    static void allowPermissionPrompt() {
        ActivityController<DexterActivity> prompt = Robolectric.buildActivity(DexterActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt.get()).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            prompt.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        prompt.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final List<ActDoctorChat> chats = new ArrayList<>();

    /** Opens a chat with the extras its callers pass; leaveChats closes it. */
    static ActDoctorChat openChat(String doctorId, String consultantId, String caseId, String io) {
        Intent intent = new Intent().putExtra(Constants.INTENT.DOCTOR_ID, doctorId)
                .putExtra(Constants.INTENT.CONSULTANT_ID, consultantId).putExtra(Constants.INTENT.CASE_ID, caseId);
        if (io != null) intent.putExtra(Constants.INTENT.IO, io);
        intent.setClassName("com.ralmebex.kdahdoctors", ActDoctorChat.class.getName());
        ActDoctorChat chat = Robolectric.buildActivity(ActDoctorChat.class, intent).setup().get();
        chats.add(chat);
        return chat;
    }

    /**
     * Leaves every chat the test opened with back, the only way the screen stops its 10 s
     * polling (a real-time executor that would otherwise go on into later tests).
     */
    static void leaveChats() {
        for (ActDoctorChat chat : chats) chat.onBackPressed();
        chats.clear();
    }

    /** A finger on a row of a list that reacts through RecyclerItemClickListener. */
    static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is shown", row);
        forgetStarted();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item with this text in the popup menu on screen. */
    static void tapMenuItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("menu is open", popup != null && popup.isShowing());
        ListView items = find(popup.getContentView(), ListView.class);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (textOf(items.getChildAt(i)).contains(text)) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text + " in " + textOf(items));
    }

    /**
     * Plays the gallery for the image picker the screen has just opened: the picker asks the
     * system for an image, the gallery answers with a content Uri of a JPEG, and the picker's
     * result goes back to the screen.
     */
    static void pickImage(Activity screen, String name) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("picker opened", asked);
        assertEquals(ImagePickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        Uri image = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(image,
                () -> new ByteArrayInputStream("\u00ff\u00d8\u00ff\u00e0 JFIF".getBytes(StandardCharsets.ISO_8859_1)));
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, asked.intent).setup();
        ShadowActivity.IntentForResult gallery = shadowOf(picker.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(picker.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(picker.get().isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar on screen, or null. */
    static String snackbar(Activity screen) {
        View text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown() ? ((TextView) text).getText().toString() : null;
    }

    static void waitOutSnackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The doctor logs in on another device, which ends the session stored here. */
    static void expireSession(String mobile, String pin) throws Exception {
        Map<String, RequestBody> map = params("email", mobile, "pin", pin);
        assertTrue(App.getRetrofitApiService().user_login(map).execute().body().status);
    }

    /** Every visible text under a view. */
    static String textOf(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The common parameters of the logged-in doctor and these pairs, as the screens send them. */
    static Map<String, RequestBody> params(String... pairs) {
        Map<String, RequestBody> map = App.addCommonHashmap();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], App.createPartFromString(pairs[i + 1]));
        return map;
    }

    /** As the external doctor: refers each "First Last" patient to Dr. Asha Mehta; cases are numbered 1, 2, ... */
    static void referToDrMehta(String... patients) throws Exception {
        for (String patient : patients) {
            String[] name = patient.split(" ");
            send(App.getRetrofitApiService().addReferANewPatient(params("doctor_id", "1", "department_id", "1",
                    "is_emergency", "0", "firstname", name[0], "lastname", name[1], "country_code", "+91",
                    "mobile_number", "9876543210", "history", "Referred for review.", "special_note", "")));
        }
    }

    /** As Dr. Asha Mehta: accepts ("1") or rejects ("2") a pending case. */
    static void decide(int caseId, String flag) throws Exception {
        send(App.getRetrofitApiService().apiAcceptRejectCase(params("flag", flag, "patient_id", String.valueOf(caseId))));
    }

    static void close(int caseId) throws Exception {
        send(App.getRetrofitApiService().apiCloseCase(params("case_id", String.valueOf(caseId))));
    }

    /**
     * Another doctor, on their own phone, sends a chat message (send-msg); the session stored
     * here stays as it is.
     */
    static void messageFrom(String mobile, String pin, String caseId, String doctorId, String text) throws Exception {
        RegisterRespose other = App.getRetrofitApiService().user_login(params("email", mobile, "pin", pin)).execute().body();
        Map<String, RequestBody> map = params("case_id", caseId, "doctor_id", doctorId, "message", text,
                "file_type", "text", "image_name", "", "user_id", String.valueOf(other.data.doctorDetails.id),
                "access_token", other.data.doctorDetails.accessToken, "io", other.data.io);
        send(App.getRetrofitApiService().sendMessage(map));
    }

    /** Sends a call as the logged-in doctor and checks that the server took it. */
    static void send(Call<? extends CommonResponse> call) throws Exception {
        CommonResponse reply = call.execute().body();
        assertNotNull(reply);
        assertTrue(reply.msg, reply.status);
    }
}
