/*
 * Bottom sheet offering gallery or camera that forwards the tapped choice to a SelectedMediaOption
 * callback given at creation. newInstance passes the callback through the constructor and attaches
 * an empty argument bundle, so the callback lives only in a field. When the no-argument
 * constructor is used, the callback stays null and taps do nothing.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralmebex.kdahdoctors.R;

public class FragmentPhotoOption extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = "FragmentPhotoOption";
    private SelectedMediaOption selectedMediaOption;
    public static FragmentPhotoOption newInstance(SelectedMediaOption selectedMediaOption) {

        FragmentPhotoOption fragment = new FragmentPhotoOption( selectedMediaOption);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentPhotoOption() {
    }

    public FragmentPhotoOption(SelectedMediaOption selectedMediaOption) {
        this.selectedMediaOption = selectedMediaOption;
    }

    private TextView tvGallery, tvCamera;

    private View view;

    public interface SelectedMediaOption{
        void galleryOpen();
        void cameraOpen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the already inflated view
        if (view != null) {
            return view;
        }
        // Inflated once per instance, so initViews binds the click listeners only on the first
        // call.
        view = inflater.inflate(R.layout.fragment_photo_option, container, false);

        initViews();
        return view;
    }

    private void initViews() {

        tvGallery = (TextView) view.findViewById(R.id.tvGallery);
        tvCamera = (TextView) view.findViewById(R.id.tvCamera);


        tvGallery.setOnClickListener(this);
        tvCamera.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
          // The clicked view is matched by identity against the two option texts, and each branch
          // checks for a missing callback first.
          if(v==tvGallery){
              if(selectedMediaOption!=null){
                  selectedMediaOption.galleryOpen();
              }
          }else if(v==tvCamera){
              if(selectedMediaOption!=null){
                  selectedMediaOption.cameraOpen();
              }
          }

    }
}
