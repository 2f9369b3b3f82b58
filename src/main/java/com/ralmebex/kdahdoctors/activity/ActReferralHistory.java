/*
 * Shows a tabbed referral history screen inside the base activity's container, with five fragment
 * pages and a refer entry whose presence depends on the stored user type. onCreate inflates the
 * layout and binds views first, then sets up the toolbar, clicks, pager and user-type visibility
 * in that order. Any exception in that chain is printed, and the remaining steps are skipped. The
 * user type read from Hawk decides whether the refer entry shows and where a tap on it leads.
 * Clicks handled here are throttled to one per second through mLastClickTime.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistory;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryAccepted;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryClose;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryPending;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryReject;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.orhanobut.hawk.Hawk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActReferralHistory extends ActBase implements View.OnClickListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.rlBackMenu)
    public RelativeLayout rlBackMenu;
    @BindView(R.id.llReferANewPatient)
    public LinearLayout llReferANewPatient;
    @BindView(R.id.ll_history)
    public RelativeLayout ll_history;
    @BindView(R.id.rlToolbar)
    public RelativeLayout rlToolbar;
    @BindView(R.id.tvReferApatient)
    public TextView tvReferApatient;
    @BindView(R.id.ivReferPatient)
    public ImageView ivReferPatient;
    @BindView(R.id.tvTitleReffer)
    public TextView tvTitleReffer;

    /**
     * Time of the last accepted click in SystemClock.elapsedRealtime milliseconds; starting at 0
     * lets the first tap through once the device has been up longer than a second.
     */
    private long mLastClickTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout is inflated into ActBase's ll_SubMainContainer before ButterKnife.bind,
            // because the bound ids exist in the window only after this inflation.
            ViewGroup.inflate(this, R.layout.act_referral_history, ll_SubMainContainer);
            ButterKnife.bind(this);
            init();
            setClickEvent();
            setupViewPager();
            hideShowReferApatinet();
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_PatientMonitoring);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setClickEvent() {
        rlBackMenu.setOnClickListener(this);
        llReferANewPatient.setOnClickListener(this);
    }

    private void init() {
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_patients_monitoring));

        // The base toolbar is hidden, and the container is reset to wrap-content size with zero
        // margins, so the screen's own toolbar layout takes its place.
        rl_baseToolbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(layoutParams);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Tab changes are only logged; page switching itself is driven by the ViewPager
                // link set up in setupViewPager.
                App.showLog(TAG, "===tab==" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps update the stamp. For example, a tap at 5000 ms is accepted, one at
        // 5600 ms is dropped (600 < 1000), and one at 6100 ms is accepted and becomes the new
        // reference.
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.rlBackMenu:
                // The soft keyboard tied to the base edtSearch field is hidden before the activity
                // goes back.
                App.hideSoftKeyboardMy(this, edtSearch);
                onBackPressed();
                break;
            case R.id.llReferANewPatient:
                // The stored user type is compared case-insensitively with "1". That value opens
                // ActReferANewPatient, and any other value starts another ActReferralHistory.
                if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                    Intent intentRefer = new Intent(this, ActReferANewPatient.class);
                    App.myStartActivity(this, intentRefer);

                } else {
                    Intent intentReview = new Intent(this, ActReferralHistory.class);
                    App.myStartActivity(this, intentReview);
                }
                break;
        }
    }

    private void setupViewPager() {
        // The order of the addFragment calls fixes the tab order. Positions 0 to 4 are all,
        // accepted, pending, rejected and closed.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new FragmentReferralHistory(), getString(R.string.str_all));
        viewPagerAdapter.addFragment(new FragmentReferralHistoryAccepted(), getString(R.string.str_accepted));
        viewPagerAdapter.addFragment(new FragmentReferralHistoryPending(), getString(R.string.str_pending));
        viewPagerAdapter.addFragment(new FragmentReferralHistoryReject(), getString(R.string.str_rejected));
        viewPagerAdapter.addFragment(new FragmentReferralHistoryClose(), getString(R.string.str_closed));
        viewPager.setAdapter(viewPagerAdapter);
        // An offscreen limit equal to the page count (5) keeps every page within reach of the
        // current one, so fragments stay alive while tabs are switched.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        // Tabs are built from the adapter's getPageTitle values, so this must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.color_tab_select)));
        // apply the book font to every tab label
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        // Walks the TabLayout's first child, the strip that holds the tab views, and then each
        // tab's children. This only finds labels after setupWithViewPager has created the tabs.
        int tabChildCount = viewGroup.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(i);
            int tabSubChildCount = viewGroup1.getChildCount();
            for (int j = 0; j < tabSubChildCount; j++) {
                View tabSubChilldAt = viewGroup1.getChildAt(j);
                if (tabSubChilldAt instanceof TextView) {
                    ((TextView) tabSubChilldAt).setTypeface(App.getFont_Book(), Typeface.NORMAL);
                }
            }
        }

        // The screen opens on the "all" page at position 0.
        viewPager.setCurrentItem(0);

    }

    /**
     * Holds two parallel lists in which index i gives both the fragment and the title of page i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, which keeps getItem and getPageTitle in step for every
         * position.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * User type "1" shows the refer entry with the refer label. Any other type hides the entry,
     * its title and its icon, switches to the referred label, and resizes the toolbar.
     */
    private void hideShowReferApatinet() {
        if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
            ivReferPatient.setVisibility(View.VISIBLE);
            llReferANewPatient.setVisibility(View.VISIBLE);
            tvReferApatient.setText(getString(R.string.str_refer__patient));
        } else {
            llReferANewPatient.setVisibility(View.GONE);
            tvTitleReffer.setVisibility(View.GONE);
            ivReferPatient.setVisibility(View.GONE);
            tvReferApatient.setText(getString(R.string.str_Referred__patient));
            // getDimension returns pixels as a float, and the cast truncates it. setMargins below
            // also takes raw pixels (left 50, top 15, right 20, bottom 0), not dp.
            int dimen_size_35 = (int) getResources().getDimension(R.dimen.size_35);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dimen_size_35);
            layoutParams.setMargins(50, 15, 20, 0);
            rlToolbar.setLayoutParams(layoutParams);
        }

    }
}
