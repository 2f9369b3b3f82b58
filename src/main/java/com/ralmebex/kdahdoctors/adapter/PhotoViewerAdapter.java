/*
 * Supplies one zoomable page per image address to a ViewPager. For each page the pager needs,
 * instantiateItem inflates a row layout, attaches it to the container and starts an asynchronous
 * Glide bitmap load into its touch image view. The inflated root view itself is returned as the
 * page key, so isViewFromObject compares by identity and destroyItem detaches that same object.
 * The page count is the array's length.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralmebex.kdahdoctors.R;
import com.ortiz.touchview.TouchImageView;

public class PhotoViewerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Image addresses in page order; the pager's position is used directly as an index into this
     * array.
     */
    String[] mArrayList;

    public PhotoViewerAdapter(Context context, String[] followItemDataModelList) {
        this.context = context;
        this.mArrayList = followItemDataModelList;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mArrayList.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The cast assumes the row layout's root is a RelativeLayout; any other root type would
        // throw ClassCastException here and in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = layoutInflater.inflate(R.layout.row_photo_viewer, container, false);

        final TouchImageView imageView = view.findViewById(R.id.ivadd);

        // The bitmap is set only once Glide delivers it, so until then the view shows the layout's
        // default content; onLoadCleared does nothing, leaving the last bitmap in place.
        Glide.with(context)
                .asBitmap()
                .load(mArrayList[position])
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // The page must be attached before it is returned so the pager can display it; destroyItem
        // reverses this.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }
}
