/*
 * Shows CentreListDataModel entries in a RecyclerView, using one row_all_centres row per centre.
 * Each row has a name, a background image scaled with Picasso and a colour strip whose colour
 * depends only on the row position. onCreateViewHolder inflates the row, ViewHolder caches its
 * views, and onBindViewHolder fills them from the list given to the constructor. The last row
 * receives extra bottom padding.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.CentreListDataModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllCentresAdapter extends RecyclerView.Adapter<AllCentresAdapter.ViewHolder> {

    /**
     * Supplies colour resources and the size_10 dimension while binding.
     */
    Context context;
    /**
     * Holds the caller's list of centres as passed in; it must be non-null for getItemCount.
     */
    List<CentreListDataModel> aboutUsDataListModelList;

    public AllCentresAdapter(Context context, List<CentreListDataModel> aboutUsDataListModelList) {
        this.context = context;
        this.aboutUsDataListModelList = aboutUsDataListModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView inserts the row into the list itself.
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_all_centres, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {

            // Holders stay out of recycling, so the last row's bottom padding cannot appear on a
            // reused row at another position.
            holder.setIsRecyclable(false);

            CentreListDataModel centreListDataModel = aboutUsDataListModelList.get(position);
            // A null entry leaves the title as inflated and also skips the image load below.
            if (centreListDataModel != null) {
                holder.tvTitle.setText(centreListDataModel.name);
            }

            // TextUtils.isEmpty covers both a null and an empty image string, so only a non-empty
            // path is loaded.
            if (centreListDataModel != null && !TextUtils.isEmpty(centreListDataModel.image)) {
                // fit() resizes the image to the ImageView's measured bounds, waiting for layout
                // if needed, and centerCrop fills those bounds and trims the overflow;
                // ic_placeholder_other shows during loading and on error.
                Picasso.get()
                        .load(centreListDataModel.image)
                        .placeholder(R.drawable.ic_placeholder_other)
                        .error(R.drawable.ic_placeholder_other)
                        .fit()
                        .centerCrop()
                        .into(holder.ivBg);
            }

            // Positions 0 to 5 each get their own colour, 6 to 8 repeat the colours of 0 to 2, and
            // every position from 9 on uses the colour of position 0.
            if (position == 0) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_entre_of_excellance));
            } else if (position == 1) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_clinical_department));
            } else if (position == 2) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_clinical_at_kh));
            } else if (position == 3) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_support_group));
            } else if (position == 4) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_executice));
            } else if (position == 5) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_out_statione));
            } else if (position == 6) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_entre_of_excellance));
            } else if (position == 7) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_clinical_department));
            } else if (position == 8) {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_clinical_at_kh));
            } else {
                holder.llColor.setBackgroundColor(getColorFromID(context, R.color.color_entre_of_excellance));
            }

            // Only the last position, e.g. 7 in an 8-item list, gets bottom padding of size_10
            // converted to pixels and truncated to an int.
            if (getItemCount() - 1 == position) {
                int height = (int) context.getResources().getDimension(R.dimen.size_10);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.rlMain.setPadding(0, 0, 0, height);
            }

        } catch (Exception e) {
            // Any binding exception is printed, and the row keeps whatever had been set before it.
            e.printStackTrace();
        }
    }

    /**
     * Returns the resolved colour int for a colour resource, via ContextCompat on API 21 and above
     * and via Resources below.
     */
    public static final int getColorFromID(final Context context, final int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Resolves a drawable resource in the same version-dependent way as getColorFromID.
     */
    public static final Drawable getDrawableFromID(final Context context, final int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getDrawable(context, id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the entries in the list passed to the constructor.
        return aboutUsDataListModelList.size();
    }

    /**
     * Binding uses tvTitle, ivBg, llColor and rlMain, which are resolved here by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivBg;
        FrameLayout llColor;
        RelativeLayout rlMainLayout;
        LinearLayout llMain;
        RelativeLayout rlMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivBg = itemView.findViewById(R.id.ivBg);
            llColor = itemView.findViewById(R.id.llColor);
            rlMain = itemView.findViewById(R.id.rlMain);

        }
    }
}
