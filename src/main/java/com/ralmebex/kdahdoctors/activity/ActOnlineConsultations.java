/*
 * Hosts two consultation lists in a swipeable tab pager, pending first and past second, along with
 * a search bar whose visibility depends on the chosen tab. onCreate binds the views, then
 * setupViewPager builds the adapter, links the tab strip to the pager and listens for tab changes.
 * Each tab change hides the search results row and empties the search text. isSelectedPastConsult
 * tracks whether the past tab is chosen, and isShowSearch decides whether the search bar appears
 * there. onResume and the close control also reset the search state.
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
import com.ralmebex.kdahdoctors.fragment.FragmentPastConsultations;
import com.ralmebex.kdahdoctors.fragment.FragmentUpcomingConsultations;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ActOnlineConsultations extends ActBase implements View.OnClickListener {

    private static final String TAG = "ActOnlineConsultations";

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

    /**
     * Reset to false in setupViewPager and read on tab changes; nothing in this class sets it to
     * true.
     */
    public boolean isShowSearch = false;
    /**
     * True while the past tab is selected, false otherwise.
     */
    public boolean isSelectedPastConsult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound ids in it.
        setContentView(R.layout.act_online_consultations);
        ButterKnife.bind(this);
        initViews();

        // Google Analytics
        App.appTrackScreen(ActOnlineConsultations.this, Constants.ANALYTICS.GAI_OnlineConsultation);
    }

    private void initViews() {
        setupViewPager();

        ivBack.setOnClickListener(this);
        rlBackSearch.setOnClickListener(this);
        llCloseSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both back controls leave the screen. The close control empties the query and hides the
        // results row.
        if (v == ivBack) {
            onBackPressed();
        } else if (v == rlBackSearch) {
            onBackPressed();
        } else if (v == llCloseSearch) {
            edtSearch.setText("");
            rlSearchClick.setVisibility(View.GONE);
        }
        // Runs after each handled click.
        App.hideSoftKeyboardMy(ActOnlineConsultations.this, edtSearch);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts with an empty search and the results row hidden.
        edtSearch.setText("");
        rlSearchClick.setVisibility(View.GONE);
    }

    // TabLayoutView
    private void setupViewPager() {

        // Both flags start false each time the pager is built, which matches the first tab being
        // selected.
        isShowSearch = false;
        isSelectedPastConsult = false;

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFragment sets the tab order: position 0 is pending and position 1 is
        // past.
        adapter.addFragment(new FragmentUpcomingConsultations(), getString(R.string.pending));
        adapter.addFragment(new FragmentPastConsultations(), getString(R.string.past));

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page with text from getPageTitle. That is why the
        // listener can find the past tab by comparing tab text with R.string.past.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab switch drops the current query.
                rlSearchClick.setVisibility(View.GONE);
                edtSearch.setText("");

                if (tab.getText().toString().equalsIgnoreCase(getString(R.string.past))) {
                    isSelectedPastConsult = true;
                    // On the past tab the search bar appears only if isShowSearch is already true.
                    // Switching to the pending tab always hides the bar and the keyboard.
                    if (isShowSearch) {
                        rlSearch.setVisibility(View.VISIBLE);
                    }
                } else {
                    isSelectedPastConsult = false;
                    rlSearch.setVisibility(View.GONE);
                    App.hideSoftKeyboardMy(ActOnlineConsultations.this, edtSearch);
                }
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
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one list matches index i in the other. All pages are added before setAdapter, since the
     * pager reads getCount when the adapter is set.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, which here is 0 or 1.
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
