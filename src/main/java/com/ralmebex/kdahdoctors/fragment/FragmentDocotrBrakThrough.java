/*
 * Builds the breakthrough tab's page by joining the ActDoctorProfile.data.breakthrough names into
 * paragraphs with FragmentDocorProfile.joinNames, then loading the result with showHtml. A null or
 * empty list joins to an empty string, so showHtml returns early and the web view stays blank.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorProfile;

import im.delight.android.webview.AdvancedWebView;

/**
 * "Breakthrough" tab of ActDoctorProfile: one paragraph per breakthrough name.
 */
public class FragmentDocotrBrakThrough extends Fragment {

    @BindView(R.id.news_detail_webview)
    AdvancedWebView news_detail_webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_profile_tab, container, false);
        // Binding must happen before the showHtml call; otherwise news_detail_webview is still
        // null when the HTML is loaded.
        ButterKnife.bind(this, view);
        // ActDoctorProfile adds this tab only after its static data is loaded.
        FragmentDocorProfile.showHtml(news_detail_webview, FragmentDocorProfile.joinNames(ActDoctorProfile.data.breakthrough));
        return view;
    }
}
