/*
 * Lists DepartmentModel names in a RecyclerView, using the row_bottomsheet layout. Departments
 * whose emergency flag is "1" are drawn in color_emergency and all others in black. Tapping a name
 * flips that model's selected flag, which is stored on the caller's objects. The whole list is
 * then redrawn.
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
import com.ralmebex.kdahdoctors.model.DepartmentModel;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.VersionViewHolder>{

    Context mContext;
    /**
     * Caller's department list, stored as passed so selection flags write through to it.
     */
    ArrayList<DepartmentModel> arrDepartment;

    public DepartmentAdapter(Context mContext, ArrayList<DepartmentModel> arrDepartment) {
        this.mContext = mContext;
        this.arrDepartment = arrDepartment;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, hence attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottomsheet, parent, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VersionViewHolder holder, int position) {
        try {

            final DepartmentModel model = arrDepartment.get(position);
            holder.tvCategoryTitle.setText(model.getName());

            // Removes any layout-supplied background from the title on every bind.
            holder.tvCategoryTitle.setBackground(null);

            // Comparison ignores case; getIsEmergency must be non-null, since a null throws here,
            // the catch prints it, and the row is left without a click listener.
            if (model.getIsEmergency().equalsIgnoreCase("1")){
                holder.tvCategoryTitle.setTextColor(mContext.getResources().getColor(R.color.color_emergency));
            } else {
                holder.tvCategoryTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // Each listener toggles the model captured for its own position.
            holder.tvCategoryTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (model.isIsselected()){
                        model.setIsselected(false);
                    } else {
                        model.setIsselected(true);
                    }

                    // Rebinding all rows also reapplies each department's text colour.
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, as its size is read here.
        return arrDepartment.size();
    }


    class VersionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTick;
        TextView tvCategoryTitle;

        public VersionViewHolder(View itemView) {
            super(itemView);
            ivTick=itemView.findViewById(R.id.ivTick);
            tvCategoryTitle=itemView.findViewById(R.id.tvCategoryTitle);
        }
    }
}
