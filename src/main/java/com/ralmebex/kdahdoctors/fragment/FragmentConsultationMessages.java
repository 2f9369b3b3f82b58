/*
 * Shows the doctor's list of online consultation chats, lets them search it, open a chat, close a
 * case and switch chat availability on or off. Each onResume fetches the list and the chat setting
 * from the server through Retrofit calls built on App's common parameters. The full server list
 * lives in lstMessageList, and search text typed into the hosting ActMessages screen is matched
 * against it to build filtered lists that setAdapter hands to the inner adapter. Closing a case
 * from a row's popup and confirmation dialog posts to the server and then reloads the list without
 * a spinner. A response whose HTTP code equals ApiFunction.strLogout starts apiLogout, which wipes
 * stored session data and relaunches the welcome and login screens.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActMessages;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultationChatScreen;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.ConsultationMessageListDataModel;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.ConsultationChatSettingsResponse;
import com.ralmebex.kdahdoctors.api.responce.ConsultationMessageListResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.ListPopupItem;
import com.ralmebex.kdahdoctors.utils.ListPopupWindowAdapter;
import com.ralmebex.kdahdoctors.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by ActMessages, because initViews casts getActivity() to it to reach the shared
 * search views; any other host fails with a ClassCastException while the view is created.
 */
public class FragmentConsultationMessages extends Fragment {

