package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.MessageListDataModel;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Conversation list with one row per chat. A row shows the name, an optional patient, the last
 * message, the time and an unread count.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    Context context;
    List<MessageListDataModel> latestProductDataModelList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvPatientName, tvLastMessage, tvCount, tvTime;
        ImageView ivImg;

        public ViewHolder(View view) {
            super(view);
            this.tvCount = (TextView) view.findViewById(R.id.tvCount);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvPatientName = (TextView) view.findViewById(R.id.tvPatientName);
            this.tvLastMessage = (TextView) view.findViewById(R.id.tvLastMessage);
            this.tvTime = (TextView) view.findViewById(R.id.tvTime);
            this.ivImg = (ImageView) view.findViewById(R.id.ivImg);
        }
    }

    public MessageListAdapter(Context context, List<MessageListDataModel> list1) {
        this.context = context;
        this.latestProductDataModelList = list1;
    }

    @Override
    public MessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_message_list, parent, false);
        MessageListAdapter.ViewHolder viewHolder = new MessageListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageListAdapter.ViewHolder viewHolder, final int position) {
        try {
            // Holders are never recycled, so visibility set on one row cannot carry over to
            // another.
            viewHolder.setIsRecyclable(false);
            MessageListDataModel latestProductDataModel = latestProductDataModelList.get(position);
            // A stored user type of "1" shows the doctor's name after its subTitle prefix. Any
            // other type shows the consultant's name. If no user type is stored, toString throws
            // and the catch below leaves the rest of the row unbound.
            if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                viewHolder.tvName.setText(latestProductDataModel.subTitle + " " + StringUtils.toCapitalCase(latestProductDataModel.doctorName));
            } else {
                viewHolder.tvName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultantsName));
            }
            if (latestProductDataModel.patientName != null && !latestProductDataModel.patientName.isEmpty()) {
                viewHolder.tvPatientName.setVisibility(View.VISIBLE);
                viewHolder.tvPatientName.setText("Patient: " + StringUtils.toCapitalCase(latestProductDataModel.patientName));
            } else {
                viewHolder.tvPatientName.setVisibility(View.GONE);
            }
            viewHolder.tvLastMessage.setText(latestProductDataModel.message);
            if (!TextUtils.isEmpty(latestProductDataModel.displayPhoto)) {
                Picasso.get()
                        .load(latestProductDataModel.displayPhoto)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(viewHolder.ivImg);
            }
            viewHolder.tvTime.setText(latestProductDataModel.time.toUpperCase());
            // The unread badge shows only for a count above zero.
            if (latestProductDataModel.messageCount > 0) {
                viewHolder.tvCount.setVisibility(View.VISIBLE);
                viewHolder.tvCount.setText(String.valueOf(latestProductDataModel.messageCount));
            } else {
                viewHolder.tvCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return latestProductDataModelList.size();
    }

    /**
     * Converts 24-hour "HH:mm" to 12-hour "hh:mm a". For example, "14:30" becomes "02:30 PM" in an
     * English locale. Input that fails to parse returns an empty string.
     */
    private String get12HoursTimeFrom24(Context context, String time24) {
        String time12 = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            Date date1 = sdf.parse(time24);
            System.out.println(date1);
            time12 = formatter.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time12;
    }
}
