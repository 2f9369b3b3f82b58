/*
 * Shows past appointments as day, month and time tiles in a RecyclerView. The list arrives after
 * construction through setConsultationList and can be emptied with clearList, and each of those
 * ends with a full refresh. Binding parses each item's date and time strings and reformats them;
 * any parse failure is caught and printed.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.PreviousConsultationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreviousConsultationsAdapter extends RecyclerView.Adapter<PreviousConsultationsAdapter.ConsultationViewHolder> {

    private final String TAG = PreviousConsultationsAdapter.class.getSimpleName();
    /**
     * Starts as an empty list so that counting and binding work before any list is supplied;
     * setConsultationList replaces it by reference.
     */
    private List<PreviousConsultationModel> consultationList = new ArrayList<>();
    private Context context;

    public PreviousConsultationsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The old list, if it is a different one, is emptied, then the passed list reference is kept. Later changes made to that
     * list by the caller show up here after the next notify.
     */
    public void setConsultationList(List<PreviousConsultationModel> mConsultationList) {
        if (consultationList != mConsultationList)
            consultationList.clear();
        consultationList = mConsultationList;
        notifyDataSetChanged();
    }

    public void clearList() {
        // After setConsultationList this is the caller's own list object, so the caller's data is
        // emptied as well.
        consultationList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConsultationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_previous_consultation, parent, false);
        ConsultationViewHolder holder = new ConsultationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultationViewHolder holder, int position) {
        try {
            Log.d(TAG, "onBindViewHolder: position: " + position);
            // The date is expected as yyyy-MM-dd and the time as HH:mm:ss; either string in
            // another form makes parse throw and the catch below ends the bind.
            String sAppointmentDate = consultationList.get(position).appointmentDate;
            String sAppointmentTime = consultationList.get(position).appointmentTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
            Date date = sdf.parse(sAppointmentDate);
            // Day and month go to separate text views; the month abbreviation is formatted in the
            // default locale.
            String mSpecialDate = android.text.format.DateFormat.format("dd", date).toString();
            String mMonth = android.text.format.DateFormat.format("MMM", date).toString();
            SimpleDateFormat mMinutesFormatToday = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat mMinutesFormatNeeded = new SimpleDateFormat("HH:mm");
            // Seconds are dropped: "14:30:00" is parsed and written back as "14:30".
            String mFinalTime = mMinutesFormatNeeded.format(mMinutesFormatToday.parse(sAppointmentTime));

            // The text is set only after both parses succeed, so a failure leaves a reused holder
            // showing an earlier item's day, month and time.
            holder.tvDate.setText(mSpecialDate);
            holder.tvMonth.setText(mMonth);
            holder.tvTime.setText(mFinalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: " + consultationList.size());
        if (consultationList == null)
            return 0;

        return consultationList.size();
    }

    /**
     * Looks up the three text views once per holder, applies the bold font to the day view and
     * registers itself as the click listener for the whole row.
     */
    class ConsultationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvDate, tvMonth, tvTime;

        public ConsultationViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvTime = itemView.findViewById(R.id.tvTime);

            // The font file is read from assets again for every new holder.
            Typeface tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd_Bold.otf");

            tvDate.setTypeface(tfBold);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            View v = itemView;
        }
    }
}
