/*
 * Shows two message lists in a pager with linked tabs, and owns the search bar that both lists
 * read from. A tab change, a return to the screen and the close button each empty edtSearch and
 * hide rlSearchClick, so a query is never left in place across those events. Both back controls go
 * through onBackPressed, and each handled click also hides the soft keyboard.
 */
package com.ralmebex.kdahdoctors.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.fragment.FragmentConsultationMessages;
import com.ralmebex.kdahdoctors.fragment.FragmentDoctorMessages;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a user who is not type 1: the doctor chats and the consultation chats as two tabs.
 * The search bar belongs to this screen and both fragments filter their own list from edtSearch,
 * so rlSearch, rlSearchClick and edtSearch are public.
 */
public class ActMessages extends ActBase implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.rlSearch)
    public RelativeLayout rlSearch;
    @BindView(R.id.rlSearchClick)
    public RelativeLayout rlSearchClick;
    @BindView(R.id.rlBackSearch)
    RelativeLayout rlBackSearch;
    @BindView(R.id.llCloseSearch)
    LinearLayout llCloseSearch;
    @BindView(R.id.edtSearch)
    public EditText edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its own layout replaces act_base: the bound ids (ivBack, rlSearch, edtSearch...) also
        // exist in act_base, and the binding must find these.
        setContentView(R.layout.act_messages);
        // Binding must follow setContentView, because ButterKnife looks the ids up in the view
        // tree that is already set.
        ButterKnife.bind(this);
        initViews();

        // The screen is reported to analytics only after its views are bound and wired.
        App.appTrackScreen(ActMessages.this, Constants.ANALYTICS.GAI_Messages);
    }

    private void initViews() {
        // The pager and tabs are set up before the click listeners, but neither depends on the
        // other.
        setupViewPager();

        ivBack.setOnClickListener(this);
        rlBackSearch.setOnClickListener(this);
        llCloseSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            onBackPressed();
        } else if (v == rlBackSearch) {
            onBackPressed();
        } else if (v == llCloseSearch) {
            // Closing the search empties the query before hiding the bar, so the search starts
            // empty the next time the bar opens.
            edtSearch.setText("");
            rlSearchClick.setVisibility(View.GONE);
        }
        App.hideSoftKeyboardMy(ActMessages.this, edtSearch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so search text typed before leaving it is cleared.
        edtSearch.setText("");
        rlSearchClick.setVisibility(View.GONE);
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentDoctorMessages(), getString(R.string.str_tab_doctors));
        adapter.addFragment(new FragmentConsultationMessages(), getString(R.string.str_tab_consultations));

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, using the titles that getPageTitle
        // returns.
        tabLayout.setupWithViewPager(viewPager);

        // A query typed on one tab is not carried to the other.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                rlSearchClick.setVisibility(View.GONE);
                edtSearch.setText("");
                App.hideSoftKeyboardMy(ActMessages.this, edtSearch);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so index i in
     * each list describes page i.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // With the single-argument constructor the pager keeps every page's fragment created,
            // which suits a fixed set of two tabs.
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

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
