/*
 * Lists doctors in a RecyclerView, each row showing a name, one description line and a photo
 * loaded with Picasso. The name gets the subTitle as a prefix when one is present. The description
 * takes the last non-empty value of department, speciality and centre name, because each later
 * check overwrites the earlier text. The last row gets extra bottom padding, and any exception
 * during binding is caught and printed.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchByNameAdapter extends RecyclerView.Adapter<SearchByNameAdapter.ViewHolder> {
    Context context;
    List<DoctorListDataModel> latestProductDataModelList;

    public SearchByNameAdapter(Context context, List<DoctorListDataModel> latestProductDataModelList) {
        this.context = context;
        this.latestProductDataModelList = latestProductDataModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_by_name, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Holders are kept out of the reuse pool, so each bound row starts from a freshly
            // inflated layout.
            holder.setIsRecyclable(false);
            DoctorListDataModel doctorListDataModel = latestProductDataModelList.get(position);
            // Only null omits the prefix; an empty subTitle still adds a leading space, so "" and
            // "Name" display as " Name".
            if (doctorListDataModel.subTitle != null) {
                holder.tvName.setText(doctorListDataModel.subTitle + " " + doctorListDataModel.fullName);
            } else
                holder.tvName.setText(doctorListDataModel.fullName);
            // Order sets priority: with both a department and a centre name present, the row ends
            // up showing the centre name. With all three null or empty, tvDesc keeps the layout's
            // text.
            if (doctorListDataModel.departmentName != null && !doctorListDataModel.departmentName.isEmpty())
                holder.tvDesc.setText(doctorListDataModel.departmentName);
            if (doctorListDataModel.specialityName != null && !doctorListDataModel.specialityName.isEmpty())
                holder.tvDesc.setText(doctorListDataModel.specialityName);
            if (doctorListDataModel.centerName != null && !doctorListDataModel.centerName.isEmpty())
                holder.tvDesc.setText(doctorListDataModel.centerName);

            String strImageURL = doctorListDataModel.displayPhoto;
            // A null or empty photo address skips loading and keeps the layout's default image.
            if (!TextUtils.isEmpty(strImageURL)) {
                Picasso.get().load(strImageURL).placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder).into(holder.ivImg);
            }

            // Only the final row is padded. The bottom padding is the size_10 dimension converted
            // to pixels, with any fraction dropped by the int cast.
            if (position == latestProductDataModelList.size() - 1) {
                int bottomMargin = (int) context.getResources().getDimension(R.dimen.size_10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.llMain.setPadding(0, 0, 0, bottomMargin);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return latestProductDataModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvDesc;
        ImageView ivImg;
        LinearLayout llMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            ivImg = itemView.findViewById(R.id.ivImg);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }
}
