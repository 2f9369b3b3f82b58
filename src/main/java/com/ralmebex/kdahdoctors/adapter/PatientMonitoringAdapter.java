/*
 * Shows PatientMonitoringData entries as fixed-height cards, each with a name, an image and a
 * patient name. onBindViewHolder sizes each card from the activity's width and picks doctor or
 * consultant fields by the stored user type. It also pads the first and last cards. Holders are
 * marked non-recyclable while binding, so the sizing and position-based padding stay on the row
 * they were set for.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.PatientMonitoringData;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PatientMonitoringAdapter extends RecyclerView.Adapter<PatientMonitoringAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference and indexed by adapter position; its size is also the item count.
     */
    List<PatientMonitoringData> latestProductDataModelList;
    Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMainLayout, rlMain;

        ImageView ivImg;

        TextView tvName, tvReferPatientName;

        public ViewHolder(View view) {
            super(view);
            this.rlMainLayout = (RelativeLayout) view.findViewById(R.id.rlMainLayout);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvReferPatientName = (TextView) view.findViewById(R.id.tvReferPatientName);

            this.rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);

            this.ivImg = (ImageView) view.findViewById(R.id.ivImg);

        }
    }

    /**
     * The activity is used only to work out the card width, and the context to read the card
     * height resource.
     */
    public PatientMonitoringAdapter(Context context, List<PatientMonitoringData> list1, Activity activity) {
        this.context = context;
        this.latestProductDataModelList = list1;
        this.activity = activity;
    }

    @Override
    public PatientMonitoringAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_monitring, parent, false);
        PatientMonitoringAdapter.ViewHolder viewHolder = new PatientMonitoringAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PatientMonitoringAdapter.ViewHolder viewHolder, final int position) {

        // The whole bind sits in one try: any exception, such as from a missing stored user type,
        // is printed and the rest of this row's setup is skipped.
        try {
            // Without this, a holder padded for the first or last position could be reused at
            // another position and keep that padding.
            viewHolder.setIsRecyclable(false);
            int photoWidthCal = App.dynamicSetSizeBaseAct(activity);
            int photoHeightCal = (int) context.getResources().getDimension(R.dimen.size_150);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    photoHeightCal);
            // The width is App.dynamicSetSizeBaseAct scaled by App.BANNER_SHOW_PERCENTAGE and cut
            // to an int, replacing the WRAP_CONTENT above; for example, 1080 and 0.85 give 918 px.
            lp.width = (int) (photoWidthCal * App.BANNER_SHOW_PERCENTAGE);

            viewHolder.rlMain.setLayoutParams(lp);

            PatientMonitoringData latestProductDataModel = latestProductDataModelList.get(position);

            // User type "1" shows the subtitle and the doctor's name with the doctor image; any
            // other type shows the consultant's name and image. A null name leaves the text unset,
            // and Picasso loads an image only for a non-empty URL.
            if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                if (latestProductDataModel.doctor_name != null) {
                    viewHolder.tvName.setText(latestProductDataModel.subTitle + " " + StringUtils.toCapitalCase(latestProductDataModel.doctor_name));
                }

                if (!TextUtils.isEmpty(latestProductDataModel.doctor_image))
                    Picasso.get()
                            .load(latestProductDataModel.doctor_image)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .into(viewHolder.ivImg);
            } else {
                if (!TextUtils.isEmpty(latestProductDataModel.consultants_image))
                    Picasso.get()
                            .load(latestProductDataModel.consultants_image)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .into(viewHolder.ivImg);

                if (latestProductDataModel.consultants_name != null) {
                    viewHolder.tvName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultants_name));
                }
            }
            viewHolder.tvReferPatientName.setText(StringUtils.toCapitalCase(latestProductDataModel.patientName));


            // Padding is in raw pixels. With three items, position 0 gets 28 on the left, position
            // 2 gets 28 on the right and position 1 gets none. A single item gets only the left
            // padding, because of the size check below.
            if (position == 0) {
                viewHolder.rlMainLayout.setPadding(28, 0, 0, 0);
            }

            if (latestProductDataModelList.size() > 1 && position == (getItemCount() - 1)) {
                viewHolder.rlMainLayout.setPadding(0, 0, 28, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return latestProductDataModelList.size();
    }
}
