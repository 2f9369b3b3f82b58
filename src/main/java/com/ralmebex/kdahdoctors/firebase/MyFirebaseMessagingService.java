/*
 * Turns Firebase data messages into notifications whose tap opens a screen chosen by the "type"
 * value, over a back stack built with TaskStackBuilder. onMessageReceived hands each non-empty
 * data map to sendNotificationData, which copies title, body and badge into fields, builds the
 * intents for the type, adds buttons chosen by "category" and posts on the default channel. Type
 * 22 instead posts the call status on the EventBus, and type 9 posts a ChatEvent without notifying
 * when that appointment's chat is open. onNewToken saves each new registration token to Hawk and a
 * static field.
 */
package com.ralmebex.kdahdoctors.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAppointmentDetails;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActMessageList;
import com.ralmebex.kdahdoctors.activity.ActNotification;
import com.ralmebex.kdahdoctors.activity.ActNotificationDetail;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultationChatScreen;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultations;
import com.ralmebex.kdahdoctors.activity.ActReferralHistory;
import com.ralmebex.kdahdoctors.events.CallEvent;
import com.ralmebex.kdahdoctors.events.ChatEvent;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessaging";
    /**
     * Latest registration token, set by onNewToken. Unlike the Hawk copy under "firebase_token",
     * it is null again after the app process restarts, until the next onNewToken call.
     */
    public static String token;
    private JSONObject json;
    /**
     * These are fields, so they keep their values between messages handled by one service
     * instance. strCategory is reset to empty when a message carries no "category".
     */
    String strTItle = "", strMessage = "", strType = "", strNotificationId = "", strbadge = "", strCategory = "", strCallStatus = "";
    private int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> mData = message.getData();
        json = new JSONObject(message.getData());

        try {
            // Only the data payload is read. A message whose data map is empty, such as one
            // carrying only a notification payload, produces nothing here.
            if (message.getData() != null && !message.getData().isEmpty()) {
                sendNotificationData(mData);
            }
        } catch (Exception e) {
            if (message.getData() != null && !message.getData().isEmpty()) {
                sendNotificationData(mData);
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken: KDAH PRO: " + token);
        // The Hawk copy survives restarts; the static field gives in-process callers the same
        // value without a lookup.
        Hawk.put("firebase_token", token);
        MyFirebaseMessagingService.token = token;
    }

    /**
     * Downloads and decodes an image over a blocking HTTP connection, so it must run off the main
     * thread. It returns null for a null URL, on any IOException, or when the bytes cannot be
     * decoded as an image.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        if (strURL != null) {
            try {
                URL url = new URL(strURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream and the finally block releases the
                // connection, even though the decoded bitmap is returned from inside the block.
                try (InputStream input = connection.getInputStream()) {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else return null;
    }


    /**
     * Builds and shows one notification for a data map, or posts an EventBus event for type 22,
     * and for type 9 when its chat is open. Any exception, such as a missing "type" or a
     * non-numeric id or badge, is caught at the end, so the message is dropped with only a stack
     * trace.
     */
    private void sendNotificationData(Map<String, String> pData) {
        Intent chatIntent = null;
        Intent detailIntent = null;
        TaskStackBuilder taskStackBuilder = null;
        try {
            // A null or empty map posts nothing and leaves the field values from the previous
            // message in place.
            if (pData != null && !pData.isEmpty() && pData.size() > 0) {
                Log.d(TAG, "Message data : " + pData);
                // title, body and badge overwrite the fields on every call, and become null when
                // their key is absent.
                strTItle = pData.get("title");
                strMessage = pData.get("body");
                // "type" selects the screen to open; type 22 only posts the call status
                strType = pData.get("type");
                strbadge = pData.get("badge");
                strCallStatus = pData.get("call_status");
                // Casting the millisecond clock to int keeps its low 32 bits. The value serves as
                // both notification id and PendingIntent request code, so messages that arrive in
                // different milliseconds get separate notifications instead of replacing one
                // another.
                int notificationID = (int) System.currentTimeMillis();
                // A missing category becomes empty, which matches none of the named categories
                // below, so the notification gets no action buttons.
                strCategory = pData.containsKey("category") ? pData.get("category") : "";


                App.showLog("Notification type", strType);

                // A missing "type" leaves strType null, so this call throws and nothing is shown.
                if (strType.equalsIgnoreCase("1")) {
                    // A missing "id" becomes the string "null" through String.valueOf below, not a
                    // null extra.
                    strNotificationId = pData.get("id");
                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActNotificationDetail.class);
                    chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID, String.valueOf(strNotificationId));
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    // addParentStack inserts whatever parent chain the manifest declares for each
                    // activity. The two addNextIntent calls then put home below the target, so
                    // Back from the opened screen returns to home.
                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActNotificationDetail.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog(TAG, "------- sendNotification -----");
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("2")) {
                    // Ids are parsed to int and written back as strings, so "007" arrives as "7".
                    // A missing or non-numeric id throws, and no notification is posted.
                    int case_id = Integer.parseInt(pData.get("case_id"));
                    int doctor_id = Integer.parseInt(pData.get("doctor_id"));
                    int consultants_id = Integer.parseInt(pData.get("consultants_id"));


                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActDoctorChat.class);
                    chatIntent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctor_id));
                    chatIntent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultants_id));
                    chatIntent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(case_id));
                    chatIntent.putExtra(Constants.INTENT.IO, "");
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActDoctorChat.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("4")) {
                    int case_id = Integer.parseInt(pData.get("case_id"));
                    int doctor_id = Integer.parseInt(pData.get("doctor_id"));
                    int consultants_id = Integer.parseInt(pData.get("consultants_id"));

                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActDoctorChat.class);
                    chatIntent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctor_id));
                    chatIntent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultants_id));
                    chatIntent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(case_id));
                    chatIntent.putExtra(Constants.INTENT.IO, "");
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActDoctorChat.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("5")) {
                    // calling doctor chat activity screen
                    int case_id = Integer.parseInt(pData.get("case_id"));
                    int doctor_id = Integer.parseInt(pData.get("doctor_id"));
                    int consultants_id = Integer.parseInt(pData.get("consultants_id"));

                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActDoctorChat.class);
                    chatIntent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctor_id));
                    chatIntent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultants_id));
                    chatIntent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(case_id));
                    chatIntent.putExtra(Constants.INTENT.IO, "");
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActDoctorChat.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("6")) {

                    // Opens the message list over home, with no extras besides the source marker.
                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActMessageList.class);
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActMessageList.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("7")) {

                    // Same layout as type 6, but opens referral history instead.
                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActReferralHistory.class);
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActReferralHistory.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("8")) {
                    // Without an "appointment_id" the details screen gets "0". No parent stacks
                    // are added here, so the back stack is exactly home, consultations, details,
                    // and detailIntent stays null.
                    String strAppointmentId = "0";
                    if (pData.containsKey("appointment_id")) {
                        strAppointmentId = pData.get("appointment_id");
                    }
                    Intent mHomeActivity = new Intent(this, ActHome.class);

                    Intent mConsultationActivity = new Intent(this, ActOnlineConsultations.class);

                    // Tapping opens the appointment details, with consultations and home below it.
                    chatIntent = new Intent(this, ActAppointmentDetails.class);
                    chatIntent.putExtra(Constants.INTENT.CONSULTATION_ID, strAppointmentId);

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addNextIntent(mHomeActivity);
                    taskStackBuilder.addNextIntent(mConsultationActivity);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                } else if (strType.equalsIgnoreCase("9")) {
                    // Both values default to "0" when their key is absent.
                    String strAppointmentId = "0";
                    String strAppointmentNumber = "0";
                    if (pData.containsKey("appointment_id")) {
                        strAppointmentId = pData.get("appointment_id");
                    }

                    if (pData.containsKey("appointment_number")) {
                        strAppointmentNumber = pData.get("appointment_number");
                    }

                    // the chat for this appointment is already open: just refresh it
                    if (strAppointmentNumber != null && strAppointmentNumber.equalsIgnoreCase((String) Hawk.get("appointmentId"))) {

                        // Only when the chat flag is also set does it post the refresh event and
                        // return before any notification is built. With the flag unset, a
                        // notification is still shown.
                        if (Hawk.get("IS_CHAT", false)) {
                            EventBus.getDefault().post(new ChatEvent());
                            return;
                        }
                    }

                    Intent mHomeActivity = new Intent(this, ActHome.class);

                    Intent mConsultationActivity = new Intent(this, ActOnlineConsultations.class);

                    Intent mAppointmentDetails = new Intent(this, ActAppointmentDetails.class);
                    // The details screen and the chat screen receive the same appointment id.
                    mAppointmentDetails.putExtra(Constants.INTENT.CONSULTATION_ID, strAppointmentId);

                    // Tapping opens the chat for the appointment, and Back then walks through
                    // details, consultations and home in that order.
                    chatIntent = new Intent(this, ActOnlineConsultationChatScreen.class);
                    chatIntent.putExtra(Constants.INTENT.CONSULTATION_ID, strAppointmentId);

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addNextIntent(mHomeActivity);
                    taskStackBuilder.addNextIntent(mConsultationActivity);
                    taskStackBuilder.addNextIntent(mAppointmentDetails);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);

                } else if (strType.equalsIgnoreCase("22")) {
                    // chatIntent stays null on this path, so the null-intent branch logs and no
                    // notification is posted.
                    EventBus.getDefault().post(new CallEvent(strCallStatus));
                } else {
                    // Any other type value, including unknown ones, opens the notification list.
                    detailIntent = new Intent(this, ActHome.class);
                    detailIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");
                    chatIntent = new Intent(this, ActNotification.class);
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ActHome.class);
                    taskStackBuilder.addParentStack(ActNotification.class);
                    taskStackBuilder.addNextIntent(detailIntent);
                    taskStackBuilder.addNextIntent(chatIntent);
                    App.showLog("Notification type", strType);
                }
                // chatIntent is null here only after type 22; type 9 with an open chat has already
                // returned.
                if (chatIntent != null) {
                    PendingIntent pendingIntent = null;

                    ArrayList<NotificationCompat.Action> actions = new ArrayList<>();


                    // Every target screen gets the source marker, including the type 8 and 9
                    // screens that did not set it above.
                    chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                    // The category only chooses the buttons. The tap target for the whole
                    // notification is always pendingIntent, built from taskStackBuilder with
                    // request code notificationID.
                    if (strCategory.equalsIgnoreCase("case_accepted")) {
                        chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID_TAG, notificationID);
                        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
                        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with an equal
                        // request code and intents take the new extras.
                        pendingIntent = taskStackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        // This button fires the same PendingIntent as tapping the notification
                        // body.
                        NotificationCompat.Action ActionMore = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher, "Find out more", pendingIntent).build();
                        actions.add(ActionMore);

                    } else if (strCategory.equalsIgnoreCase("case_rejected")) {
                        chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID_TAG, notificationID);
                        pendingIntent = taskStackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Action ActionMore = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher, "Find out more", pendingIntent).build();
                        actions.add(ActionMore);
                    } else if (strCategory.equalsIgnoreCase("case_chat")) {
                        chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID_TAG, notificationID);
                        pendingIntent = taskStackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Action ActionMore = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher, "Read Now", pendingIntent).build();
                        actions.add(ActionMore);
                    } else if (strCategory.equalsIgnoreCase("refer_new_patient")) {
                        chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID_TAG, notificationID);
                        pendingIntent = taskStackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        // TAG_ACCEPT is put after Read More's PendingIntent is made, so only the
                        // Accept PendingIntent built next carries it. Putting it earlier would
                        // give both buttons the flag.
                        chatIntent.putExtra(Constants.INTENT.TAG_ACCEPT, "1");
                        // A second stack, holding home and the target intent, gives the Accept
                        // button an intent whose extras differ from the content intent's.
                        TaskStackBuilder taskst = TaskStackBuilder.create(this);
                        taskst.addParentStack(ActHome.class);
                        taskst.addParentStack(ActDoctorChat.class);
                        taskst.addNextIntent(detailIntent);

                        taskst.addNextIntent(chatIntent);
                        // ~notificationID is the bitwise complement, so for example 1000 becomes
                        // -1001. That gives the Accept intent its own request code, so it does not
                        // overwrite the content intent under FLAG_UPDATE_CURRENT.
                        PendingIntent Pendingintent = taskst.getPendingIntent(~notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Action accept = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher,
                                "Accept", Pendingintent).build();

                        NotificationCompat.Action readmore = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher,
                                "Read More", pendingIntent).build();

                        actions.add(accept);
                        actions.add(readmore);

                    } else if (strCategory.equalsIgnoreCase("call_notification")) {
                        // Same pattern as refer_new_patient: TAG_CALL_NOW marks the Call Now
                        // button's intent, and Message reuses the content intent.
                        chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID_TAG, notificationID);
                        pendingIntent = taskStackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        chatIntent.putExtra(Constants.INTENT.TAG_CALL_NOW, "1");
                        TaskStackBuilder taskst = TaskStackBuilder.create(this);
                        taskst.addParentStack(ActHome.class);
                        taskst.addParentStack(ActDoctorChat.class);
                        taskst.addNextIntent(detailIntent);

                        taskst.addNextIntent(chatIntent);
                        PendingIntent Pendingintent = taskst.getPendingIntent(~notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Action accept = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher,
                                "Call Now", Pendingintent).build();

                        NotificationCompat.Action readmore = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher,
                                "Message", pendingIntent).build();

                        actions.add(accept);
                        actions.add(readmore);

                    } else {
                        // Messages without a known category get no buttons, only the tap target.
                        chatIntent.putExtra(Constants.INTENT.NOTIFICATION_ID_TAG, notificationID);
                        chatIntent.putExtra(Constants.INTENT.From, "MyFirebaseMessagingService");

                        pendingIntent = taskStackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // setNumber parses "badge" as an int, so "3" gives 3. A missing or non-numeric
                    // badge throws, and the notification is dropped.
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .setContentTitle(strTItle)
                                    .setContentText(strMessage)
                                    .setAutoCancel(true)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage))
                                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)) // small icon background color

                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent)
                                    .setNumber(Integer.parseInt(strbadge))
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(Notification.PRIORITY_MAX);
                    // Buttons appear in the order they were added, so Accept or Call Now comes
                    // first.
                    for (int i = 0; i < actions.size(); i++) {
                        notificationBuilder.addAction(actions.get(i));
                    }

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification n1 = notificationBuilder.build();
                    n1.flags = Notification.FLAG_AUTO_CANCEL;


                    // On Android 8.0 and later a notification needs a channel. Creating one whose
                    // id already exists keeps the user's changed settings, so this can run on
                    // every message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                                getString(R.string.default_notification_channel_name),
                                NotificationManager.IMPORTANCE_HIGH);
                        // Lets launchers show a badge for notifications on this channel.
                        channel.setShowBadge(true);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel);
                        }
                    }
                    notificationManager.notify(notificationID /* ID of notification */, notificationBuilder.build());
                } else {
                    App.showLog(TAG, "======null intent======");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the launcher icon on every API level.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return R.mipmap.ic_launcher;
        } else {
            return R.mipmap.ic_launcher;
        }
    }
}
