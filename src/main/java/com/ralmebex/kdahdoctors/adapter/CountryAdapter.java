/*
 * Lists CountryModel names in a RecyclerView, reusing the row_bottomsheet row layout. Tapping a
 * country flips its selected flag. The flag lives on the model object inside the list passed to
 * the constructor, so the caller sees each change there. After every tap the whole adapter is
 * notified to redraw.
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
import com.ralmebex.kdahdoctors.model.CountryModel;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.VersionViewHolder>{

    Context mContext;
    /**
     * Held by reference, not copied, so toggled flags land on the caller's CountryModel objects.
     */
    ArrayList<CountryModel> arrCountry;

    public CountryAdapter(Context mContext, ArrayList<CountryModel> arrCountry) {
        this.mContext = mContext;
        this.arrCountry = arrCountry;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottomsheet, parent, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VersionViewHolder holder, int position) {
        try {

            final CountryModel model = arrCountry.get(position);
            holder.tvCategoryTitle.setText(model.getName());

            // Any background from the layout is removed from the title at each bind.
            holder.tvCategoryTitle.setBackground(null);

            // The final model is captured, so each listener toggles the country for which it was
            // bound.
            holder.tvCategoryTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (model.isIsselected()){
                        model.setIsselected(false);
                    } else {
                        model.setIsselected(true);
                    }

                    // Every visible row is rebound, not just the one that was tapped.
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {
            // Errors are printed, and a row that fails keeps no fresh listener.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrCountry.size();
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
