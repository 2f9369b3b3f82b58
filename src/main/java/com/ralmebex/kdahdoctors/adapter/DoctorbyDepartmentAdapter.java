/*
 * Shows a multi-select list of doctors in row_bottomsheet rows, with each row showing a prefix
 * title, a name and a tick when selected. Selection state lives in each model's isselected flag,
 * not in the adapter. Tapping a row flips that flag and rebinds every row, so the caller can read
 * the selections from the same list afterwards.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.model.DoctorbyDepartmentModel;

import java.util.ArrayList;

public class DoctorbyDepartmentAdapter extends RecyclerView.Adapter<DoctorbyDepartmentAdapter.VersionViewHolder> {
    Context mContext;
    /**
     * These models are changed in place by the click listener, so the caller's list sees the
     * changed selection flags.
     */
    ArrayList<DoctorbyDepartmentModel> doctorbyDepartmentModels;

    class VersionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTick;
        TextView tvCategoryTitle;

        public VersionViewHolder(View view) {
            super(view);
            ivTick = view.findViewById(R.id.ivTick);
            tvCategoryTitle = view.findViewById(R.id.tvCategoryTitle);
        }
    }

    public DoctorbyDepartmentAdapter(Context mContext, ArrayList<DoctorbyDepartmentModel> doctorbyDepartmentModels) {
        this.mContext = mContext;
        this.doctorbyDepartmentModels = doctorbyDepartmentModels;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VersionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottomsheet, parent, false));
    }

    @Override
    public void onBindViewHolder(VersionViewHolder holder, int position) {
        try {
            final DoctorbyDepartmentModel countryModel = this.doctorbyDepartmentModels.get(position);
            // Example: subtitle "Dr." and name "Z" give "Dr. Z". A null subtitle becomes the text
            // "null" through string concatenation.
            holder.tvCategoryTitle.setText(countryModel.getSubtitle() + " " + countryModel.getName());
            holder.tvCategoryTitle.setBackground(null);
            // Holders here are recycled, so the tick's visibility is set in both the selected and
            // unselected cases on every bind.
            holder.ivTick.setVisibility(countryModel.isIsselected() ? View.VISIBLE : View.GONE);
            // Toggle selection on tap
            holder.tvCategoryTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the tapped item is flipped and other items are left as they are, so any
                    // number of rows can be selected at once.
                    if (countryModel.isIsselected()) {
                        countryModel.setIsselected(false);
                    } else {
                        countryModel.setIsselected(true);
                    }
                    // Rebinds all rows so each tick matches its model's flag after the change.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is the current size of the shared list.
        return doctorbyDepartmentModels.size();
    }
}
