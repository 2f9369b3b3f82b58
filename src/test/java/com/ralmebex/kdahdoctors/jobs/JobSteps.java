package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.AppTest.params;
import static com.ralmebex.kdahdoctors.AppTest.send;
import static com.ralmebex.kdahdoctors.AppTest.start;
import static com.ralmebex.kdahdoctors.AppTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.karumi.dexter.DexterActivity;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.firebase.MyFirebaseMessagingService;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.aabhasjindal.otptextview.OtpTextView;
import okhttp3.RequestBody;

/**
 * The job tests' shared steps: what they do as the user (taps, list rows, popup menus, the
 * login form), as the host (the permission prompt, the gallery's answer to the image picker,
 * pushes, the network) and the server calls that set up cases as the doctors' own screens would.
 */
final class JobSteps {
    private JobSteps() {
    }

    /** Lets the layout pass run and the screens' one-second double-tap guard pass. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Lets 50 ms of simulated time pass: Picasso batches finished images on its own thread with a
     * delay, which only runs as the clock moves. For use inside a waitFor condition.
     */
    static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /**
     * A tap as a user makes it: more than the screens' 1 s double-tap guard after the last one,
     * on a view that is shown and enabled.
     */
    static void tap(View view) {
        pause();
        shadowOf(view).checkedPerformClick();
    }

    /** Forgets the screens started so far, so that nextStarted gives what comes next. */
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

    /** The host's network goes away: no active network. */
    static void offline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /** A push as FCM delivers it: a data map handed to the app's messaging service. */
    static void push(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Logs in on the login screen as a user does: mobile, PIN, doctor type, terms ticked, Login. */
    static void logIn(ActLogin login, String mobile, String pin, int doctorType) {
        ((EditText) login.findViewById(R.id.edtMobile)).setText(mobile);
        typePin(login, pin);
        tap(login.findViewById(doctorType));
        tap(login.findViewById(R.id.cbCheck));
        tap(login.findViewById(R.id.llLogin));
    }

    /** Types the PIN into the OTP boxes (the keyboard's field inside OtpTextView). */
    static void typePin(Activity screen, String pin) {
        OtpTextView otp = screen.findViewById(R.id.otp_view);
        for (int i = 0; i < otp.getChildCount(); i++) {
            if (otp.getChildAt(i) instanceof EditText) ((EditText) otp.getChildAt(i)).setText(pin);
        }
    }

    private static final List<ActDoctorChat> chats = new ArrayList<>();

    /** Opens a chat with the extras its callers pass; leaveChats closes it. */
    static ActDoctorChat openChat(String doctorId, String consultantId, String caseId, String io) {
        return openChat(chatIntent(doctorId, consultantId, caseId, io));
    }

    /** What a screen hands the chat: the doctor, the consultant, the case and the IO flag (none if null). */
    static Intent chatIntent(String doctorId, String consultantId, String caseId, String io) {
        Intent intent = new Intent().putExtra(Constants.INTENT.DOCTOR_ID, doctorId)
                .putExtra(Constants.INTENT.CONSULTANT_ID, consultantId).putExtra(Constants.INTENT.CASE_ID, caseId);
        if (io != null) intent.putExtra(Constants.INTENT.IO, io);
        return intent;
    }

    /** Opens the chat a screen started; leaveChats closes it. */
    static ActDoctorChat openChat(Intent intent) {
        ActDoctorChat chat = start(ActDoctorChat.class, intent);
        chats.add(chat);
        return chat;
    }

    /**
     * Leaves every chat the test opened with back, which stops the screen's 10 s polling (a
     * real-time executor that would otherwise go on into later tests).
     */
    static void leaveChats() {
        for (ActDoctorChat chat : chats) chat.onBackPressed();
        chats.clear();
    }

    /** The screen's list (rvRecyclerView). */
    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rvRecyclerView);
    }

    /** The view of the fragment of this class that the screen shows. */
    static View fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A finger on a row of a list that reads touches (RecyclerItemClickListener, drawn headers):
     * down and up in the middle of the row's visible part (some lists stack their cards over the
     * row before), past the double-tap guard.
     */
    static void tapRow(RecyclerView list, int position) {
        pause();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is shown", row);
        View next = list.getLayoutManager().findViewByPosition(position + 1);
        float bottom = next == null ? row.getY() + row.getHeight() : Math.min(row.getY() + row.getHeight(), next.getY());
        at(list, row.getX() + row.getWidth() / 2f, (row.getY() + bottom) / 2f);
    }

    /** Touches the view at (x, y) in its own coordinates: down, then up. */
    static void at(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, scrolled into view. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The clickable row of the side menu with this label, scrolled into view. */
    static View drawerRow(Activity activity, String label) {
        RecyclerView menu = activity.findViewById(R.id.recyclerSideMenu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = rowAt(menu, i);
            if (label.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) return row.findViewById(R.id.llMain);
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** Runs the drawer's slide to its end, as drawing frames on a display would. */
    static void slideDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 30; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Picks the item with this text in the popup menu on screen. */
    static void tapMenuItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("menu is open", popup != null && popup.isShowing());
        ListView items = find(popup.getContentView(), ListView.class);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).contains(text)) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text + " in " + texts(items));
    }

    /** Presses a button of the alert on screen. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the gallery for the image picker the screen has just opened: the picker asks the
     * system for an image, the gallery answers with a content Uri of a JPEG, and the picker's
     * result goes back to the screen. The screens started so far are forgotten with the two.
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
        forgetStarted();
    }

    /** The text of the snackbar on screen, or null. */
    static String snackbar(Activity screen) {
        View text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown() ? ((TextView) text).getText().toString() : null;
    }

    /** Lets the snackbar on screen time out: one queued behind a shown one is held only weakly and may be lost. */
    static void waitOutSnackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The text of the view as a string. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view of this type in the tree. */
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

    /** The first visible view showing exactly this text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the first view showing the text, or the nearest parent that takes clicks. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row (child of a RecyclerView or ListView) holding the text. */
    static View rowOf(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    /** The doctor logs in on another device, which ends the session stored here. */
    static void expireSession(String mobile, String pin) throws Exception {
        send(App.getRetrofitApiService().user_login(params("email", mobile, "pin", pin)));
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
        RegisterRespose other = send(App.getRetrofitApiService().user_login(params("email", mobile, "pin", pin)));
        Map<String, RequestBody> map = params("case_id", caseId, "doctor_id", doctorId, "message", text,
                "file_type", "text", "image_name", "", "user_id", String.valueOf(other.data.doctorDetails.id),
                "access_token", other.data.doctorDetails.accessToken, "io", other.data.io);
        send(App.getRetrofitApiService().sendMessage(map));
    }
}
