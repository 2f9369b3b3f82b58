/*
 * Confirmation screen shown after a patient referral. onCreate reads the doctor name, patient
 * names and emergency flag from the intent extras, then init builds the thank-you text. When the
 * emergency flag is "1" it names the emergency department, and otherwise it names the selected
 * doctor. After 8000 ms, or at once on back press, the screen opens home through
 * App.myStartActivityRefersh, and pending handler callbacks are removed on back press and in
 * onDestroy.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.StringUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActThankYou extends ActBase {
    @BindView(R.id.tvThankyou)
    TextView tvThankyou;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.tvThankyouLine)
    TextView tvThankyouLine;
    String strFrom = "";
    String strSelectedDoctorName = "";
    String strPatientFirstName = "";
    String strPatientLastName = "";
    String strIsEmergency = "";
    Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View.inflate(this, R.layout.act_thank_you, ll_SubMainContainer);
            ButterKnife.bind(this);
            getIntentData();
            init();
            App.appTrackScreen(ActThankYou.this, Constants.ANALYTICS.GAI_ThankYou);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getExtras returns null when the intent has no extras; the exception is then
                // caught below and every field keeps its "" default.
                if (intent.getExtras().containsKey(Constants.INTENT.From)) {
                    strFrom = intent.getStringExtra(Constants.INTENT.From);
                }
                if (intent.getExtras().containsKey(Constants.INTENT.SELECTED_DOCTOR)) {
                    strSelectedDoctorName = intent.getStringExtra(Constants.INTENT.SELECTED_DOCTOR);
                }
                if (intent.getExtras().containsKey(Constants.INTENT.PATIENT_FIRST_NAME)) {
                    strPatientFirstName = intent.getStringExtra(Constants.INTENT.PATIENT_FIRST_NAME);
                }
                if (intent.getExtras().containsKey(Constants.INTENT.PATIENT_LAST_NAME)) {
                    strPatientLastName = intent.getStringExtra(Constants.INTENT.PATIENT_LAST_NAME);
                }
                if (intent.getExtras().containsKey(Constants.INTENT.IS_EMERGENCY)) {
                    strIsEmergency = intent.getStringExtra(Constants.INTENT.IS_EMERGENCY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_refer_a_new_patient));

        // Only "1", in any letter case, picks the emergency wording; the doctor name in the other
        // branch is appended straight after the second string with no space added.
        if (strIsEmergency.equalsIgnoreCase("1")) {
            tvThankyou.setText(getResources().getString(R.string.str_thankyouline1) + " " + StringUtils.toCapitalCase(strPatientFirstName) + " " + StringUtils.toCapitalCase(strPatientLastName) + " " + getResources().getString(R.string.str_thankyouline2) + getResources().getString(R.string.str_emergency_department));
        } else {
            tvThankyou.setText(getResources().getString(R.string.str_thankyouline1) + " " + StringUtils.toCapitalCase(strPatientFirstName) + " " + StringUtils.toCapitalCase(strPatientLastName) + " " + getResources().getString(R.string.str_thankyouline2) + strSelectedDoctorName);
        }

        tvThankyouLine.setText(getResources().getString(R.string.str_thankyouline3));

        // Posted once after 8000 ms; cancelled on back press or destroy.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i;
                i = new Intent(ActThankYou.this, ActHome.class);
                App.myStartActivityRefersh(ActThankYou.this, i);
            }
        }, 8000);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: it removes the pending timer and opens home at once, so the
        // timer cannot open home a second time.
        handler.removeCallbacksAndMessages(null);
        Intent i = new Intent(ActThankYou.this, ActHome.class);
        App.myStartActivityRefersh(ActThankYou.this, i);
    }

    @Override
    protected void onDestroy() {
        // Removing callbacks here stops the 8000 ms runnable from starting home after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
