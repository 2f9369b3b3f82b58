/*
 * Shows a list of sub-department entries as rows built from row_all_centres, each with the entry's
 * name, an optional photo loaded with Picasso, and a background colour picked from seven colours
 * by row position. The stored context supplies the colours and the bottom-padding dimension during
 * binding. The list passed in is held directly, so getItemCount and onBindViewHolder both read it
 * as it stands when RecyclerView calls them. Every holder is marked non-recyclable when bound, and
 * the last row gets extra bottom padding. A static helper resolves a drawable by resource id, with
 * a separate path for API 21 and above.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActBase;
import com.ralmebex.kdahdoctors.api.model.AllSubDepartmentListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DepartmentListBycentreAdapter extends RecyclerView.Adapter<DepartmentListBycentreAdapter.ViewHolder> {

    /**
     * Used to resolve the colour and dimension resources while binding, so it must be a context
     * that can load this app's resources.
     */
    Context context;
    List<AllSubDepartmentListModel> allSubDepartmentListModel;

    public DepartmentListBycentreAdapter(Context mContext, List<AllSubDepartmentListModel> allSubDepartmentListModel) {
        this.context = mContext;
        this.allSubDepartmentListModel = allSubDepartmentListModel;
    }

    /**
     * Only tvTitle, ivBg, llColor and rlMain are looked up here; llMain and rlMainLayout stay null
     * until something assigns them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        RelativeLayout rlMainLayout;
        TextView tvTitle;
        ImageView ivBg;
        FrameLayout llColor;
        RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivBg = view.findViewById(R.id.ivBg);
            llColor = view.findViewById(R.id.llColor);
            rlMain = view.findViewById(R.id.rlMain);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_centres, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A non-recyclable holder never carries one row's photo or last-row padding to another
            // position. This matters because neither is reset when the photo is empty or the row
            // is not last.
            holder.setIsRecyclable(false);
            // An out-of-range position throws inside the try and is swallowed below. A null
            // element skips the text, photo and colour steps but still reaches the last-row
            // padding check.
            AllSubDepartmentListModel allSubDepartmentListModels = allSubDepartmentListModel.get(position);
            if (allSubDepartmentListModels != null) {
                holder.tvTitle.setText(allSubDepartmentListModels.name);
                // When the photo URL is null or empty, nothing is loaded and ivBg keeps whatever
                // image the layout gives it.
                if (!TextUtils.isEmpty(allSubDepartmentListModels.displayPhoto)) {
                    Picasso.get().load(allSubDepartmentListModels.displayPhoto).placeholder(R.drawable.ic_placeholder_other).error(R.drawable.ic_placeholder_other).fit().centerCrop().into(holder.ivBg);
                }

                // Cycle through seven background colours by row position
                if (position % 7 == 0) {
                    // Example: position 9 gives 9 % 7 = 2, so it gets color_3, while positions 0,
                    // 7 and 14 all get color_1.
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context,R.color.color_1));
                } else if (position % 7 == 1) {
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_2));
                } else if (position % 7 == 2) {
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_3));
                } else if (position % 7 == 3) {
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_4));
                } else if (position % 7 == 4) {
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_5));
                } else if (position % 7 == 5) {
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_6));
                } else if (position % 7 == 6) {
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_7));
                } else {
                    // For the non-negative positions RecyclerView passes, the remainder is 0 to 6,
                    // so this branch is only a fallback.
                    holder.llColor.setBackgroundColor(ActBase.getColorFromID(context, R.color.color_1));
                }
            }
            // Only the last row gets bottom padding of size_10, truncated to whole pixels. In a
            // one-item list, position 0 is also the last row.
            if (position == allSubDepartmentListModel.size() - 1) {
                int bottomMargin = (int) context.getResources().getDimension(R.dimen.size_10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.rlMain.setPadding(0,0,0,bottomMargin);
            }
        } catch (Exception e) {
            // On any failure the error is printed, and the row keeps whatever was already set on
            // it before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Resolves a drawable by id through ContextCompat on API 21 and above. On older versions it
     * falls back to Resources.getDrawable.
     */
    public static final Drawable getDrawableFromID(Context context, int drawableId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return ContextCompat.getDrawable(context, drawableId);
        } else {
            return context.getResources().getDrawable(drawableId);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so changes to the list show up once the
        // adapter is notified.
        return allSubDepartmentListModel.size();
    }

}
