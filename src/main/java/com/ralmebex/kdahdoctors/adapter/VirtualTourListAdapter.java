/*
 * Shows a list of virtual tour entries as tiles in a RecyclerView, each with a title, a photo
 * loaded by Picasso and a background cycling blue, orange, green by position. The last tile's
 * height is set from a fixed dimension. getDrawableFromID selects a drawable loader by platform
 * version. Any exception during binding is caught and printed, and the rest of that bind is
 * skipped.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.VirtualTourListByIdModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VirtualTourListAdapter extends RecyclerView.Adapter<VirtualTourListAdapter.ViewHolder> {
    Context context;
    List<VirtualTourListByIdModel> virtualTourListByIdModel;

    public VirtualTourListAdapter(Context context, List<VirtualTourListByIdModel> VirtualTourCategoryList) {
        this.context = context;
        this.virtualTourListByIdModel = VirtualTourCategoryList;
    }

    @NonNull
    @Override
    public VirtualTourListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_virtual_tour_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualTourListAdapter.ViewHolder holder, int position) {
        try {

            // Holders are kept out of the reuse pool, so state set on one tile never appears on
            // another position.
            holder.setIsRecyclable(false);
            VirtualTourListByIdModel model = virtualTourListByIdModel.get(position);

            // A null entry gets no title, photo or background, but the last-tile sizing below
            // still applies to it.
            if (model != null) {

                holder.tvTitle.setText(model.title);

                String strImgURL = model.photo;
                // Only a null photo address skips loading; an empty string is still passed to
                // Picasso.
                if (strImgURL != null) {
                    Picasso.get().load(strImgURL).placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder).into(holder.ivOwnProfilePic);
                }

                // Cycle of three by position, for example: 0 and 3 are blue, 1 and 4 are orange, 2
                // and 5 are green.
                if (position % 3 == 0) {
                    holder.llMain.setBackground(getDrawableFromID(context, R.drawable.ic_about_us_bg_blue));
                } else if (position % 3 == 1) {
                    holder.llMain.setBackground(getDrawableFromID(context, R.drawable.ic_about_us_bg_orange));
                } else if (position % 3 == 2) {
                    holder.llMain.setBackground(getDrawableFromID(context, R.drawable.ic_about_us_bg_green));
                } else {
                    holder.llMain.setBackground(getDrawableFromID(context, R.drawable.ic_about_us_bg_blue));
                }
            }
            // Only the last tile gets new layout params: full width and a height from the size_245
            // dimension converted to whole pixels. All other tiles keep the heights from the
            // layout.
            if (position == virtualTourListByIdModel.size() - 1) {
                int height = (int) context.getResources().getDimension(R.dimen.size_245);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                holder.llMain.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ContextCompat loads the drawable on Lollipop and later, and the deprecated Resources call is
     * used below that. The method is static and reads no adapter state.
     */
    public static final android.graphics.drawable.Drawable getDrawableFromID(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return ContextCompat.getDrawable(context, resId);
        else {
            //noinspection deprecation
            return context.getResources().getDrawable(resId);
        }

    }

    @Override
    public int getItemCount() {
        return virtualTourListByIdModel.size();
    }

    /**
     * Looks up views once per holder; binding writes only to tvTitle, ivOwnProfilePic and llMain.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMainLayout;

        TextView tvTitle, tvDetails;
        LinearLayout llTextDetails, llMain;

        ImageView ivOwnProfilePic;

        TextView tvProductCategory, tvProductPrice, tvPriceSymbol;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMainLayout = itemView.findViewById(R.id.rlMainLayout);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llMain = itemView.findViewById(R.id.llMain);
            ivOwnProfilePic = itemView.findViewById(R.id.ivOwnProfilePic);
            tvDetails = itemView.findViewById(R.id.tvDetails);

        }
    }
}
