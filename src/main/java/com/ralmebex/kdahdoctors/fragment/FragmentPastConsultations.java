/*
 * Loads the doctor's past online consultations and shows them in a sticky-header list grouped by
 * appointment date, with a search box on the host activity that filters the list locally. Each
 * onResume starts a Retrofit request. The response either fills mainPastConsulDetailList and the
 * adapter, or switches to the no-data text and hides search on the host. Typing in the host's
 * search field filters the stored list by patient name or UHID without a new request. onPause
 * cancels the pending call and dismisses the progress dialog. The host activity is always cast to
 * ActOnlineConsultations for its search views, flags and logout.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.ralmebex.kdahdoctors.utils.Utils;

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

public class FragmentPastConsultations extends Fragment {
    private static final String TAG = "FragmentPastConsultations";
    @BindView(R.id.list)
    StickyListHeadersListView stickyList;
    private View view;
    /**
     * Full unfiltered result of the last load that returned rows; null until then. The search
     * watcher always filters from this list, and the adapter holds this same list object whenever
     * no filter is active.
     */
    List<OnlineConsulDetailModel> mainPastConsulDetailList;

    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    /**
     * Kept so onPause can cancel a request still in flight; each load overwrites it with the
     * newest call.
     */
    Call callApiMethod;

    CustomProgressDialog customProgressDialog;

    /**
     * Created once in initViews and reused; every change to the shown rows goes through its
     * addList.
     */
    private ConsultationBaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consultations, container, false);
        // Binding has to run before initViews, which reads stickyList and llNoDataFound straight
        // away.
        ButterKnife.bind(this,view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Reloads on every resume, so coming back from the details screen refreshes the list; the
        // loader is always requested from here.
        getOnlineConsultationList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled call reaches onFailure with isCanceled true and returns early, so no
        // snackbar appears after leaving the screen.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        // Dismissed here because onFailure skips hideProgress for a cancelled call.
        hideProgress();
    }

    private void initViews() {
        llNoDataFound.setText(getString(R.string.str_no_past_appoinment));

        customProgressDialog = new CustomProgressDialog(getActivity());

        mAdapter = new ConsultationBaseAdapter(getActivity());
        stickyList.setAreHeadersSticky(true);
        stickyList.setAdapter(mAdapter);

        stickyList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // rows still get clicks after the keyboard closes.
                App.hideSoftKeyboardMy(getActivity(), stickyList);
                return false;
            }
        });

        ((ActOnlineConsultations) getActivity()).rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the host's search bar and focuses its text field; the text typed there
                // is handled by the watcher registered below.
                Log.d(TAG, "onClick: search");
                ((ActOnlineConsultations) getActivity()).rlSearchClick.setVisibility(View.VISIBLE);
                ((ActOnlineConsultations) getActivity()).edtSearch.setCursorVisible(true);
                ((ActOnlineConsultations) getActivity()).edtSearch.requestFocus();
            }
        });

        ((ActOnlineConsultations) getActivity()).edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every edit and rebuilds the adapter contents from
            // mainPastConsulDetailList, so successive filters never narrow an already filtered
            // list.
            @Override
            public void afterTextChanged(Editable editable) {
                String filterText = ((ActOnlineConsultations) getActivity()).edtSearch.getText().toString().trim();
                // Until a load has produced at least one row, typing has no effect on the list.
                if (mainPastConsulDetailList != null && mainPastConsulDetailList.size() > 0) {
                    // Text that is empty after trimming restores the full list.
                    if (Utils.isEmpty(filterText)) {
                        if (mainPastConsulDetailList != null) {
                            mAdapter.addList(mainPastConsulDetailList);
                        }
                        llNoDataFound.setVisibility(View.GONE);
                        stickyList.setVisibility(View.VISIBLE);
                    } else {
                        List<OnlineConsulDetailModel> filterList = new ArrayList<>();
                        for (int i = 0; i < mainPastConsulDetailList.size(); i++) {
                            // Case-insensitive substring match on the patient name or, when
                            // present, the UHID; typing "ab" keeps a row whose name or UHID
                            // contains "AB", "Ab" or "ab".
                            if (mainPastConsulDetailList.get(i).patientName.toLowerCase().contains(filterText.toLowerCase()) ||
                                    (mainPastConsulDetailList.get(i).uhid != null && mainPastConsulDetailList.get(i).uhid.toLowerCase().contains(filterText.toLowerCase()))) {
                                filterList.add(mainPastConsulDetailList.get(i));
                            }
                        }
                        // No match swaps the list for the no-data text, yet the adapter is still
                        // given the empty list below so it holds no stale rows.
                        if (filterList.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            stickyList.setVisibility(View.VISIBLE);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            stickyList.setVisibility(View.GONE);
                        }
                        mAdapter.addList(filterList);
                    }
                }
            }
        });
    }

    /**
     * Requests past consultations. Without a network it only shows a snackbar and leaves the
     * current views as they are. Otherwise it hides both the list and the no-data text until the
     * response decides which one to show.
     */
    private void getOnlineConsultationList(boolean showLoader) {
        if (!App.isInternetAvail(getActivity())) {
            App.showSnackBar(stickyList, Constants.MESSAGES.ERROR.NoInternetConnection);
            return;
        }
        llNoDataFound.setVisibility(View.GONE);
        stickyList.setVisibility(View.GONE);
        if (showLoader) {
            showProgress();
        }
        HashMap<String, okhttp3.RequestBody> params = new HashMap<String, okhttp3.RequestBody>();
        // The common fields from App go in first, and the is_past part is added on top of them.
        params.putAll(App.addCommonHashmap());
        params.put("is_past", App.createPartFromString(Constants.Consultations.Past));
        // The call is created and stored before it is enqueued, so onPause can cancel it.
        callApiMethod = App.getRetrofitApiService().getOnlineConsultationList(params);
        // Each part is read back as text only for logging; the map itself is not changed.
        for (Map.Entry entry : params.entrySet()) {
            App.showLogParameters((String) entry.getKey(), " : " + App.bodyToString((okhttp3.RequestBody) entry.getValue()));
        }

        callApiMethod.enqueue(new Callback<OnlineConsulListModel>() {
            @Override
            public void onResponse(Call<OnlineConsulListModel> call, Response<OnlineConsulListModel> response) {
                // A response that arrives after the fragment is detached is dropped, because
                // everything below needs the host activity.
                if (getActivity() == null) {
                    return;
                }
                Log.d(TAG, "onResponse: response.toString: " + response.toString());
                hideProgress();
                OnlineConsulListModel onlineConsulListModel = response.body();
                // A null body only logs the error body. No message is shown, and the list and
                // no-data text both stay hidden.
                if (onlineConsulListModel == null) {
                    App.showLogResponce("--null response--", "==Something wrong=");
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            String responseError = errorBody.string();
                            App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseError);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    App.showLog(TAG, "===Response==" + response.body().toString());
                    App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                    if (onlineConsulListModel != null) {
                        Log.d(TAG, "onResponse: onlineConsulListModel.status: " + onlineConsulListModel.status);
                        // There are three outcomes by status. The true flag shows the rows or the
                        // empty state. The false flag either logs out or shows the server message.
                        // Any other status shows the server message, or a default error when that
                        // message is empty.
                        if (onlineConsulListModel.status == ApiFunction.strAPITRUE) {

                            Log.d(TAG, "onResponse: onlineConsulListModel.data: " + onlineConsulListModel.data);
                            if (onlineConsulListModel.data != null && onlineConsulListModel.data.size() > 0) {
                                Log.d(TAG, "onResponse: onlineConsulListModel.data.size: " + onlineConsulListModel.data.size());
                                // The search icon is shown only while the past tab is selected.
                                // isShowSearch is set in either case so the host can show the icon
                                // later.
                                if (((ActOnlineConsultations) getActivity()).isSelectedPastConsult) {
                                    ((ActOnlineConsultations) getActivity()).rlSearch.setVisibility(View.VISIBLE);
                                }
                                ((ActOnlineConsultations) getActivity()).isShowSearch = true;
                                llNoDataFound.setVisibility(View.GONE);
                                stickyList.setVisibility(View.VISIBLE);
                                // After these three steps mainPastConsulDetailList refers to the
                                // response's own data list, which is then also handed to the
                                // adapter.
                                mainPastConsulDetailList = new ArrayList<>();
                                mainPastConsulDetailList.clear();
                                mainPastConsulDetailList = onlineConsulListModel.data;
                                mAdapter.addList(mainPastConsulDetailList);
                            } else {
                                // With no rows, the no-data text replaces the list, and search is
                                // both hidden and flagged off on the host.
                                llNoDataFound.setVisibility(View.VISIBLE);
                                stickyList.setVisibility(View.GONE);
                                ((ActOnlineConsultations) getActivity()).rlSearch.setVisibility(View.GONE);
                                ((ActOnlineConsultations) getActivity()).isShowSearch = false;
                            }

                        } else if (onlineConsulListModel.status == ApiFunction.strAPIFALSE) {
                            // On the false status, the HTTP code decides whether the host logs out
                            // or the server's message is shown.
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
                // A cancelled call comes from onPause, which has already dismissed the dialog, so
                // nothing is shown.
                if (getActivity() == null || call.isCanceled()) {
                    return;
                }
                hideProgress();
                App.showSnackBar(stickyList, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                t.printStackTrace();
                Log.d(TAG, "onFailure: " + t.getMessage());
                App.showLog(TAG, "===main===onFailure=====");
            }
        });

    }


    /**
     * Shows the dialog only when it is not already visible, so a repeated load does not stack a
     * second one.
     */
    private void showProgress() {
        if (customProgressDialog != null) {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
    }

    /**
     * Dismisses without checking visibility. It is called from each response, each uncancelled
     * failure and each pause.
     */
    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Adapter behind the sticky list. Rows come from consultationList, and a header groups each
     * run of consecutive rows with equal appointmentDate. The SectionIndexer methods map between
     * positions and those groups through arrays that addList rebuilds.
     */
    public class ConsultationBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
        private List<OnlineConsulDetailModel> consultationList = new ArrayList<>();
        private final Context mContext;
        /**
         * Position of the first row of each date group, in ascending order; empty until addList
         * runs.
         */
        private int[] mSectionIndices = new int[0];
        /**
         * appointmentDate text of each group's first row, parallel to mSectionIndices.
         */
        private String[] mHeaderList = new String[0];
        private LayoutInflater mInflater;

        public ConsultationBaseAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps the passed list itself rather than a copy, then rebuilds the section arrays before
         * notifying. mSectionIndices must be computed before getHeaderDates, which reads it.
         */
        private void addList(List<OnlineConsulDetailModel> consultationList) {
            this.consultationList = new ArrayList<>();
            this.consultationList = consultationList;
            mSectionIndices = getSectionIndices();
            mHeaderList = getHeaderDates();
            notifyDataSetChanged();
        }

        /**
         * Walks the list once and opens a new section wherever a row's date text differs, ignoring
         * case, from the previous row's. Only neighbouring rows are compared, so dates A, A, B, A
         * give sections at 0, 2 and 3. A null or empty list gives an empty array.
         */
        private int[] getSectionIndices() {
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            if (consultationList != null && consultationList.size() > 0) {
                String previousDate = consultationList.get(0).appointmentDate;
                sectionIndices.add(0);
                for (int i = 1; i < consultationList.size(); i++) {
                    if (!consultationList.get(i).appointmentDate.equalsIgnoreCase(previousDate)) {
                        previousDate = consultationList.get(i).appointmentDate;
                        sectionIndices.add(i);
                    }
                }
            }
            // Copies the boxed indices into the primitive array that the indexer methods read.
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }

        /**
         * With sections 0, 2, 3 over dates A, A, B, A this returns A, B, A.
         */
        private String[] getHeaderDates() {
            String[] dateHeaders = new String[mSectionIndices.length];
            for (int i = 0; i < dateHeaders.length; i++) {
                dateHeaders[i] = consultationList.get(mSectionIndices[i]).appointmentDate;
            }
            return dateHeaders;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows.
            return consultationList == null ? 0 : consultationList.size();
        }

        @Override
        public Object getItem(int i) {
            return consultationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // A new row is inflated once and its child views are cached in a ViewHolder tag; a
                // recycled row reuses the cached views.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.row_consultation, parent, false);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvUHID = (TextView) convertView.findViewById(R.id.tvUHID);
                    holder.tvAppointmentNumber = (TextView) convertView.findViewById(R.id.tvAppointmentNumber);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The name is capital-cased for display, while the UHID and appointment number are
                // shown exactly as received.
                holder.tvName.setText(StringUtils.toCapitalCase(consultationList.get(position).patientName));
                holder.tvUHID.setText(consultationList.get(position).uhid);
                holder.tvAppointmentNumber.setText(consultationList.get(position).appointmentId);
                // A fresh listener is set on every bind so a recycled row opens the consultation
                // at its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details screen receives only the consultation id, under the
                        // CONSULTATION_ID extra.
                        String consultationId = consultationList.get(position).id;
                        Intent intent = new Intent(getActivity(), ActAppointmentDetails.class);
                        intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultationId);
                        startActivity(intent);
                    }
                });

                String timeString = consultationList.get(position).appointmentTime;
                // Server times arrive as HH:mm:ss and are shown as HH:mm, so "14:30:00" becomes
                // "14:30". If parsing fails, the raw time text is shown.
                holder.tvTime.setText(timeString);
                // A ParseException thrown here is caught at the end of the method, which still
                // returns the bound row.
                SimpleDateFormat dateStringFormat = new SimpleDateFormat("HH:mm:ss");
                Date date = dateStringFormat.parse(timeString);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String formattedDate = dateFormat.format(date);
                holder.tvTime.setText(formattedDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Builds the header for a row's date group, labelled "dd MMM yyyy", or "Today" when that
         * label matches the current date.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.row_header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);

                // The bold font is loaded from assets only when a header view is first inflated;
                // recycled headers keep the font already set.
                Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CircularStd_Bold.otf");
                holder.text.setTypeface(typeFaceBold);

            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            try {
                // The server may send the literal "Today" instead of a date. It is replaced with
                // the current date in yyyy-MM-dd form so both cases go through one parse.
                String dateString = consultationList.get(position).appointmentDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (dateString.equalsIgnoreCase("Today")) {
                    dateString = sdf.format(Calendar.getInstance().getTime());
                }
                Date date = sdf.parse(dateString);
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                String today = formatter.format(date);

                Date dateToday = Calendar.getInstance().getTime();
                SimpleDateFormat sdformatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

                String today1 = sdformatter.format(dateToday);

                // Formatted strings are compared at day level, so any moment of the current day
                // matches. Both formatters use the default locale, so their month names agree.
                if (today.equalsIgnoreCase(today1)) {
                    holder.text.setText("Today");
                } else {
                    holder.text.setText(today);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        // Header id is the appointment date encoded as ddMMyyyy, so rows of the same date share a header.
        @Override
        public long getHeaderId(int position) {
            // Stays 0 when parsing fails, so every unparseable date falls under one shared header.
            long headerDate1 = 0;
            String selected_date = consultationList.get(position).appointmentDate;
            try {
                // "Today" is converted to the current date in the same way as in getHeaderView,
                // which keeps header ids and header labels consistent.
                if (selected_date.equalsIgnoreCase("Today")) {
                    Date dateToday = Calendar.getInstance().getTime();
                    SimpleDateFormat sdformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String today = sdformatter.format(dateToday);
                    selected_date = today;
                }
                Log.d(TAG, "getHeaderId: date: " + selected_date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(selected_date);

                SimpleDateFormat headerDateSdf = new SimpleDateFormat("ddMMyyyy");
                String headerDate = headerDateSdf.format(date);
                // The ddMMyyyy text always has eight digits, so distinct dates still give distinct
                // longs when the day's leading zero is dropped in parsing.
                headerDate1 = Long.parseLong(headerDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return headerDate1;
        }

        /**
         * Clamps an out-of-range section into the valid range. With sections 0, 2, 3, section 5
         * becomes 2 and returns position 3, while section -1 returns position 0. With no sections
         * it returns 0.
         */
        @Override
        public int getPositionForSection(int section) {
            if (mSectionIndices.length == 0) {
                return 0;
            }

            if (section >= mSectionIndices.length) {
                section = mSectionIndices.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return mSectionIndices[section];
        }

        /**
         * Returns the group whose first row is the last one not after the position. With sections
         * 0, 2, 3, position 2 gives 1 and position 7 gives 2. With no sections the loop is skipped
         * and the method returns -1.
         */
        @Override
        public int getSectionForPosition(int position) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return i - 1;
                }
            }
            return mSectionIndices.length - 1;
        }

        @Override
        public Object[] getSections() {
            // The section labels are the raw date strings collected in addList, not the formatted
            // header text.
            return mHeaderList;
        }

        /**
         * Resets the rows and both section arrays together, so the indexer never points past the
         * data.
         */
        public void clear() {
            consultationList = new ArrayList<>();
            mSectionIndices = new int[0];
            mHeaderList = new String[0];
            notifyDataSetChanged();
        }


        /**
         * Caches the date text view of a header, stored as its tag in getHeaderView.
         */
        class HeaderViewHolder {
            TextView text;
        }

        /**
         * Caches a row's four text views, stored as the row's tag in getView.
         */
        class ViewHolder {
            TextView tvName;
            TextView tvUHID;
            TextView tvAppointmentNumber;
            TextView tvTime;
        }
    }

}
