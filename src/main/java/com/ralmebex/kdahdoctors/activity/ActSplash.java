/*
 * Launch screen that decides where the app goes next. onCreate prints a Base64 hash of each
 * signing certificate, clears a stored push token of five characters or fewer, reads an optional
 * "From" extra, hides the toolbar and schedules navigation after 3000 ms. It then asks Firebase
 * Messaging for the current token and stores it in Hawk once it arrives. The delayed task opens
 * the home screen when a stored login flag is "1" and a user id is stored, and otherwise opens the
 * welcome screen. Pressing back removes that pending task.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.orhanobut.hawk.Hawk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ActSplash extends ActBase {
    String TAG = ActSplash.class.getSimpleName();

    @BindView(R.id.ivlogo)
    ImageView ivlogo;
    @BindView(R.id.ivBuilding)
    ImageView ivBuilding;

    String strFrom = "";
    int TIME = 5000;
    /**
     * Final so that onBackPressed removes callbacks from the same handler initialize posted to.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View.inflate(this, R.layout.act_splash, ll_SubMainContainer);
            ButterKnife.bind(this);

            // checkAnddroidToken runs before startPushNotificationIdService, so a token delivered
            // later overwrites whatever this check stored.
            getHashKey();
            checkAnddroidToken();
            getIntentData();
            initialize();
            startPushNotificationIdService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAnddroidToken() {
        try {
            // A stored token counts only if its text is longer than five characters; for example
            // "abc" is replaced with "", so the key is always present afterwards unless Hawk
            // throws.
            if (Hawk.contains(Constants.SHAREDPREFERENCE.API.AndroidToken) && Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken).toString().length() > 5) {
                String fcmToken = Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken);
                App.showLog(TAG, "Androidtoken: " + fcmToken);
                // Writes back the value just read, leaving the stored token unchanged.
                Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, fcmToken);
                TIME = 2000;
            } else {
                Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialize() {
        try {
            rl_baseToolbar.setVisibility(View.GONE);
            // Replaces the container's layout params with wrap_content and zero margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            ll_SubMainContainer.setLayoutParams(params);

            splashHandler.postDelayed(new Runnable() {
                public void run() {
                    Intent i;
                    // All four conditions are needed: the login key is present with value "1" in
                    // any case, and the user id key is present and not empty; otherwise the
                    // welcome screen opens.
                    if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Login) && (Hawk.get(Constants.SHAREDPREFERENCE.USER.Login).toString().equalsIgnoreCase("1")) && Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid) && Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString().length() > 0) {
                        i = new Intent(ActSplash.this, ActHome.class);
                        App.myStartActivityRefersh(ActSplash.this, i);
                    } else {
                        i = new Intent(ActSplash.this, ActWelcome.class);
                        App.myStartActivityRefersh(ActSplash.this, i);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            Bundle extras = getIntent().getExtras();
            // The extra is kept only when it is present and not empty; otherwise strFrom stays "".
            if (extras != null && extras.getString("From") != null && extras.getString("From").length() > 0) {
                strFrom = extras.getString("From");
                App.showLog(TAG, "==strFrom==" + strFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable stops the next screen from opening after the user has left
        // with back.
        splashHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    private void getHashKey() {
        try {
            PackageInfo info;
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // For each signing certificate the "SHA" digest, SHA-1 in the Java provider, is Base64
            // encoded with flags 0 (DEFAULT, which adds a trailing newline) and printed to
            // standard output.
            for (Signature signature : info.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String key = new String(Base64.encode(messageDigest.digest(), 0));
                System.out.println("Facebook Hash Key: " + key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            App.showLog(TAG, "Name Not Found: " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            App.showLog(TAG, "No Such An Algorithm: " + e.toString());
        } catch (Exception e) {
            App.showLog(TAG, "Exception: " + e.toString());
        }
    }

    private void startPushNotificationIdService() {
        // The token arrives asynchronously and may come after navigation has started; the listener
        // only writes to Hawk and, on failure, shows a toast through the application context.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the stored token is left as checkAnddroidToken set it.
                if (!task.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Firebase token not generated", Toast.LENGTH_LONG).show();
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, token);
            }
        });
    }
}
