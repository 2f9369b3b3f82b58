/*
 * Shows a menu screen inside the base activity's container with two rows, one opening the
 * search-by-name screen and the other the all-centres screen. onCreate inflates the layout, binds
 * the views, sets up the header, then registers this activity as the click listener for both rows.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActFindADoctor extends ActBase implements View.OnClickListener{
    @BindView(R.id.rlFindDoctorByName)
    RelativeLayout rlFindDoctorByName;

    @BindView(R.id.rlFindDoctorByDepartment)
    RelativeLayout rlFindDoctorByDepartment;

    private long mLastClickTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is only printed, leaving the screen as far as it got; for
        // example, no click listeners are set if binding failed.
        try {

            ViewGroup.inflate(this, R.layout.act_find_adoctor, ll_SubMainContainer);

            ButterKnife.bind(this);

            init();

            setClickEvent();

            App.appTrackScreen(this, Constants.ANALYTICS.GAI_FindDoctor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setClickEvent()
    {
        rlFindDoctorByName.setOnClickListener(this);
        rlFindDoctorByDepartment.setOnClickListener(this);
    }

    private void init()
    {
        // Hides the right icons and the menu and shows the back control in the header inherited
        // from the base activity.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_find_a_doctor));
    }

    @Override
    public void onClick(View v) {

        // Taps less than 1000 ms after the last accepted one are dropped, so a double tap opens
        // only one screen.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId())
        {
            case R.id.rlFindDoctorByName:
                App.myStartActivity(ActFindADoctor.this, new Intent(ActFindADoctor.this, ActSearchByName.class));
                break;

            case R.id.rlFindDoctorByDepartment:
                App.myStartActivity(ActFindADoctor.this, new Intent(ActFindADoctor.this, ActAllCentres.class));
                break;
        }
    }
}