    private static final String TAG = "FragmentConsultationMessages";
    /**
     * Root of the inflated layout, kept so the close-case popup can anchor to it and size itself
     * from its parent.
     */
    private View view;
    /**
     * Created once in initViews and reused; setAdapter only swaps the list it displays.
     */
    ConsultationMessageListAdapter messageListAdapter;
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    @BindView(R.id.switchChatToggle)
    SwitchCompat switchChatToggle;
    /**
     * Full list from the last successful fetch; stays null until the first reply and becomes an
     * empty list when the server returns no rows. Search never changes it, so clearing the query
     * can always restore every row.
     */
    List<ConsultationMessageListDataModel> lstMessageList;
    /**
     * customProgressDialog covers the list fetch, close case and setting update;
     * customProgressDialogBase is used only by apiLogout, so the logout spinner is shown and
     * dismissed independently of the others.
     */
    CustomProgressDialog customProgressDialog, customProgressDialogBase;
    /**
     * callApiMethod holds whichever of the list fetch or close-case call was started last and is
     * the only one onPause cancels; callApiMethodBase holds the logout call;
     * callApiMethodChatSettings holds the latest get or update chat-setting call.
     */
    Call callApiMethodBase, callApiMethod, callApiMethodChatSettings;
    /**
     * One popup shared by every row, so tapping any row's close icon while it is showing only
     * dismisses it.
     */
    ListPopupWindow listPopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consultationmessages, container, false);
        // Binding must come before initViews, which reads the bound switch, text view and recycler
        // view.
        ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    @Override
    public void onResume() {
        // Runs every time the fragment becomes visible again, for example after the chat screen is
        // closed, so unread counts and the availability switch are refreshed from the server.
        super.onResume();
        Log.d(TAG, "onResume: ");
        // true shows the progress dialog for this load.
        apiGetMessageData(true);
        getChatSettings();
    }

    @Override
    public void onPause() {
        // A cancelled call ends in onFailure, whose isCanceled check returns before any snackbar
        // is shown. Chat-setting and logout calls keep running.
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }

    private void initViews() {
        // The no-data view starts hidden or shown only by later replies; here it just gets its
        // text.
        llNoDataFound.setText(getString(R.string.str_no_data_found));

        customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialogBase = new CustomProgressDialog(getActivity());
        // Adapter has no list until the first setAdapter call, so it is attached to the recycler
        // view only at that point.
        messageListAdapter = new FragmentConsultationMessages.ConsultationMessageListAdapter(getActivity());

        // Sends the new state to the server when the doctor flips the switch.
        switchChatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to changes made by the user, not to programmatic setChecked calls
                if (!buttonView.isPressed()) return;
                // updateChatSettings reads switchChatToggle.isChecked(), which already holds the
                // new value at this point.
                updateChatSettings();
            }
        });
        ((ActMessages) getActivity()).rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search bar that lives in the hosting activity and gives its field
                // focus.
                Log.d(TAG, "onClick: search");
                ((ActMessages) getActivity()).rlSearchClick.setVisibility(View.VISIBLE);
                ((ActMessages) getActivity()).edtSearch.setCursorVisible(true);
                ((ActMessages) getActivity()).edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even though focus came from code rather than a
                // tap on the field.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        ((ActMessages) getActivity()).edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Called after every edit, so the list is refiltered on each keystroke from the
                // full list rather than from the previous result.
                String _strSearch = ((ActMessages) getActivity()).edtSearch.getText().toString().trim();

                // With no loaded rows there is nothing to filter, so typing leaves the no-data
                // view as it is.
                if (lstMessageList != null && lstMessageList.size() > 0) {
                    // An empty or all-space query restores the whole list.
                    if (Utils.isEmpty(_strSearch)) {
                        setAdapter(lstMessageList);
                    } else {
                        // A new list is built each time so lstMessageList is never shortened by a
                        // search.
                        List<ConsultationMessageListDataModel> _lstMessageListDataModels = new ArrayList<ConsultationMessageListDataModel>();
                        for (int i = 0; i < lstMessageList.size(); i++) {
                            // Case-insensitive substring match on patient name, or on UHID when
                            // present. Example: query "ab" keeps a patient named "Abel" and a row
                            // whose uhid is "X1AB2", but drops "Mary" with uhid "M77".
                            if (lstMessageList.get(i).patientName.toLowerCase().contains(_strSearch.toLowerCase())
                                    || (lstMessageList.get(i).uhid != null && lstMessageList.get(i).uhid.toLowerCase().contains(_strSearch.toLowerCase()))) {
                                _lstMessageListDataModels.add(lstMessageList.get(i));
                            }
                        }
                        // When nothing matches, the list is empty and setAdapter switches to the
                        // no-data view.
                        setAdapter(_lstMessageListDataModels);
                    }
                }
            }
        });
    }

    // ----------- Api Call ---------
    private void apiGetMessageData(final boolean _isShow) {
        try {
            // Without connectivity no request is made and only a snackbar is shown. _isShow is
            // false when called after a case is closed, so that reload runs without a spinner.
            if (App.isInternetAvail(getActivity())) {
                if (_isShow && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                // Starts from the parameters App adds to every request; this endpoint needs
                // nothing else.
                HashMap<String, RequestBody> symptoms = new HashMap<>();
                symptoms.putAll(App.addCommonHashmap());

                // Kept in callApiMethod so onPause can cancel it.
                callApiMethod = App.getRetrofitApiService().GetOnlineConsultationMessageList(symptoms);
                App.showLog(TAG, "OP_ : " + "GetOnlineConsultationMessageList");
                // Logs every request parameter as text before sending.
                for (Map.Entry<String, RequestBody> entry : symptoms.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<ConsultationMessageListResponse>() {
                    @Override
                    public void onResponse(Call<ConsultationMessageListResponse> call, Response<ConsultationMessageListResponse> response) {
                        try {
                            // Dismissed only when this call showed it, so a quiet reload does not
                            // close a spinner owned by another request.
                            if (_isShow) {
                                customProgressDialog.dismiss();
                            }
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            ConsultationMessageListResponse _objConsultationMessageListResponse = response.body();
                            // Retrofit gives a null body for non-2xx replies or an empty body; the
                            // error body is logged and the screen is left unchanged.
                            if (_objConsultationMessageListResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorResponce = response.errorBody();
                                if (errorResponce != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorResponce.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response== Ravi" + response.body().toString());
                                App.showLog("OP_: " + "ravi", new Gson().toJson(response.body()));

                                // A reply without a status is only logged.
                                if (_objConsultationMessageListResponse != null && _objConsultationMessageListResponse.status != null) {
                                    if (_objConsultationMessageListResponse.status == ApiFunction.strAPITRUE) {
                                        // Non-empty data replaces the full list and redraws;
                                        // lstMessageList ends up referring to the reply's own data
                                        // list.
                                        if (_objConsultationMessageListResponse.data != null && _objConsultationMessageListResponse.data.size() > 0) {
                                            lstMessageList = new ArrayList<>();
                                            lstMessageList.clear();
                                            lstMessageList = _objConsultationMessageListResponse.data;
                                            App.showLog(TAG, "OP_: " + "ravi = " + lstMessageList.size());
                                            setAdapter(lstMessageList);
                                        } else {
                                            // An empty list rather than null keeps the search
                                            // watcher from treating the screen as never loaded,
                                            // and shows the no-data view.
                                            lstMessageList = new ArrayList<>();
                                            llNoDataFound.setVisibility(View.VISIBLE);
                                            rvRecyclerView.setVisibility(View.GONE);
                                        }
                                    } else if (_objConsultationMessageListResponse.status == ApiFunction.strAPIFALSE) {
                                        // A false status with HTTP code equal to
                                        // ApiFunction.strLogout means the session is no longer
                                        // accepted, so the app logs out and opens the login
                                        // screen; any other false status shows the server's
                                        // message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, _objConsultationMessageListResponse.msg);
                                        }
                                    } else {
                                        // Any other status shows the server message when it has
                                        // one, else a generic error.
                                        if (_objConsultationMessageListResponse.msg != null && _objConsultationMessageListResponse.msg.length() > 0) {
                                            App.showSnackBar(rvRecyclerView, _objConsultationMessageListResponse.msg);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            App.showLog("OP_: " + "ravi", e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsultationMessageListResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (_isShow) {
                            customProgressDialog.dismiss();
                        }
                        // Cancellation from onPause lands here; returning early avoids an error
                        // snackbar for a screen that is being left.
                        if (call.isCanceled())
                            return;
                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "OP_: " + "ravi " + t.getMessage().toString());
                    }
                });
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes either the full list or a search result. A non-empty list is handed to the adapter and
     * the recycler view is set up again; null or empty shows the no-data text instead.
     */
    private void setAdapter(List<ConsultationMessageListDataModel> lstMessageList) {
        if (lstMessageList != null && lstMessageList.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            // The adapter now shows this list and redraws every row.
            messageListAdapter.addList(lstMessageList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(linearLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Turns off item measurement caching, so each row is measured again on every layout
            // pass.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // Disables nested scrolling for the recycler view, so it does not pass scroll events
            // on to a scrolling parent.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(messageListAdapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds each consultation to a row with patient name, UHID, last message preview, time and
     * unread badge, and wires the open-chat and close-case actions.
     */
    public class ConsultationMessageListAdapter extends RecyclerView.Adapter<ConsultationMessageListAdapter.ViewHolder> {
        /**
         * Set only through addList; stays null until then.
         */
        List<ConsultationMessageListDataModel> latestProductDataModelList;
        Context context;

        public ConsultationMessageListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the list reference it is given, so later changes to that list show up in the
         * adapter. notifyDataSetChanged then redraws every row.
         */
        private void addList(List<ConsultationMessageListDataModel> _latestProductDataModelList) {
            latestProductDataModelList = new ArrayList<>();
            latestProductDataModelList = _latestProductDataModelList;
            notifyDataSetChanged();
        }

        @Override
        public FragmentConsultationMessages.ConsultationMessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from row_consultationmessage_list without attaching it;
            // RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_consultationmessage_list, parent, false);
            return new FragmentConsultationMessages.ConsultationMessageListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FragmentConsultationMessages.ConsultationMessageListAdapter.ViewHolder holder, final int Position) {
            try {
                // Non-recyclable holders are not reused for other positions, so the click
                // listeners and texts set below belong to one row only.
                holder.setIsRecyclable(false);
                // The row's model; the final local is captured by the click listeners below.
                final ConsultationMessageListDataModel latestProductDataModelList = this.latestProductDataModelList.get(Position);

                holder.tvName.setText(latestProductDataModelList.patientName);
                // The UHID line is shown only when the model has a non-empty uhid, so rows without
                // one take less space.
                if (latestProductDataModelList.uhid != null && !latestProductDataModelList.uhid.isEmpty()){
                    holder.tvPatientName.setVisibility(View.VISIBLE);
                    holder.tvPatientName.setText("UHID: "+latestProductDataModelList.uhid);
                }else {
                    holder.tvPatientName.setVisibility(View.GONE);
                }

                // message_type "Text" (any case) shows the message itself; any other type treats
                // the message as a file URL and shows a label instead.
                if (latestProductDataModelList.chat.message_type.equalsIgnoreCase("Text")) {
                    holder.tvLastMessage.setText(latestProductDataModelList.chat.message);
                } else {
                    String fileUrl=latestProductDataModelList.chat.message;
                    // Takes the extension from the last dot. Example: ".../report.PDF" gives
                    // ".PDF", which matches ignoring case, so "File"; ".../photo.jpg" gives
                    // "Image". A URL with no dot makes substring throw, and the outer catch leaves
                    // the rest of this row unset.
                    String str_file_ext = fileUrl.substring(fileUrl.lastIndexOf("."));
                    if(str_file_ext!=null && str_file_ext.equalsIgnoreCase(".pdf")) {
                        holder.tvLastMessage.setText("File");
                    } else {
                        holder.tvLastMessage.setText("Image");
                    }
                }
                // Uppercased for display, e.g. "10:15 am" becomes "10:15 AM".
                holder.tvTime.setText(latestProductDataModelList.chat.time.toUpperCase());

                // The unread badge appears only for a positive count; zero hides it.
                if (latestProductDataModelList.unread_message_count > 0) {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText(String.valueOf(latestProductDataModelList.unread_message_count));
                } else
                    holder.tvCount.setVisibility(View.GONE);

                holder.ll_patientdetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The consultation id goes to the chat screen as a String extra under
                        // Constants.INTENT.CONSULTATION_ID.
                        String strConsultationId =  String.valueOf(latestProductDataModelList.id);
                        Intent intent = new Intent(getActivity(), ActOnlineConsultationChatScreen.class);
                        intent.putExtra(Constants.INTENT.CONSULTATION_ID, strConsultationId);
                        startActivity(intent);
                    }
                });

                holder.ivCloseCase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works as a toggle: a second tap on any close icon hides the open popup
                        // instead of opening another.
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        } else {
                            List<ListPopupItem> list = new ArrayList<>();
                            // The popup has one item, so any item click means close case and the
                            // clicked position is not checked.
                            list.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));
                            // Anchored to the fragment's root view
                            listPopupWindow = createListPopupWindow(FragmentConsultationMessages.this.view, ViewGroup.LayoutParams.WRAP_CONTENT, list);
                            // The listener uses the model captured from the row that opened the
                            // popup.
                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The popup is dismissed before the dialog is built, so it
                                    // does not stay behind the dialog.
                                    listPopupWindow.dismiss();
                                    try {
                                        AlertDialog.Builder mBuilder;
                                        // On API 21 and higher the Material light alert theme is
                                        // used; older devices get the default dialog theme.
                                        if (Build.VERSION.SDK_INT >= 21)
                                            mBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                                        else
                                            mBuilder = new AlertDialog.Builder(getActivity());
                                        // Html.fromHtml applies the font tag, so the message text
                                        // is shown in black whatever the theme colour.
                                        mBuilder.setTitle("Close Chat with Patient?").setMessage(Html.fromHtml("<font color='#000000'>" + "Are you sure you want to close chat with the patient? Once you close the chat, the patient will not be able to converse with you." + "</font>"))
                                                .setPositiveButton(FragmentConsultationMessages.this.getResources().getString(R.string.str_proceed), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        String strConsultationId =  String.valueOf(latestProductDataModelList.id);
                                                        // Confirming sends the close request; on success the
                                                        // list reloads and the closed case drops out if the
                                                        // server no longer returns it.
                                                        apiCloseCase(strConsultationId);
                                                    }
                                                }).setNegativeButton(FragmentConsultationMessages.this.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                            // Cancel has no action; the dialog simply closes.
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        AlertDialog alertDialog = mBuilder.create();
                                        // Tapping outside also cancels without closing the case.
                                        alertDialog.setCanceledOnTouchOutside(true);
                                        alertDialog.show();
                                        // AlertDialog.getButton returns the buttons only after
                                        // show(), so the colours and casing must be set after
                                        // showing.
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(FragmentConsultationMessages.this.getResources().getColor(R.color.colorPrimary));
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(FragmentConsultationMessages.this.getResources().getColor(R.color.colorPrimary));
                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            listPopupWindow.show();
                        }
                    }
                });

                // Picasso shows ic_placeholder while loading and also if the load fails.
                Picasso.get().load("https://")
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(holder.ivImg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a popup anchored to the given view, using ListPopupWindowAdapter for its items.
         * The width passed in is not used; the width comes from the anchor's parent instead.
         * Example: a parent 400 px wide gives a popup 1000 px wide.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int width, List<ListPopupItem> items) {
            ListPopupWindow popup = new ListPopupWindow(getActivity());
            ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(items);

            popup.setAnchorView(anchor);
            popup.setWidth((int) (((View) anchor.getParent()).getWidth() * 2.5));
            popup.setAdapter(adapter);
            // round_border is used as the popup's background.
            popup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.round_border));
            return popup;
        }

        @Override
        public int getItemCount() {
            // Reads the list set by addList; the adapter is attached only after addList, so the
            // list is already set when this is first called.
            return latestProductDataModelList.size();
        }

        /**
         * Looks up each row's child views once, at creation.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvPatientName, tvLastMessage, tvTime, tvCount;
            ImageView ivImg, ivCloseCase;
            LinearLayout ll_patientdetails;

            public ViewHolder(View itemView) {
                super(itemView);
                tvCount = itemView.findViewById(R.id.tvCount);
                tvName = itemView.findViewById(R.id.tvName);
                tvPatientName = itemView.findViewById(R.id.tvPatientName);
                tvLastMessage = itemView.findViewById(R.id.tvLastMessage);
                tvTime = itemView.findViewById(R.id.tvTime);
                ivImg = itemView.findViewById(R.id.ivImg);
                ivCloseCase = itemView.findViewById(R.id.ivCloseCase);
                ll_patientdetails = itemView.findViewById(R.id.ll_patientdetails);
            }
        }

        /**
         * Converts a 24-hour "HH:mm" time to 12-hour "hh:mm a" using the default locale; for
         * example "14:05" becomes "02:05 PM" in an English locale. Returns an empty string when
         * parsing fails.
         */
        private String get12HoursTimeFrom24(Context context, String Time) {
            String strTime = "";
            try {
                final String OLD_FORMAT = "HH:mm";
                final String NEW_FORMAT = "hh:mm a";

                String oldDateString = Time;
                String newDateString;

                SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
                SimpleDateFormat arabicFormat = new SimpleDateFormat(NEW_FORMAT);

                // Parses only hour and minute; the Date's day part is not used.
                Date d = sdf.parse(oldDateString);
                System.out.println(d);
                newDateString = arabicFormat.format(d);
                strTime = newDateString;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strTime;
        }
    }

    /**
     * Closes the case whose id is given; unlike the list fetch it does not check connectivity
     * first and always shows the spinner.
     */
    private void apiCloseCase(String _strConsultationID) {
        try {
            showProgress();
            HashMap<String, RequestBody> symptoms = new HashMap<>();
            // The consultation id is sent under the key "order_package_id".
            symptoms.put("order_package_id", App.createPartFromString(_strConsultationID));
            symptoms.putAll(App.addCommonHashmap());

            // Reuses callApiMethod, so leaving the screen cancels this request too, and the list
            // call tracked before is no longer the one onPause cancels.
            callApiMethod = App.getRetrofitApiService().apiCloseCaseConsultation(symptoms);

            callApiMethod.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call,
                                       Response<CommonResponse> response) {
                    // Spinner is hidden before parsing so it cannot stay up if handling below
                    // throws.
                    hideProgress();
                    try {
                        App.showLog("ReferralHistory", "response.raw().request().url();"
                                + response.raw().request().url());
                        CommonResponse _objCommonResponse = response.body();
                        if (_objCommonResponse == null) {
                            App.showLogResponce("--null response--",
                                    "==Something wrong=");
                            ResponseBody errorResponce = response.errorBody();
                            if (errorResponce != null) {
                                try {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------",
                                            " -/- " + errorResponce.string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Unlike the list fetch, a missing body here is reported to the
                            // doctor.
                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        } else {
                            App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (_objCommonResponse != null && _objCommonResponse.status != null) {
                                if (_objCommonResponse.status == ApiFunction.strAPITRUE) {
                                    // Reloads without a spinner so the closed case disappears from
                                    // the list.
                                    apiGetMessageData(false);
                                } else if (_objCommonResponse.status == ApiFunction.strAPIFALSE) {
                                    // When the HTTP code equals ApiFunction.strLogout nothing is
                                    // shown and no logout is started here, unlike the list and
                                    // setting calls.
                                    if (response.code() != ApiFunction.strLogout) {
                                        App.showSnackBar(rvRecyclerView, _objCommonResponse.msg);
                                    }
                                } else {
                                    if (_objCommonResponse.msg != null && _objCommonResponse.msg.length() > 0) {
                                        App.showSnackBar(rvRecyclerView, _objCommonResponse.msg);
                                    } else {
                                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                }
                            } else {
                                App.showLog("ReferralHistory", "------------- API Fails -------------");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // A failed close request only hides the spinner; the doctor sees no message
                    // and the list is not reloaded.
                    hideProgress();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Reads the doctor's chat availability from the server and sets the switch to match; no
     * spinner and no connectivity check.
     */
    private void getChatSettings() {
        try {
            HashMap<String, RequestBody> symptoms = new HashMap<>();
            symptoms.putAll(App.addCommonHashmap());

            // Shares callApiMethodChatSettings with updateChatSettings, so the field refers to
            // whichever request started last.
            callApiMethodChatSettings = App.getRetrofitApiService().apiConsultationGetChatSettings(symptoms);

            callApiMethodChatSettings.enqueue(new Callback<ConsultationChatSettingsResponse>() {
                @Override
                public void onResponse(Call<ConsultationChatSettingsResponse> call,
                                       Response<ConsultationChatSettingsResponse> response) {
                    try {
                        App.showLog("ReferralHistory", "response.raw().request().url();"
                                + response.raw().request().url());
                        ConsultationChatSettingsResponse _objConsultationChatSettingsResponse = response.body();
                        if (_objConsultationChatSettingsResponse == null) {
                            App.showLogResponce("--null response--",
                                    "==Something wrong=");
                            ResponseBody errorResponce = response.errorBody();
                            if (errorResponce != null) {
                                try {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------",
                                            " -/- " + errorResponce.string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (_objConsultationChatSettingsResponse != null && _objConsultationChatSettingsResponse.status != null) {
                                if (_objConsultationChatSettingsResponse.status == ApiFunction.strAPITRUE) {
                                    // "1" (any case) checks the switch and any other value clears
                                    // it. setChecked from code is not a press, so the listener's
                                    // isPressed guard stops this from sending an update back.
                                    if(_objConsultationChatSettingsResponse.data.chat_settings.equalsIgnoreCase("1"))
                                        switchChatToggle.setChecked(true);
                                    else
                                        switchChatToggle.setChecked(false);
                                } else if (_objConsultationChatSettingsResponse.status == ApiFunction.strAPIFALSE) {
                                    // Same logout rule as the list fetch: a false status with code
                                    // ApiFunction.strLogout logs the doctor out.
                                    if (response.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(rvRecyclerView, _objConsultationChatSettingsResponse.msg);
                                    }
                                } else {
                                    if (_objConsultationChatSettingsResponse.msg != null && _objConsultationChatSettingsResponse.msg.length() > 0) {
                                        App.showSnackBar(rvRecyclerView, _objConsultationChatSettingsResponse.msg);
                                    } else {
                                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                }
                            } else {
                                App.showLog("ReferralHistory", "------------- API Fails -------------");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ConsultationChatSettingsResponse> call, Throwable t) {
                    // hideProgress dismisses the shared dialog even though this call did not show
                    // it.
                    hideProgress();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Saves the switch state on the server, sending "1" for on and "0" for off, then sets the
     * switch to the value the server returns.
     */
    private void updateChatSettings() {
        try {
            showProgress();
            HashMap<String, RequestBody> symptoms = new HashMap<>();
            // The switch already holds the new state, because the listener fires after the change.
            symptoms.put("setting", App.createPartFromString(switchChatToggle.isChecked() ? "1" : "0"));
            symptoms.putAll(App.addCommonHashmap());

            callApiMethodChatSettings = App.getRetrofitApiService().apiConsultationUpdateChatSettings(symptoms);

            callApiMethodChatSettings.enqueue(new Callback<ConsultationChatSettingsResponse>() {
                @Override
                public void onResponse(Call<ConsultationChatSettingsResponse> call,
                                       Response<ConsultationChatSettingsResponse> response) {
                    // Hidden first so the spinner clears whatever the reply contains.
                    hideProgress();
                    try {
                        App.showLog("ReferralHistory", "response.raw().request().url();"
                                + response.raw().request().url());
                        ConsultationChatSettingsResponse _objConsultationChatSettingsResponse = response.body();
                        if (_objConsultationChatSettingsResponse == null) {
                            App.showLogResponce("--null response--",
                                    "==Something wrong=");
                            ResponseBody errorResponce = response.errorBody();
                            if (errorResponce != null) {
                                try {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------",
                                            " -/- " + errorResponce.string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A missing body leaves the switch in its flipped state while showing
                            // a generic error.
                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        } else {
                            App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (_objConsultationChatSettingsResponse != null && _objConsultationChatSettingsResponse.status != null) {
                                if (_objConsultationChatSettingsResponse.status == ApiFunction.strAPITRUE) {
                                    // The switch ends on the server's saved value; if the server
                                    // returns a different value, the switch flips back without
                                    // sending another update.
                                    if(_objConsultationChatSettingsResponse.data.chat_settings.equalsIgnoreCase("1"))
                                        switchChatToggle.setChecked(true);
                                    else
                                        switchChatToggle.setChecked(false);
                                } else if (_objConsultationChatSettingsResponse.status == ApiFunction.strAPIFALSE) {
                                    if (response.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(rvRecyclerView, _objConsultationChatSettingsResponse.msg);
                                    }
                                } else {
                                    if (_objConsultationChatSettingsResponse.msg != null && _objConsultationChatSettingsResponse.msg.length() > 0) {
                                        App.showSnackBar(rvRecyclerView, _objConsultationChatSettingsResponse.msg);
                                    } else {
                                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                }
                            } else {
                                App.showLog("ReferralHistory", "------------- API Fails -------------");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ConsultationChatSettingsResponse> call, Throwable t) {
                    hideProgress();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Logs out on the server, then clears local session data. Every reply or failure received ends
     * in logoutFinishAllActivity; without connectivity only a snackbar is shown and the local
     * session is kept.
     */
    public void apiLogout(final boolean isShow) {
        try {
            if (App.isInternetAvail(getActivity())) {
                // Uses customProgressDialogBase so the logout spinner is independent of the list
                // and setting spinner.
                if (!customProgressDialogBase.isShowing()) {
                    customProgressDialogBase.show();
                }
                HashMap<String, RequestBody> symptoms = new HashMap<>();
                symptoms.putAll(App.addCommonHashmap());

                callApiMethodBase = App.getRetrofitApiService().logout(symptoms);
                App.showLog(TAG, "OP_ : " + "logout");
                for (Map.Entry<String, RequestBody> entry : symptoms.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethodBase.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            customProgressDialogBase.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse _objCommonResponse = response.body();
                            if (_objCommonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorResponce = response.errorBody();
                                // Even a reply with no body still ends the local session.
                                logoutFinishAllActivity(isShow);
                                if (errorResponce != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorResponce.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                // Both branches clear the session; the status only decides whether
                                // a failure line is logged.
                                if (_objCommonResponse.status == ApiFunction.strAPITRUE) {
                                    logoutFinishAllActivity(isShow);
                                } else {
                                    logoutFinishAllActivity(isShow);
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        customProgressDialogBase.dismiss();
                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                        // A network failure also ends the local session, so the doctor is never
                        // left on this screen with a session that has been rejected.
                        logoutFinishAllActivity(isShow);
                    }
                });
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stored data while keeping the Android token, marks the user as logged out, and when
     * _isShow is true restarts navigation at the login screen.
     */
    protected void logoutFinishAllActivity(boolean _isShow) {
        try {
            // Read before deleteAll, which would otherwise remove it, and written back right
            // after.
            String androidToken = Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken);

            Hawk.deleteAll();

            Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, androidToken);
            // "0" records that no user is logged in.
            Hawk.put(Constants.SHAREDPREFERENCE.USER.Login, "0");

            // With false only storage is cleared and the current screen stays open; apiLogout is
            // always called with true in this class.
            if (_isShow) {
                Intent intent = new Intent(getActivity(), ActWelcome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intent1 = new Intent(getActivity(), ActLogin.class);
                // TaskStackBuilder launches ActWelcome's parent stack, then ActWelcome, then
                // ActLogin on top as a fresh task that replaces the current one, so back from
                // login leads to welcome rather than this screen.
                TaskStackBuilder builder = TaskStackBuilder.create(getActivity());
                builder.addParentStack(ActWelcome.class);
                builder.addNextIntent(intent);
                builder.addNextIntent(intent1);
                builder.startActivities();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --------- Loader Methods ---------
    private void showProgress() {
        // Skips show() when the dialog is already up, so overlapping requests do not show it
        // twice.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    private void hideProgress() {
        // Dismisses the shared dialog whichever request showed it, so the first request to finish
        // also hides the spinner for any still running.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }
}
