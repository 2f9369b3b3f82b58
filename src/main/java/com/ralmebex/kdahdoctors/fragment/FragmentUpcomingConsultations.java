/*
 * Shows upcoming online consultations in a list grouped under date headers. Each time the fragment
 * resumes, it posts the common request parameters plus an is_past value to the consultation-list
 * API. The Retrofit callback then either hands the returned items to the inner adapter, shows the
 * no-data text, triggers logout through the hosting ActOnlineConsultations, or shows a snackbar.
 * The adapter derives section start positions and header labels from runs of equal appointment
 * dates, and tapping a row opens ActAppointmentDetails with that consultation's id. onPause
 * cancels the pending request and dismisses the progress dialog, and the callbacks ignore results
 * once the fragment has no activity.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAppointmentDetails;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultations;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.OnlineConsulDetailModel;
import com.ralmebex.kdahdoctors.api.model.OnlineConsulListModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentUpcomingConsultations extends Fragment {

    private final static String TAG = "FragmentUpcomingConsultations";

    /****UI elements****/
    private View view;
    @BindView(R.id.list)
    StickyListHeadersListView stickyList;

    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    /**
     * Created once in initViews and kept for the fragment's lifetime; each successful response
     * replaces its whole list rather than appending to it.
     */
    private ConsultationBaseAdapter mAdapter;
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the most recent request so onPause can cancel it.
     */
    Call callApiMethod;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consultations, container, false);
        // Must run before initViews, which reads llNoDataFound and stickyList; without the bind
        // both would still be null there.
        ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Reloads on every resume, so coming back from ActAppointmentDetails fetches the list
        // again with the progress dialog.
        getOnlineConsultationList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling makes Retrofit call onFailure with isCanceled() true, which the callback
        // ignores, so the dialog has to be dismissed here instead.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
    }

    private void initViews() {
        llNoDataFound.setText(getString(R.string.str_no_upcomming_appoinment));
        customProgressDialog = new CustomProgressDialog(getActivity());

        mAdapter = new ConsultationBaseAdapter(getActivity());
        stickyList.setAreHeadersSticky(true);
        stickyList.setAdapter(mAdapter);
    }

    /**
     * When offline, only a snackbar is shown and both views keep their current visibility. When
     * online, the list and no-data text are both hidden until the response decides which to show;
     * showProgress controls only the dialog.
     */
    private void getOnlineConsultationList(boolean showProgress) {

        if (App.isInternetAvail(getActivity())) {
            llNoDataFound.setVisibility(View.GONE);
            stickyList.setVisibility(View.GONE);
            if (showProgress)
                showProgress();

            /**** Creating Map Object for API parameters ****/
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.putAll(App.addCommonHashmap());
            // The common parameters are copied in first, so this is_past entry overrides any
            // same-named key from App.addCommonHashmap.
            map.put("is_past", App.createPartFromString(Constants.Consultations.UpComing));

            callApiMethod = App.getRetrofitApiService().getOnlineConsultationList(map);

            // Logging only: each multipart parameter is printed with its body converted to text.
            for (Map.Entry m : map.entrySet()) {
                App.showLogParameters((String) m.getKey(), " : " + App.bodyToString((RequestBody) m.getValue()));
            }

            callApiMethod.enqueue(new Callback<OnlineConsulListModel>() {
                @Override
                public void onResponse(Call<OnlineConsulListModel> call, Response<OnlineConsulListModel> response) {
                    // The fragment may have been detached while the request ran; returning early
                    // avoids touching views or casting a missing host.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d(TAG, "onResponse: response.toString: "+response.toString());
                    hideProgress();
                    OnlineConsulListModel onlineConsulListModel = response.body();
                    // Retrofit gives a null body for non-2xx responses; only the error body is
                    // logged, and both views stay hidden.
                    if (onlineConsulListModel == null) {
                        App.showLogResponce("--null response--", "==Something wrong=");
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        App.showLog(TAG, "===Response==" + response.body().toString());
                        App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                        if (onlineConsulListModel != null) {
                            Log.d(TAG, "onResponse: onlineConsulListModel.status: "+onlineConsulListModel.status);
                            // Status is compared with ApiFunction's true and false markers; any
                            // other value falls to the last branch, which shows the server message
                            // or a generic error.
                            if (onlineConsulListModel.status == ApiFunction.strAPITRUE) {
                                List<OnlineConsulDetailModel> onlineConsulList = onlineConsulListModel.data;
                                Log.d(TAG, "onResponse: onlineConsulListModel.data: "+onlineConsulListModel.data);
                                // A null or empty data list shows the no-data text and hides the
                                // list.
                                if (onlineConsulListModel.data != null && onlineConsulListModel.data.size() > 0) {
                                    Log.d(TAG, "onResponse: onlineConsulListModel.data.size: "+onlineConsulListModel.data.size());
                                    llNoDataFound.setVisibility(View.GONE);
                                    stickyList.setVisibility(View.VISIBLE);
                                    // addList replaces the adapter's list and recomputes its
                                    // sections before telling the view to redraw.
                                    mAdapter.addList(onlineConsulList);
                                } else {
                                    llNoDataFound.setVisibility(View.VISIBLE);
                                    stickyList.setVisibility(View.GONE);
                                }
                            } else if (onlineConsulListModel.status == ApiFunction.strAPIFALSE) {

                                // When the status is false and the HTTP code equals
                                // ApiFunction.strLogout, logout is handed to the host. The cast
                                // requires the host to be ActOnlineConsultations, otherwise a
                                // ClassCastException is thrown; any other code just shows the
                                // server message.
                                if (response.code() == ApiFunction.strLogout) {
                                    ((ActOnlineConsultations) getActivity()).apiLogout(true);
                                } else {
                                    App.showSnackBar(stickyList, onlineConsulListModel.message);
                                }

                            } else {
                                if (onlineConsulListModel.message != null && onlineConsulListModel.message.length() > 0) {
                                    App.showSnackBar(stickyList, onlineConsulListModel.message);
                                } else {
                                    App.showSnackBar(stickyList, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                                }
                            }
                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }

                    }
                }

                @Override
                public void onFailure(Call<OnlineConsulListModel> call, Throwable t) {
                    // Requests cancelled in onPause arrive here and are dropped, so no snackbar
                    // appears after leaving the screen.
                    if (getActivity() == null || call.isCanceled()) {
                        return;
                    }
                    t.printStackTrace();
                    hideProgress();
                    Log.d(TAG, "onFailure: "+t.getMessage());
                    App.showSnackBar(stickyList, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });

        } else {
            App.showSnackBar(stickyList, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
    }


    /**
     * Skips show() when the dialog is already visible, so repeated calls do not show it again.
     */
    private void showProgress() {
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    /**
     * Called from onPause and both callbacks; dismiss is issued whether or not the dialog is
     * visible.
     */
    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Feeds StickyListHeadersListView: rows come from consultationList, headers are keyed by
     * getHeaderId, and SectionIndexer maps between section numbers and row positions. As an inner
     * class it uses the fragment's getActivity() and startActivity(). mSectionIndices and
     * mHeaderList are derived from consultationList and are rebuilt together whenever it changes,
     * as addList and clear do.
     */
    public class ConsultationBaseAdapter extends BaseAdapter implements
            StickyListHeadersAdapter, SectionIndexer {

        private final Context mContext;
        /**
         * Start position of each run of equal appointment dates, ascending; empty when there are
         * no items.
         */
        private int[] mSectionIndices;
        /**
         * appointmentDate of the first item in each section, parallel to mSectionIndices; returned
         * as the section labels.
         */
        private String[] mHeaderList;
        private LayoutInflater mInflater;
        private List<OnlineConsulDetailModel> consultationList = new ArrayList<>();


        public ConsultationBaseAdapter(Context context) {
            mSectionIndices = new int[0];
            mHeaderList = new String[0];
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list by reference. getSectionIndices must run before getHeaderDates,
         * because the latter reads mSectionIndices.
         */
        private void addList(List<OnlineConsulDetailModel> items) {
            consultationList = items;
            mSectionIndices = getSectionIndices();
            mHeaderList = getHeaderDates();
            notifyDataSetChanged();
        }

        /**
         * Grouping is by consecutive items, so the server's order matters: dates [A, A, B, B, B,
         * C] give [0, 2, 5], while [A, B, A] gives [0, 1, 2], with A appearing as two sections.
         * The comparison ignores case.
         */
        private int[] getSectionIndices() {
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            if (consultationList != null && consultationList.size() > 0) {
                String lastDate = consultationList.get(0).appointmentDate;
                sectionIndices.add(0);
                for (int i = 1; i < consultationList.size(); i++) {
                    if (!consultationList.get(i).appointmentDate.equalsIgnoreCase(lastDate)) {
                        lastDate = consultationList.get(i).appointmentDate;
                        sectionIndices.add(i);
                    }
                }
            }

            // Unboxes into an int array for the SectionIndexer methods.
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }

        private String[] getHeaderDates() {
            String[] headerDates = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                // With starts [0, 2, 5], the labels are the dates of items 0, 2 and 5.
                headerDates[i] = consultationList.get(mSectionIndices[i]).appointmentDate;
            }
            return headerDates;
        }

        @Override
        public int getCount() {
            return consultationList == null ? 0 : consultationList.size();
        }

        @Override
        public Object getItem(int position) {
            return consultationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids refer to slots rather than to particular
            // consultations.
            return position;
        }

        /**
         * If appointmentTime does not parse as HH:mm:ss, the time text is shown as received.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                // Inflates and looks up child views only for a new row; recycled rows reuse the
                // holder stored in their tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.row_consultation, parent, false);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvUHID = (TextView) convertView.findViewById(R.id.tvUHID);
                    holder.tvAppointmentNumber = (TextView) convertView.findViewById(R.id.tvAppointmentNumber);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    convertView.setTag(holder);
                } else {
                    // view already defined, retrieve view holder
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(StringUtils.toCapitalCase(consultationList.get(position).patientName));
                holder.tvUHID.setText(consultationList.get(position).uhid);
                holder.tvAppointmentNumber.setText(consultationList.get(position).appointmentId);

                // A new listener is attached on every bind, so a recycled row opens the
                // consultation at its current position, read from consultationList at click time.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String consultatioId = consultationList.get(position).id;
                        Intent i = new Intent(getActivity(), ActAppointmentDetails.class);
                        i.putExtra(Constants.INTENT.CONSULTATION_ID, consultatioId);
                        startActivity(i);
                    }
                });

                String time = consultationList.get(position).appointmentTime;
                holder.tvTime.setText(time);
                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");

                SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
                // For example, 14:30:00 parses and is shown as 14:30.
                Date date2 = parseFormat.parse(time);
                String displayDateStr = displayFormat.format(date2);
                holder.tvTime.setText(displayDateStr);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.row_header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
                // The font is loaded from assets only when a header view is inflated; recycled
                // headers keep the typeface set here.
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CircularStd_Bold.otf");
                holder.text.setTypeface(font);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            try {
                String inputPattern = "yyyy-MM-dd";
                String outputPattern = "dd MMM yyyy";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                String headerDateStr = consultationList.get(position).appointmentDate;
                // The server may send the literal Today instead of a date; it is replaced with the
                // current date in yyyy-MM-dd form so it parses like the others.
                if (headerDateStr.equalsIgnoreCase("Today")) {
                    headerDateStr = inputFormat.format(Calendar.getInstance().getTime());
                }

                Date inputDate = inputFormat.parse(headerDateStr);
                String outputDateStr = outputFormat.format(inputDate);

                Date todaysCalendar = Calendar.getInstance().getTime();
                SimpleDateFormat todaysDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

                String currentDate = todaysDateFormat.format(todaysCalendar);

                // Both sides use the dd MMM yyyy pattern in the default locale, so a header whose
                // date is the current day is labelled Today instead.
                if (outputDateStr.equalsIgnoreCase(currentDate)) {
                    holder.text.setText("Today");
                } else {
                    holder.text.setText(outputDateStr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Items with the same calendar date get the same id, which is what makes the list group
         * them under one header. The id is the date formatted as ddMMyyyy and read as a number, so
         * a day 5, month 3 date yields digits 05, 03 and the year, and parseLong drops the leading
         * zero. An unparseable date returns 0, so all such items share one header.
         */
        @Override
        public long getHeaderId(int position) {
            String headerDateStr = consultationList.get(position).appointmentDate;
            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "ddMMyyyy";
            long date_id = 0;
            try {
                if (headerDateStr.equalsIgnoreCase("Today")) {
                    Date todaysCalendar = Calendar.getInstance().getTime();
                    SimpleDateFormat todaysDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    headerDateStr = todaysDateFormat.format(todaysCalendar); // yyyy-MM-dd
                }
                Log.d(TAG, "getHeaderId: date: "+headerDateStr);
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                Date inputDate = inputFormat.parse(headerDateStr);
                String outputDateStr = outputFormat.format(inputDate);
                date_id = Long.parseLong(outputDateStr);
                return date_id;

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date_id;
        }

        @Override
        public int getPositionForSection(int section) {
            // With no items there is nothing to index, so 0 is returned.
            if (mSectionIndices.length == 0) {
                return 0;
            }

            // Out-of-range section numbers are clamped: with starts [0, 2, 5], section 7 gives
            // position 5 and section -1 gives position 0.
            if (section >= mSectionIndices.length) {
                section = mSectionIndices.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return mSectionIndices[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the section before the first start beyond position. With starts [0, 2, 5],
            // position 3 stops at i = 2 and returns 1, while positions from 5 on fall through to
            // the last section. With no sections it returns -1.
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return i - 1;
                }
            }
            return mSectionIndices.length - 1;
        }

        @Override
        public Object[] getSections() {
            return mHeaderList;
        }

        /**
         * Resets the list and both derived arrays together, so the sections always match getCount.
         */
        public void clear() {
            consultationList = new ArrayList<>();
            mSectionIndices = new int[0];
            mHeaderList = new String[0];
            notifyDataSetChanged();
        }

        /**
         * Caches a row's TextViews in its tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tvName;
            TextView tvUHID;
            TextView tvAppointmentNumber;
            TextView tvTime;

        }

        class HeaderViewHolder {
            TextView text;
        }

    }
}
