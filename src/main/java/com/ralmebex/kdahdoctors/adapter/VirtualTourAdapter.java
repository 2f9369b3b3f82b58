/*
 * Shows virtual tour categories as tiles in a RecyclerView, each with a title, an image loaded by
 * Picasso and a background that cycles blue, orange, green by position. The last tile also has its
 * height set from a fixed dimension. getDrawableFromID chooses how to load a background drawable
 * according to the platform version. Any exception during binding is caught and printed.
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
import com.ralmebex.kdahdoctors.api.model.VirtualTourCategoryListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VirtualTourAdapter extends RecyclerView.Adapter<VirtualTourAdapter.ViewHolder> {
    Context context;
    List<VirtualTourCategoryListModel> virtualTourCategoryList;

    public VirtualTourAdapter(Context context, List<VirtualTourCategoryListModel> VirtualTourCategoryList) {
        this.context = context;
        this.virtualTourCategoryList = VirtualTourCategoryList;
    }

    @NonNull
    @Override
    public VirtualTourAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_virtual_tour, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualTourAdapter.ViewHolder holder, int position) {
        try {

            // Holders are kept out of the reuse pool, so backgrounds and sizes set here never
            // carry over to another position.
            holder.setIsRecyclable(false);
            VirtualTourCategoryListModel model = virtualTourCategoryList.get(position);

            // A null element gets no title, image or background, but it can still receive the
            // last-tile sizing below.
            if (model != null) {
                holder.tvTitle.setText(model.name);
                String strImgURL = model.displayImage;
                // A null or empty path skips loading.
                if (strImgURL != null && !strImgURL.isEmpty()) {
                    Picasso.get().load(strImgURL).placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder).into(holder.ivOwnProfilePic);
                }

                // Cycle of three, for example: positions 0 and 3 are blue, 1 and 4 are orange, 2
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
            // Only the final tile has its layout params replaced, with full width and a height
            // taken from the size_245 dimension in pixels and truncated by the cast; other tiles
            // keep the layout's params.
            if (position == virtualTourCategoryList.size() - 1) {
                int height = (int) context.getResources().getDimension(R.dimen.size_245);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                holder.llMain.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Lollipop and later, ContextCompat loads the drawable; older versions use the deprecated
     * Resources call. The method is static and reads no adapter state.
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
        return virtualTourCategoryList.size();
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
            tvDetails = itemView.findViewById(R.id.tvDetails);
            llMain = itemView.findViewById(R.id.llMain);
            ivOwnProfilePic = itemView.findViewById(R.id.ivOwnProfilePic);

        }
    }
}
