/*
 * Lists AboutUsDataListModel entries in a RecyclerView, using one row_about_us_list_adapter row
 * per entry. Each row holds a title, a details text, a Picasso-loaded image and a background that
 * cycles blue, orange and green by position. The constructor stores the caller's list and context.
 * onCreateViewHolder inflates a row and ViewHolder looks up its views once, then onBindViewHolder
 * fills them and gives the last row a fixed height.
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
import com.ralmebex.kdahdoctors.api.model.AboutUsDataListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AboutUsListAdapter extends RecyclerView.Adapter<AboutUsListAdapter.ViewHolder> {

    /**
     * Needed at bind time to resolve the background drawables and the size_245 dimension.
     */
    Context context;
    /**
     * Kept by reference; the list must be non-null since getItemCount reads its size.
     */
    List<AboutUsDataListModel> aboutUsDataListModelList;

    public AboutUsListAdapter(Context context, List<AboutUsDataListModel> aboutUsDataListModelList) {
        this.context = context;
        this.aboutUsDataListModelList = aboutUsDataListModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent without attaching, because RecyclerView adds it
        // itself.
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_about_us_list_adapter, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {

            // Recycling is turned off because the last row's fixed height is never undone; a
            // reused holder could otherwise show that height at another position.
            holder.setIsRecyclable(false);

            // If the entry is null, none of its fields are shown, but the last-row height is still
            // applied.
            AboutUsDataListModel aboutUsDataListModel = aboutUsDataListModelList.get(position);
            if (aboutUsDataListModel != null) {
                holder.tvTitle.setText(aboutUsDataListModel.title);
                // The details text is filled in but the view is set to GONE, so it takes no space
                // in the row.
                holder.tvDetails.setVisibility(View.GONE);
                holder.tvDetails.setText(aboutUsDataListModel.details);

                // The image is loaded only when set; ic_placeholder stands in during loading and
                // after a failed load.
                if (aboutUsDataListModel.image != null) {
                    Picasso.get().load(aboutUsDataListModel.image).placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .into(holder.ivOwnProfilePic);
                }

                // Colour follows position modulo 3: positions 0, 3 and 6 are blue, 1 and 4 orange,
                // and 2 and 5 green.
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

            // With 6 items, only position 5 matches; llMain then becomes full width and size_245
            // tall, converted to pixels and truncated to an int.
            if (getItemCount() - 1 == position) {
                int height = (int) context.getResources().getDimension(R.dimen.size_245);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                holder.llMain.setLayoutParams(layoutparams);
            }

        } catch (Exception e) {
            // Exceptions from binding are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * On API 21 or later the drawable comes from ContextCompat; on older versions it comes
     * straight from Resources.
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
        return aboutUsDataListModelList.size();
    }

    /**
     * Finds rlMainLayout, tvTitle, llMain, tvDetails and ivOwnProfilePic once, so binding does no
     * view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvProductCategory, tvProductPrice,
                tvPriceSymbol, tvDetails;
        ImageView ivOwnProfilePic;
        RelativeLayout rlMainLayout;
        LinearLayout llTextDetails, llMain;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMainLayout = itemView.findViewById(R.id.rlMainLayout);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llMain = itemView.findViewById(R.id.llMain);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            ivOwnProfilePic = itemView.findViewById(R.id.ivOwnProfilePic);
        }
    }
}
