/*
 * Lists doctors as rows built from row_doctor_list_by_department, showing a name with an optional
 * prefix title, a Picasso-loaded photo and one description line. Tapping the name area or the
 * photo opens ActDoctorProfile with the doctor's id. Tapping the refer icon copies the doctor into
 * a new DoctorListDataModel and opens ActReferANewPatient with it. The refer icon is shown only
 * when the user type stored in Hawk is "1". Holders are non-recyclable, and the last row gets
 * bottom padding.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorProfile;
import com.ralmebex.kdahdoctors.activity.ActReferANewPatient;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.ralmebex.kdahdoctors.api.model.DoctorsOnDepartmentModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DoctorListByDepartmentAdapter extends RecyclerView.Adapter<DoctorListByDepartmentAdapter.ViewHolder> {

    Context context;
    /**
     * This list is read at bind time and again inside click listeners, using the position captured
     * when the row was bound.
     */
    List<DoctorsOnDepartmentModel> latestProductDataModelList;

    public DoctorListByDepartmentAdapter(Context mContext, List<DoctorsOnDepartmentModel> latestProductDataModelList) {
        this.context = mContext;
        this.latestProductDataModelList = latestProductDataModelList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvDesc;
        ImageView ivImg, ivReferANewPatient;
        LinearLayout llDetailName, llMain;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDesc = view.findViewById(R.id.tvDesc);
            ivImg = view.findViewById(R.id.ivImg);
            ivReferANewPatient = view.findViewById(R.id.ivReferANewPatient);
            llDetailName = view.findViewById(R.id.llDetailName);
            llMain = view.findViewById(R.id.llMain);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doctor_list_by_department, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The holder is kept out of recycling because tvDesc and the photo are only written
            // when the data has a value. A reused view could otherwise show another doctor's text
            // or image.
            holder.setIsRecyclable(false);
            final DoctorsOnDepartmentModel latestProductDataModel = latestProductDataModelList.get(position);

            // Example: subTitle "Dr." and fullName "A B" give "Dr. A B". A null or empty subTitle
            // shows fullName alone.
            if (latestProductDataModel.subTitle != null && !latestProductDataModel.subTitle.isEmpty()) {
                holder.tvName.setText(latestProductDataModel.subTitle + " " + latestProductDataModel.fullName);
            } else {
                holder.tvName.setText(latestProductDataModel.fullName);
            }

            if (!TextUtils.isEmpty(latestProductDataModel.displayPhoto)) {
                Picasso.get().load(latestProductDataModel.displayPhoto).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivImg);
            }
            // Centre name wins over speciality, which wins over department
            if (latestProductDataModel.departmentName != null && !latestProductDataModel.departmentName.isEmpty()) {
                // Each later non-empty field overwrites tvDesc. For example, department "X" with
                // centre "Y" shows "Y". If all three fields are empty, tvDesc keeps its layout
                // text.
                holder.tvDesc.setText(latestProductDataModel.departmentName);
            }
            if (latestProductDataModel.specialityName != null && !latestProductDataModel.specialityName.isEmpty()) {
                holder.tvDesc.setText(latestProductDataModel.specialityName);
            }
            if (latestProductDataModel.centerName != null && !latestProductDataModel.centerName.isEmpty()) {
                holder.tvDesc.setText(latestProductDataModel.centerName);
            }

            // Only the last row gets size_10 of bottom padding on llMain.
            if (position == latestProductDataModelList.size() - 1) {
                int bottomMargin = (int) context.getResources().getDimension(R.dimen.size_10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.llMain.setPadding(0, 0, 0, bottomMargin);
            }

            // The name area and the photo both open the same profile screen. The From extra is the
            // fixed string "ActSearchByName".
            holder.llDetailName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActDoctorProfile.class);
                    intent.putExtra(Constants.INTENT.From, "ActSearchByName");
                    // The id is looked up from the list at tap time by the bound position, not
                    // from the captured model. The list must therefore still match what was bound
                    // when the tap happens.
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(latestProductDataModelList.get(position).doctorId));
                    App.myStartActivityContext(context, intent);
                }
            });

            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActDoctorProfile.class);
                    intent.putExtra(Constants.INTENT.From, "ActSearchByName");
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(latestProductDataModelList.get(position).doctorId));
                    App.myStartActivityContext(context, intent);
                }
            });

            holder.ivReferANewPatient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This copy follows the same precedence as the description: centre over
                    // speciality over department. The id always comes from the same field as the
                    // chosen name. Department and centre ids are converted with String.valueOf,
                    // while specialityId is assigned as it is.
                    DoctorListDataModel categoryModel = new DoctorListDataModel();
                    if (latestProductDataModel.subTitle != null && !latestProductDataModel.subTitle.isEmpty()) {
                        categoryModel.fullName = latestProductDataModel.subTitle + " " + latestProductDataModel.fullName;
                    } else {
                        categoryModel.fullName = latestProductDataModel.fullName;
                    }
                    categoryModel.displayPhoto = latestProductDataModel.displayPhoto;
                    if (latestProductDataModel.departmentName != null && !latestProductDataModel.departmentName.isEmpty()) {
                        categoryModel.departmentName = latestProductDataModel.departmentName;
                        categoryModel.departmentId = String.valueOf(latestProductDataModel.departmentId);
                    }
                    if (latestProductDataModel.specialityName != null && !latestProductDataModel.specialityName.isEmpty()) {
                        categoryModel.departmentName = latestProductDataModel.specialityName;
                        categoryModel.departmentId = latestProductDataModel.specialityId;
                    }
                    if (latestProductDataModel.centerName != null && !latestProductDataModel.centerName.isEmpty()) {
                        categoryModel.departmentName = latestProductDataModel.centerName;
                        categoryModel.departmentId = String.valueOf(latestProductDataModel.centerId);
                    }
                    // The doctor id is copied regardless of which name was chosen above.
                    categoryModel.docotorId = latestProductDataModel.doctorId;

                    Intent intent = new Intent(context, ActReferANewPatient.class);
                    // Passing the model as an extra needs DoctorListDataModel to be Serializable
                    // or Parcelable. The receiving screen gets SELECTED_DOCTOR as its From value.
                    intent.putExtra(Constants.INTENT.From, Constants.INTENT.SELECTED_DOCTOR);
                    intent.putExtra(Constants.INTENT.Category_model, categoryModel);
                    App.myStartActivityContext(context, intent);
                }
            });

            // Only user type "1" may refer a new patient
            if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                // The comparison ignores case. If no user type is stored and toString throws, the
                // catch below leaves the icon at its layout visibility.
                holder.ivReferANewPatient.setVisibility(View.VISIBLE);
            } else {
                holder.ivReferANewPatient.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // An exception here can leave the click listeners or icon visibility unset for this
            // row.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count always equals the current list size.
        return latestProductDataModelList.size();
    }

}
