/*
 * Shows report images in a RecyclerView from a list of image addresses and opens a full-screen
 * viewer when one is tapped. Each bind loads its image with Glide, adjusts padding for the first
 * and last rows, and sets a click listener. The listener copies the whole list into an array and
 * starts ActPhotoViewer with that array and the tapped position.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActPhotoViewer;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, so getItemCount and the click handler see the caller's current contents.
     */
    List<String> latestProductDataModelList;

    public ReportListAdapter(Context context, List<String> latestProductDataModelList) {
        this.context = context;
        this.latestProductDataModelList = latestProductDataModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_list_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Marks the holder as not reusable, so RecyclerView keeps it out of its pool and
            // creates fresh holders for other positions.
            holder.setIsRecyclable(false);
            String strImageURL = latestProductDataModelList.get(position);

            // A null or empty address skips the load, leaving the layout's default image.
            if (!TextUtils.isEmpty(strImageURL)) {
                Glide.with(context)
                        .load(strImageURL)
                        .placeholder(R.drawable.ic_placeholder_other)
                        .error(R.drawable.ic_placeholder_other)
                        .into(holder.ivImg);


            }

            // Padding values are raw pixels. With a single item both checks match and the second
            // wins, giving (0, 0, 28, 0); middle rows keep the layout's padding.
            if (position == 0) {
                holder.rlMainLayout.setPadding(0, 0, 0, 0);
            }
            if (position == getItemCount() - 1) {
                holder.rlMainLayout.setPadding(0, 0, 28, 0);
            }


            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array is built at click time in list order, so the passed position still
                    // points to the tapped image among the list's contents at that moment.
                    String[] stringArray = new String[latestProductDataModelList.size()];
                    for (int x = 0; x < latestProductDataModelList.size(); x++) {
                        stringArray[x] = latestProductDataModelList.get(x);
                    }
                    Intent intent = new Intent(context, ActPhotoViewer.class);
                    // The bound position is captured by the listener, so it refers to this row's
                    // index as it was when the row was bound.
                    intent.putExtra(Constants.INTENT.POS, position);
                    intent.putExtra(Constants.INTENT.Image_URL, stringArray);
                    App.myStartActivityContext(context, intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return latestProductDataModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMainLayout;
        ImageView ivImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMainLayout = itemView.findViewById(R.id.rlMainLayout);
            ivImg = itemView.findViewById(R.id.ivImg);
        }
    }
}
