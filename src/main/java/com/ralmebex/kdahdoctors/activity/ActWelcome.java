/*
 * Entry screen that offers sign-in and registration and runs an app version check with Siren.
 * onCreate inflates the layout into the base container, binds views, hides the base toolbar and
 * wires both buttons. Each click opens ActLogin or ActRegister after a one-second debounce.
 * onResume starts the version check while isShow is false. The listener sets isShow when Siren
 * shows its update dialog and clears it when the user goes to Google Play, so coming back re-runs
 * the check only in the latter case.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eggheadgames.siren.ISirenListener;
import com.eggheadgames.siren.Siren;
import com.eggheadgames.siren.SirenAlertType;
import com.eggheadgames.siren.SirenVersionCheckType;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;

public class ActWelcome extends ActBase implements View.OnClickListener {

    @BindView(R.id.llSignin)
    LinearLayout llSignin;
    @BindView(R.id.llRegister)
    LinearLayout llRegister;
    Boolean isShow = false;
    String strVirtualTourId, strFrom, strTitle;
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    String strShare = "";
    String strShareImg = "";
    private long mLastClickTime = 0;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPumpContextWrapper, so views inflated by this activity
        // pass through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewGroup.inflate(ActWelcome.this, R.layout.act_welcome, ll_SubMainContainer);
            ButterKnife.bind(this);
            init();
            setClickEvent();
            App.appTrackScreen(ActWelcome.this, Constants.ANALYTICS.GAI_Welcome);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvent() {
        llRegister.setOnClickListener(this);
        llSignin.setOnClickListener(this);

    }

    private void init() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(param);
        rl_baseToolbar.setVisibility(View.GONE);
        customProgressDialog = new CustomProgressDialog(ActWelcome.this);
    }

    @Override
    public void onClick(View view) {
        // Drops any click less than 1000 ms after the last accepted one, so a double tap opens
        // only one screen.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.llSignin:
                App.myStartActivity(ActWelcome.this, new Intent(ActWelcome.this, ActLogin.class));
                break;
            case R.id.llRegister:
                App.myStartActivity(ActWelcome.this, new Intent(ActWelcome.this, ActRegister.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the update dialog is up, onResume skips a new check and only restores the listener
        // that onPause removed.
        if (!isShow) {
            checkCurrentAppVersion();
        } else {
            Siren.getInstance(getApplicationContext()).setSirenListener(sirenListener);
        }
    }

    @Override
    protected void onPause() {
        // The listener is detached before super.onPause, so Siren callbacks during the pause do
        // not reach this activity.
        Siren.getInstance(getApplicationContext()).setSirenListener(null);
        super.onPause();
    }

    public void checkCurrentAppVersion() {
        // Alert types are chosen per kind of version change: a major change forces the update,
        // minor and revision changes offer it, and patch and version-code changes also allow
        // skipping that version.
        Siren siren = Siren.getInstance(getApplicationContext());
        siren.setSirenListener(sirenListener);
        siren.setMajorUpdateAlertType(SirenAlertType.FORCE);
        siren.setMinorUpdateAlertType(SirenAlertType.OPTION);
        siren.setPatchUpdateAlertType(SirenAlertType.SKIP);
        siren.setRevisionUpdateAlertType(SirenAlertType.OPTION);
        siren.setVersionCodeUpdateAlertType(SirenAlertType.SKIP);
        // IMMEDIATELY checks on every call rather than waiting for a daily or weekly interval,
        // comparing against the version JSON at the given address.
        siren.checkVersion(ActWelcome.this, SirenVersionCheckType.IMMEDIATELY, "https://www.medcenter.example/version.json");
    }

    /**
     * Only the dialog and Google Play callbacks change isShow; the rest only log.
     */
    ISirenListener sirenListener = new ISirenListener() {

        @Override
        public void onShowUpdateDialog() {
            Log.d(TAG, "onShowUpdateDialog");
            isShow = true;
        }

        @Override
        public void onLaunchGooglePlay() {
            Log.d(TAG, "onLaunchGooglePlay");
            isShow = false;
        }

        @Override
        public void onSkipVersion() {
            Log.d(TAG, "onSkipVersion");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }

        @Override
        public void onDetectNewVersionWithoutAlert(String message) {
            Log.d(TAG, "onDetectNewVersionWithoutAlert: " + message);
        }

        @Override
        public void onError(Exception e) {
            Log.d(TAG, "onError");
            e.printStackTrace();
        }

    };
}
