/*
 * Shows a full-screen, swipeable set of images from URL strings passed in the launching Intent,
 * opening at a given index, with a close button that goes back. onCreate inflates the layout into
 * the base container, binds the views, hides the base toolbar, wires the close click and reads the
 * Intent extras into lstUri and pos. Only after that does it build the PhotoViewerAdapter, so the
 * adapter sees those values. The close handler ignores rapid repeat taps using mLastClickTime.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.PhotoViewerAdapter;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

/**
 * This class is used to view image.
 */
public class ActPhotoViewer extends ActBase implements View.OnClickListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    PhotoViewerAdapter photoViewerAdapter;
    String[] lstUri;
    int pos;
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so the screen is left partly built
        // instead of crashing.
        try {
            View.inflate(this, R.layout.act_photo_viewer, ll_SubMainContainer);
            ButterKnife.bind(this);
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_Photo_Viewer_Screen);
            initialize();
            clickEvent();
            // getIntentData must run before setAdapter, because the adapter is built from lstUri
            // and opens at pos.
            getIntentData();
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        photoViewerAdapter = new PhotoViewerAdapter(this, lstUri);
        viewPager.setAdapter(photoViewerAdapter);
        viewPager.setCurrentItem(pos);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // lstUri and pos are set only when the Image_URL extra is present. Otherwise lstUri stays
        // null and pos stays 0.
        if (intent != null && intent.getExtras().containsKey(Constants.INTENT.Image_URL)) {
            lstUri = intent.getStringArrayExtra(Constants.INTENT.Image_URL);
            pos = intent.getIntExtra(Constants.INTENT.POS, 0);
        }
    }

    private void clickEvent() {
        ivClose.setOnClickListener(this);
    }

    private void initialize() {
        // Hides the toolbar from the base layout and resets the content container to wrap-content
        // with zero margins for the full-screen viewer.
        rl_baseToolbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The time is recorded only for accepted taps, so a burst of taps is measured from the
        // first one: taps at 0 ms and 600 ms give a single back press.
        mLastClickTime = SystemClock.elapsedRealtime();
        onBackPressed();
    }

}
