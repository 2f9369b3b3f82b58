package com.ralmebex.kdahdoctors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.server.HospitalServer;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Base of the job tests: a fresh replacement server for each test, the app pointed at it, and the
 * host's part (waiting for replies, logging in as the login screen leaves it, starting screens).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /** Seed accounts of stubs/server/.../seed.json. */
    public static final String INTERNAL_MOBILE = "9800000001", INTERNAL_PIN = "1234";
    public static final String EXTERNAL_MOBILE = "9900000001", EXTERNAL_PIN = "4321";

    protected HospitalServer server;

    /**
     * The runtime permissions the screens ask for (through Dexter) are granted, as after the
     * user's first run. Robolectric never shows Dexter's permission screen, so an ungranted
     * request would stay open in Dexter's static state and swallow every later one.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE);
    }

    @Before
    public void startServer() throws Exception {
        // Material's SnackbarManager is a process-wide singleton that outlives a test's screens: a
        // snackbar left current by an earlier test (held weakly, so it depends on GC) would hold
        // back the next snackbar for good. A new test starts with none, as a new app process does.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // FileProvider keeps its roots by authority for the process; each test has a new data dir.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = HospitalServer.start();
        pointAppAt(server);
    }

    /** Points the app's base URLs (API, UHID look-up, version check) at the server. */
    static void pointAppAt(HospitalServer server) {
        ApiFunction.strBaseUrl = server.baseUrl();
        ApiFunction.GET_UHID_DATA = server.uhidUrl();
        System.setProperty("siren.url", server.versionUrl().replace("/version.json", ""));
    }

    /**
     * Ends the test with the app at rest: each call it sent has had its answer, and its callback has
     * run on this test's main looper. Robolectric clears the main looper between tests, but a thread
     * still running would post its callback into the next test, after that test's login: an HTTP
     * 202 answer to an old token would then log the new session out.
     */
    @After
    public void stopServer() {
        waitFor("the app's calls to end", () -> true);
        server.stop();
    }

    /**
     * Frames of the app's work off the main thread: its own code, the stand-ins' threads (version
     * check, file paths) and Retrofit's calls on OkHttp's threads.
     */
    private static final Pattern APP_WORK = Pattern.compile(
            "com\\.ralmebex\\.kdahdoctors\\.(?!server\\.)|com\\.eggheadgames\\.|com\\.hbisoft\\.|okhttp3\\.RealCall\\$AsyncCall");

    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            if (thread.getKey() != Thread.currentThread())
                for (StackTraceElement frame : thread.getValue())
                    if (APP_WORK.matcher(frame.getClassName()).lookingAt()) return true;
        return false;
    }

    /** Logs in through the server and stores the session as ActLogin.saveUserData does. */
    protected void loginAs(String mobile, String pin) throws Exception {
        RegisterRespose reply = send(App.getRetrofitApiService().user_login(params("email", mobile, "pin", pin)));
        Robolectric.buildActivity(ActLogin.class).get().saveUserData(reply.data);
    }

    protected void loginInternal() throws Exception {
        loginAs(INTERNAL_MOBILE, INTERNAL_PIN);
    }

    protected void loginExternal() throws Exception {
        loginAs(EXTERNAL_MOBILE, EXTERNAL_PIN);
    }

    /** The common parameters of the logged-in doctor and these pairs, as the screens send them. */
    public static Map<String, RequestBody> params(String... pairs) {
        Map<String, RequestBody> map = App.addCommonHashmap();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], App.createPartFromString(pairs[i + 1]));
        return map;
    }

    /** Sends a call as the logged-in doctor and checks that the server took it; its reply. */
    public static <T extends CommonResponse> T send(Call<T> call) throws Exception {
        T reply = call.execute().body();
        assertNotNull(reply);
        assertTrue(reply.msg, reply.status);
        return reply;
    }

    /** The server's stored row of the table with this id. */
    protected JsonObject row(String table, int id) {
        for (JsonElement row : server.table(table))
            if (row.getAsJsonObject().get("id").getAsInt() == id) return row.getAsJsonObject();
        throw new AssertionError("no " + table + " row " + id);
    }

    /**
     * Runs the main looper until the app is at rest (no call in flight, no callback waiting) and the
     * condition holds. Server replies arrive on other threads, and a screen may send more than one
     * call: a condition met by the first reply must not let the test act before the next one.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!appWorking() && shadowOf(Looper.getMainLooper()).isIdle() && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for a while, for replies the test expects no change from. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClassName("com.ralmebex.kdahdoctors", screen.getName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    /** The screen the activity started last, checked against the expected class. */
    protected static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return next;
    }

    /** The intent as the system hands it to the other screen: through a parcel, extras copied. */
    protected static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Every visible text on the screen, for asserting what a job shows. */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Every visible text under a view. */
    public static String texts(View v) {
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

    protected static boolean isLoggedIn() {
        return "1".equals(com.orhanobut.hawk.Hawk.get(Constants.SHAREDPREFERENCE.USER.Login));
    }
}
