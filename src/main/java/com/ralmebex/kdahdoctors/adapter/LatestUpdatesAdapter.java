/*
 * Binds latest-update items to row_latest_updates rows, each showing a title and an optional image
 * loaded with Picasso. The first row gets left padding and the last row gets right padding,
 * spacing the list's ends. Holders are non-recyclable, so padding given to the end rows never
 * moves to middle rows.
 */
package com.ralmebex.kdahdoctors.adapter;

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
import com.ralmebex.kdahdoctors.api.model.LatestUpdateData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LatestUpdatesAdapter extends RecyclerView.Adapter<LatestUpdatesAdapter.ViewHolder> {

    Context context;
    List<LatestUpdateData> latestProductDataModelList;

    public LatestUpdatesAdapter(Context mContext, List<LatestUpdateData> latestProductDataModelList) {
        this.context = mContext;
        this.latestProductDataModelList = latestProductDataModelList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainLayout;
        ImageView ivImg;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            rlMainLayout = view.findViewById(R.id.rlMainLayout);
            ivImg = view.findViewById(R.id.ivImg);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_latest_updates, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Padding is only ever added and never reset, so reuse of this holder would spread end
            // padding to other rows.
            holder.setIsRecyclable(false);
            final LatestUpdateData latestProductDataModel = latestProductDataModelList.get(position);
            holder.tvTitle.setText(latestProductDataModel.title);

            // When the image URL is null or empty, nothing is loaded and ivImg keeps its layout
            // image.
            if (!TextUtils.isEmpty(latestProductDataModel.image)) {
                Picasso.get().load(latestProductDataModel.image).placeholder(R.drawable.ic_placeholder_other).error(R.drawable.ic_placeholder_other).into(holder.ivImg);
            }

            // Edge padding for the first and last items of the horizontal list
            if(position == 0) {
                // setPadding takes raw pixels, so 28 is not scaled by screen density. It also sets
                // the other three sides to zero.
                holder.rlMainLayout.setPadding(28,0,0,0);
            }

            // The size check keeps a one-item list from replacing its left padding: with one item,
            // position 0 would also be the last row. With three items, position 0 gets left
            // padding and position 2 gets right padding.
            if (latestProductDataModelList.size() > 1 && (position == getItemCount() - 1)) {
                holder.rlMainLayout.setPadding(0,0,28,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is the current list size.
        return latestProductDataModelList.size();
    }

}
