package com.ralmebex.kdahdoctors.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorProfile;
import com.ralmebex.kdahdoctors.api.model.TestimonialModel;

import im.delight.android.webview.AdvancedWebView;

import java.util.List;

/**
 * "Biography" tab of ActDoctorProfile. It shows ActDoctorProfile.strCombineData, the fellowships,
 * services, languages and areas of interest that the profile screen has joined.
 */
public class FragmentDocorProfile extends Fragment {

    @BindView(R.id.news_detail_webview)
    AdvancedWebView news_detail_webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_profile_tab, container, false);
        ButterKnife.bind(this, view);
        showHtml(news_detail_webview, ActDoctorProfile.strCombineData);
        return view;
    }

    /**
     * Shared by the six profile tabs: loads the tab's HTML into its web view. Empty content leaves
     * the page blank.
     */
    static void showHtml(AdvancedWebView webView, String strHtml) {
        if (TextUtils.isEmpty(strHtml)) {
            return;
        }
        webView.loadDataWithBaseURL(null, "<HTML><body>" + strHtml + "</body></HTML>", "text/html", "UTF-8", null);
    }

    /**
     * Joins the names of a profile list (testimonials, breakthroughs, research) one paragraph
     * each. A null list gives an empty string.
     */
    static String joinNames(List<TestimonialModel> lstItems) {
        StringBuilder builder = new StringBuilder();
        if (lstItems != null) {
            for (int i = 0; i < lstItems.size(); i++) {
                builder.append("<p>").append(lstItems.get(i).name).append("</p>");
            }
        }
        return builder.toString();
    }
}
