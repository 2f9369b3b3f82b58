/*
 * Shows a registration thank-you screen inside the base container and then returns to ActLogin.
 * That happens either eight seconds after init or at once when back is pressed. A Handler created
 * with the activity posts the delayed Runnable. onBackPressed cancels it before starting login
 * itself, so the automatic launch does not follow a manual one. strFrom is read from the launching
 * intent when that extra is present.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActRegisterGreetings extends ActBase {

    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.tvThankyouLine)
    TextView tvThankyouLine;

    String strSelectedDoctorName = "", strFrom = "";
    /**
     * The handler is created when the activity is constructed on the main thread, so the posted
     * runnable runs on that thread.
     */
    private final Handler mLoginHandler = new Handler();
    private Runnable mLoginRunnable;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewGroup.inflate(this, R.layout.act_register_greetings, ll_SubMainContainer);
            ButterKnife.bind(this);
            getIntentData();
            init();
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_SuccessfulRegistration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // If the intent carries no extras, getExtras() returns null. The resulting exception
            // is caught below and printed, and strFrom stays an empty string.
            if (intent != null && intent.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = intent.getStringExtra(Constants.INTENT.From);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.str_register));
        // return to the login screen after a short delay
        mLoginRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActRegisterGreetings.this, ActLogin.class);
                App.myStartActivityRefersh(ActRegisterGreetings.this, intent);
            }
        };
        // Schedules the return to login for 8000 ms, that is eight seconds, after the screen is
        // set up.
        mLoginHandler.postDelayed(mLoginRunnable, 8000);
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending delayed launch so login is not started a second time after this
        // manual return.
        mLoginHandler.removeCallbacks(mLoginRunnable);
        Intent intentLogin = new Intent(this, ActLogin.class);
        App.myStartActivityRefersh(this, intentLogin);
    }
}
