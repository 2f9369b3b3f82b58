/*
 * Shows the user's notifications in a list split under sticky "New" and "Earlier" headers, and
 * lets the user open one, mark it read, delete one or clear them all. onCreate inflates the layout
 * into the base container and, when online, calls apiGetNotificationList. That call's callback
 * copies the server list into lstNotificationData and hands it to setAdapter. setAdapter sorts
 * unread items first and builds a NotificationAdapter over that same list object, plus a
 * StickyHeaderDecoration over the adapter, so the adapter's read, delete and header code all act
 * on the activity's list. Row taps, the per-row delete popup and the clear-all header each start a
 * Retrofit call; a delete that empties the list reports back through the item click listener, and
 * clear-all reloads the whole list.
 */
package com.ralmebex.kdahdoctors.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.NotificationListModel;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.NotificationResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.ListPopupItem;
import com.ralmebex.kdahdoctors.utils.ListPopupWindowAdapter;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.ralmebex.kdahdoctors.utils.decoration.StickyHeaderAdapter;
import com.ralmebex.kdahdoctors.utils.decoration.StickyHeaderDecoration;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the list inside the screen supplied by ActBase, whose header views (title, back, menu and
 * right icons) init adjusts. Every network call runs through Retrofit's enqueue, and its callback,
 * which Retrofit delivers on the main thread on Android, updates the views and the shared list.
 */
public class ActNotification extends ActBase {

    /**
     * One progress dialog reused by the list load and the clear-all call; onDestroy dismisses it
     * so it does not stay on screen after the activity goes away.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Holds only the most recently started activity-level call, because each request overwrites
     * it. onDestroy cancels whatever call is held here, and the canceled callbacks return early
     * from onFailure. The adapter keeps its own separate call field.
     */
    Call callApiMethod;

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    @BindView(R.id.rlNoDataFound)
    RelativeLayout rlNoDataFound;
    @BindView(R.id.ivDone)
    ImageView ivDone;

    NotificationAdapter notificationAdapter;
    /**
     * Kept between loads so setAdapter can remove the previous decoration before adding a new one;
     * without that, each reload would add another sticky-header decoration drawing over the
     * earlier ones.
     */
    StickyHeaderDecoration decor;
    /**
     * The list the adapter displays. setAdapter passes this same object to NotificationAdapter, so
     * removals, read flags and re-sorting done by the adapter change it in place, and the header
     * count loop reads it directly.
     */
    List<NotificationListModel> lstNotificationData = new ArrayList<>();
    String strFrom = "";
    RecyclerItemClickListener.OnItemClickListener recyclerItemClickListener;
    /**
     * Last parsed body of the list call, overwritten on each response.
     */
    NotificationResponse responce;
    AlertDialog alertDialog;
    /**
     * True while the clear-all dialog is up, so a second trigger (the header view's listener or
     * the touch interceptor) does not show another dialog. Both buttons and the dismiss listener
     * set it back to false.
     */
    boolean isDialogShow = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes views this activity inflates pass through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation, binding and init must run in this order: ButterKnife needs the inflated
        // views, and init writes to the bound views and creates the progress dialog that
        // apiGetNotificationList uses. Any exception is only printed, which leaves the screen
        // partly set up.
        try {
            ViewGroup.inflate(ActNotification.this, R.layout.act_notification, ll_SubMainContainer);
            ButterKnife.bind(this);
            init();

            // When offline no request starts here, so the list is not loaded on this visit; this
            // guard also skips the no-connection snackbar that apiGetNotificationList would show.
            if (App.isInternetAvail(ActNotification.this)) {
                apiGetNotificationList(true, true);
            }
            App.appTrackScreen(ActNotification.this, Constants.ANALYTICS.GAI_Notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        App.isInternetAvail(ActNotification.this);
        super.onResume();
    }

    /**
     * Must run before apiGetNotificationList, which calls isShowing on customProgressDialog. The
     * list field gets a fresh empty list here.
     */
    private void init() {
        lstNotificationData = new ArrayList<>();

        customProgressDialog = new CustomProgressDialog(ActNotification.this);

        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_notification));

        llNoDataFound.setText(getResources().getString(R.string.str_no_notification_found));
    }

    /**
     * Rebuilds the adapter and sticky-header decoration from the list, or shows the empty state
     * when the list is null or empty. The listener built first is how the adapter reports back:
     * "strClear" shows the empty views, and "strNewCall" reloads the list without removing old
     * child views. The emptiness check reads the parameter, while sorting and the adapter use the
     * field; the only caller passes the field itself, so both name the same list.
     */
    private void setAdapter(List<NotificationListModel> lstNotificationData, boolean isFirstTime) {
        recyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, String strMsg) {
                if (strMsg.equalsIgnoreCase("strClear")) {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    rlNoDataFound.setVisibility(View.VISIBLE);
                    rvRecyclerView.setVisibility(View.GONE);
                } else if (strMsg.equalsIgnoreCase("strNewCall")) {
                    apiGetNotificationList(false, true);
                }
            }

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        };

        if (lstNotificationData != null && lstNotificationData.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rlNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);

            // Unread notifications first
            Collections.sort(this.lstNotificationData, new Comparator() {
                public int compare(Object o1, Object o2) {
                    NotificationListModel p1 = (NotificationListModel) o1;
                    NotificationListModel p2 = (NotificationListModel) o2;
                    // Boolean.compare puts false before true, so unread items (isRead false) come
                    // first. Collections.sort is stable, so each group keeps the server's order.
                    // Example: read flags [true, false, true, false] become [false, false, true,
                    // true], with the two unread items in their original relative order.
                    return Boolean.compare(p1.isRead, p2.isRead);
                }
            });

            // The adapter receives the field itself, not a copy, so changes it makes show up in
            // lstNotificationData.
            notificationAdapter = new NotificationAdapter(ActNotification.this, this.lstNotificationData,
                    recyclerItemClickListener);
            // Removing the old decoration before creating the new one keeps exactly one
            // sticky-header decoration on the RecyclerView across reloads.
            if (decor != null) {
                rvRecyclerView.removeItemDecoration(decor);
            }
            decor = new StickyHeaderDecoration(notificationAdapter, recyclerItemClickListener);
            decor.clearHeaderCache();

            // A new layout manager is set on each load, so it starts with no saved scroll position
            // from the previous adapter.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            rvRecyclerView.setLayoutManager(mLayoutManager);
            // Nested scrolling is turned off, so the RecyclerView does not dispatch nested scroll
            // events to a scrolling parent.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // With the measurement cache off, the layout manager measures each child again instead
            // of reusing a size cached from an earlier layout pass.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // On the first load, old child views are removed and the adapter and decoration are
            // attached. On later loads the new adapter and decoration replace the previous ones.
            if (isFirstTime) {
                rvRecyclerView.removeAllViews();
                rvRecyclerView.setAdapter(notificationAdapter);
                rvRecyclerView.addItemDecoration(decor, 0);
            } else {
                rvRecyclerView.setAdapter(notificationAdapter);
                rvRecyclerView.addItemDecoration(decor, 0);
            }
            // Added on each call that has data. The callback reads the decor field when a touch
            // arrives, so it always tests against the current decoration.
            rvRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // Sticky headers are drawn, not laid out, so clicks on "clear all" are detected here
                    final boolean isHandled = decor.isViewClicked(e.getX(), e.getY(), R.id.tvClearAll);
                    // Returning true consumes the gesture, so the row beneath the drawn header
                    // does not also receive the tap.
                    if (isHandled) {
                        showRemoveAlert();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rlNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * API to get notification list
     *
     * @param isFirstTime
     * @param isProgress
     */
    private void apiGetNotificationList(boolean isFirstTime, boolean isProgress) {
        // isFirstTime is only passed through to setAdapter; isProgress decides whether the shared
        // progress dialog is shown and later dismissed. Every caller in this class passes
        // isProgress true: onCreate, the "strNewCall" message and the reload after a clear-all.
        try {
            if (App.isInternetAvail(ActNotification.this)) {
                // The isShowing check avoids a second show call if the dialog is already up.
                if (isProgress && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                // Only the shared parameters from App.addCommonHashmap are sent; the list request
                // carries no notification-specific fields.
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getNotificationList(map);

                App.showLog(TAG, "OP_ : " + "notification-list");
                // Every request part is logged before the call, with each body turned back into
                // text by App.bodyToString.
                for (Map.Entry<String, RequestBody> item : map.entrySet()) {
                    App.showLogParameters(item.getKey(), " : " + App.bodyToString(item.getValue()));
                }
                callApiMethod.enqueue(new Callback<NotificationResponse>() {
                    @Override
                    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                        try {
                            // The dialog is dismissed before anything else, so it closes even when
                            // the body is null or the handling below throws.
                            if (isProgress) {
                                customProgressDialog.dismiss();
                            }
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            responce = response.body();
                            // Retrofit leaves the body null for a non-successful HTTP code or an
                            // empty body. Here the error body is only logged and the screen is
                            // left as it was.
                            if (responce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody body = response.errorBody();
                                if (body != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + body.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // There are three outcomes. Success fills the list. The false
                                // status either logs out, when the HTTP code equals
                                // ApiFunction.strLogout, or shows the server message. Any other
                                // status shows the server message, or a generic error when that
                                // message is empty.
                                if (responce != null && responce.status != null) {
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        // Clear then addAll keeps the same list object, so the
                                        // adapter built by setAdapter still shares it. When the
                                        // server returns no items, the earlier items stay in the
                                        // list but the RecyclerView is hidden behind the empty
                                        // state.
                                        if (responce.data != null && responce.data.notificationData != null && responce.data.notificationData.size() > 0) {
                                            lstNotificationData.clear();
                                            lstNotificationData.addAll(responce.data.notificationData);

                                            setAdapter(lstNotificationData, isFirstTime);
                                        } else {
                                            llNoDataFound.setVisibility(View.VISIBLE);
                                            rlNoDataFound.setVisibility(View.VISIBLE);
                                            rvRecyclerView.setVisibility(View.GONE);
                                        }
                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtSearch, responce.msg);
                                        }
                                    } else {
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, responce.msg);
                                        } else {
                                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A canceled call, such as one canceled by onDestroy, returns before
                        // touching the dialog or the snackbar; onDestroy dismisses the dialog
                        // itself.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (isProgress) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before clearing every notification; Yes starts apiClearAllNotification. A new dialog is
     * built on every call, but isDialogShow lets only one be shown at a time. It is reached from
     * the header's tvClearAll listener and from the RecyclerView touch interceptor in setAdapter.
     */
    public void showRemoveAlert() {
        try {
            AlertDialog.Builder builder;
            // From Lollipop onward the Material light alert theme is applied; older versions use
            // the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ActNotification.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(ActNotification.this);
            }
            // The message is wrapped in a black font tag and parsed by Html.fromHtml, so the text
            // is black whatever text color the dialog theme uses.
            builder.setMessage(Html.fromHtml("<font color='" + "#000000" + "'>" + getString(R.string.str_remove_all_notification) + "</font>"))
                    .setPositiveButton(getResources().getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The alert closes before the clear call starts, so the progress
                            // dialog from apiClearAllNotification is not shown underneath it.
                            dialog.cancel();
                            apiClearAllNotification();
                            isDialogShow = false;
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            isDialogShow = false;
                        }
                    });
            // Create the AlertDialog object
            alertDialog = builder.create();
            // Touching outside does not close the dialog; only the two buttons or the back key do.
            alertDialog.setCanceledOnTouchOutside(false);
            // The dismiss listener also clears the flag, which covers the back key: it cancels the
            // dialog without calling either button handler.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShow = false;
                }
            });
            if (!isDialogShow) {
                isDialogShow = true;
                alertDialog.show();
            }
            // The buttons are styled after show because an AlertDialog creates its buttons only
            // when it is shown, and getButton returns null before that.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API to clear all notification
     */
    private void apiClearAllNotification() {
        // Unlike the list call, this always shows the progress dialog. It sends only the common
        // parameters, so the server decides what clearing all means for this user.
        try {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
            HashMap<String, RequestBody> map = new HashMap<>();
            map.putAll(App.addCommonHashmap());

            // Overwrites callApiMethod, so onDestroy cancels this call if it is still running.
            callApiMethod = App.getRetrofitApiService().clearAllNotification(map);
            callApiMethod.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                        // Dismissed on every response before the body is examined; on success the
                        // reload started below shows the dialog again through
                        // apiGetNotificationList.
                        customProgressDialog.dismiss();
                        App.showLog("clearAllNotification", "response.raw().request().url();" + response.raw().request().url());
                        CommonResponse commonResponce = response.body();
                        if (commonResponce == null) {
                            App.showLogResponce("--null response--", "==Something wrong=");

                            ResponseBody body = response.errorBody();
                            if (body != null) {
                                try {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + body.string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Unlike the list call, a null body here also shows the generic error
                            // snackbar.
                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        } else {
                            App.showLog("clearAllNotification", "===Response==" + response.body().toString());
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (commonResponce != null && commonResponce.status != null) {
                                if (commonResponce.status == ApiFunction.strAPITRUE) {
                                    // After a successful clear, the list is reloaded from the
                                    // server rather than emptied locally. isFirstTime false skips
                                    // removing the old child views.
                                    apiGetNotificationList(false, true);
                                } else if (commonResponce.status == ApiFunction.strAPIFALSE) {
                                    if (response.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(edtSearch, commonResponce.msg);
                                    }
                                } else {
                                    if (commonResponce.msg != null && commonResponce.msg.length() > 0) {
                                    }
                                }
                            } else {
                                App.showLog("ReadNotification", "------------- API Fails -------------");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // Returns on cancel without dismissing or showing an error; onDestroy, which
                    // cancels the call, dismisses the dialog.
                    if (call.isCanceled()) {
                        return;
                    }
                    customProgressDialog.dismiss();
                    t.printStackTrace();
                    App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The call is canceled before super.onDestroy, so its callback takes the canceled path in
        // onFailure instead of updating views. Calls started by the adapter are held in its own
        // field and are not canceled here.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds each notification to a row and supplies the sticky headers. getHeaderId puts unread
     * rows under header 0 and read rows under header 1, which gives one header per group only
     * because the list is kept sorted with unread items first. Its read and delete calls change
     * the shared list and notify the adapter. An empty list after a delete is reported to the
     * activity through onItemClickListener.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>
            implements StickyHeaderAdapter<NotificationAdapter.HeaderHolder> {

        private Context context;
        private List<NotificationListModel> notificationModelList;
        int length = 1;
        RecyclerItemClickListener.OnItemClickListener onItemClickListener;
        ListPopupWindow listPopupWindow;
        int index = 0;

        /**
         * Message strings passed to the activity listener's onClick, which compares them ignoring
         * case.
         */
        String strClear = "strClear";
        String strNewCall = "strNewCall";
        /**
         * Separate from the activity's callApiMethod; holds the adapter's most recent read or
         * delete call.
         */
        Call callApiMethod;

        public NotificationAdapter(Context act, List<NotificationListModel> lstNotificationData, RecyclerItemClickListener.OnItemClickListener listener) {
            context = act;
            onItemClickListener = listener;
            this.notificationModelList = lstNotificationData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (holder != null) {
                // The row is marked non-recyclable, and getItemViewType gives each position its
                // own type, so a bound view is not reused for another item. That is why visibility
                // changes such as hiding the divider are never reset in this method.
                holder.setIsRecyclable(false);
                final NotificationListModel item = notificationModelList.get(position);

                holder.llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // listPopupWindow is one field for the whole adapter. Tapping any row's
                        // delete control while a popup is open only closes that popup, and the
                        // next tap opens a new one anchored to the tapped control.
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        } else {
                            List<ListPopupItem> recyclerItemList = new ArrayList<>();
                            recyclerItemList.add(new ListPopupItem("Delete", R.drawable.ic_delete));
                            listPopupWindow = createListPopupWindow(view, ListPopupWindow.WRAP_CONTENT, recyclerItemList);

                            // The item and position are the ones captured at bind time; the delete
                            // callback finds the row again by notificationId, so later reordering
                            // does not remove the wrong entry.
                            final NotificationListModel model = item;
                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                                    listPopupWindow.dismiss();
                                    apiDeletedNotification(model.notificationId, holder.llMainLayout, position);
                                }
                            });
                            listPopupWindow.show();
                        }
                    }
                });
                if (item != null) {
                    // A USER_TYPE of "1" shows the internal doctor, prefixed with sub_title; any
                    // other value shows the external consultant. A value must be stored under that
                    // key, since toString is called on it directly.
                    String userType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                    if (userType.equalsIgnoreCase("1"))
                        holder.tvDocName.setText(item.sub_title + " " + StringUtils.toCapitalCase(item.internal_doctor_name));
                    else {
                        holder.tvDocName.setText(StringUtils.toCapitalCase(item.external_consultants_name));
                    }

                    if (item.message != null) {
                        holder.tvDetails.setText(item.message);
                    }
                    if (item.time != null) {
                        holder.tvTime.setText(item.time);
                    }

                    // Only the last row hides its divider line.
                    if (position == notificationModelList.size() - 1) {
                        holder.divider_line.setVisibility(View.GONE);
                    }

                    // The image uses the same user-type choice as the name. Picasso shows the
                    // placeholder while loading and on error; when the chosen URL is null or
                    // empty, the image view keeps its visibility from the layout.
                    if (userType.equalsIgnoreCase("1")) {
                        if (item.internal_doctor_image != null && !TextUtils.isEmpty(item.internal_doctor_image)) {
                            holder.ivDocImage.setVisibility(View.VISIBLE);
                            Picasso.get().load(item.internal_doctor_image)
                                    .placeholder(R.drawable.ic_placeholder)
                                    .error(R.drawable.ic_placeholder)
                                    .into(holder.ivDocImage);
                        }
                    } else {
                        if (item.external_consultants_image != null && !TextUtils.isEmpty(item.external_consultants_image)) {
                            holder.ivDocImage.setVisibility(View.VISIBLE);
                            Picasso.get().load(item.external_consultants_image)
                                    .placeholder(R.drawable.ic_placeholder)
                                    .error(R.drawable.ic_placeholder)
                                    .into(holder.ivDocImage);
                        }
                    }
                    // Type "1" rows override both: when doctorImage is set, doctorName replaces
                    // the name chosen above and doctorImage replaces the picture. item.type must
                    // not be null, since equalsIgnoreCase is called on it here and in the click
                    // handler.
                    if (item.type.equalsIgnoreCase("1")) {
                        if (item.doctorImage != null && !TextUtils.isEmpty(item.doctorImage)) {
                            holder.ivDocImage.setVisibility(View.VISIBLE);
                            holder.tvDocName.setText(StringUtils.toCapitalCase(item.doctorName));
                            Picasso.get().load(item.doctorImage)
                                    .placeholder(R.drawable.ic_placeholder)
                                    .error(R.drawable.ic_placeholder)
                                    .into(holder.ivDocImage);
                        }
                    }

                    holder.llDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unread rows are marked read on the server first. That request runs
                            // in the background while the navigation below happens at once, so the
                            // re-sort in apiSetReadNotification's callback can land after the next
                            // screen has opened.
                            if (!item.isRead) {
                                apiSetReadNotification(item.notificationId, holder.llMainLayout, position);
                            }
                            // Routing by type: "1" opens the notification detail with the id as a
                            // string, "2", "4" and "5" open the doctor chat, "6" the message list,
                            // "7" the referral history and "8" the appointment details. Any other
                            // type only marks the row read.
                            String strType = item.type;
                            if (strType.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(context, ActNotificationDetail.class);
                                String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                                String strNotificationId = String.valueOf(item.notificationId);
                                intent.putExtra(Constants.INTENT.From, "NotificationAdapter");
                                intent.putExtra(Constants.INTENT.NOTIFICATION_ID, String.valueOf(strNotificationId));
                                App.myStartActivity(ActNotification.this, intent);
                            } else if (strType.equalsIgnoreCase("2")) {
                                int caseID = item.case_id;
                                int internalDocId = item.internal_doctor_id;
                                int externalDocId = item.external_doctor_id;
                                // item.io must hold an integer string, since Integer.parseInt
                                // throws on anything else before the chat opens.
                                int io = Integer.parseInt(item.io);
                                Intent intent = new Intent(ActNotification.this, ActDoctorChat.class);
                                intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(internalDocId));
                                intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(externalDocId));
                                intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseID));
                                // IO is sent only when there is no case: caseID 0 passes the
                                // parsed io value, and any other case id passes an empty string.
                                // Example: case_id 0 with io "1" sends IO "1", while case_id 42
                                // sends IO "".
                                if (caseID == 0) {
                                    intent.putExtra(Constants.INTENT.IO, String.valueOf(io));
                                } else {
                                    intent.putExtra(Constants.INTENT.IO, "");
                                }
                                App.myStartActivity(ActNotification.this, intent);
                            } else if (strType.equalsIgnoreCase("4")) {
                                int caseID = item.case_id;
                                int internalDocId = item.internal_doctor_id;
                                int externalDocId = item.external_doctor_id;
                                int io = Integer.parseInt(item.io);
                                Intent intent = new Intent(ActNotification.this, ActDoctorChat.class);
                                intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(internalDocId));
                                intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(externalDocId));
                                intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseID));
                                if (caseID == 0) {
                                    intent.putExtra(Constants.INTENT.IO, String.valueOf(io));
                                } else {
                                    intent.putExtra(Constants.INTENT.IO, "");
                                }
                                App.myStartActivity(ActNotification.this, intent);
                            } else if (strType.equalsIgnoreCase("5")) {
                                int caseID = item.case_id;
                                int internalDocId = item.internal_doctor_id;
                                int externalDocId = item.external_doctor_id;
                                int io = Integer.parseInt(item.io);
                                Intent intent = new Intent(ActNotification.this, ActDoctorChat.class);
                                intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(internalDocId));
                                intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(externalDocId));
                                intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseID));
                                if (caseID == 0) {
                                    intent.putExtra(Constants.INTENT.IO, String.valueOf(io));
                                } else {
                                    intent.putExtra(Constants.INTENT.IO, "");
                                }
                                App.myStartActivity(ActNotification.this, intent);
                            } else if (strType.equalsIgnoreCase("6")) {
                                // Types "6" to "8" start their screens through
                                // context.startActivity rather than App.myStartActivity.
                                Intent intent = new Intent(context, ActMessageList.class);
                                intent.putExtra(Constants.INTENT.From, "NotificationAdapter");
                                context.startActivity(intent);
                            } else if (strType.equalsIgnoreCase("7")) {
                                Intent intent = new Intent(context, ActReferralHistory.class);
                                intent.putExtra(Constants.INTENT.From, "NotificationAdapter");
                                context.startActivity(intent);
                            } else if (strType.equalsIgnoreCase("8")) {
                                // Type "8" passes case_id as the consultation id.
                                String consultationId = String.valueOf(item.case_id);
                                Intent intent = new Intent(context, ActAppointmentDetails.class);
                                intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultationId);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        @ColorInt
        private int getColorFromID(@NonNull Context context, @ColorRes int colorID) {
            // Uses ContextCompat from Lollipop onward and the Resources call on older versions;
            // colorID must name a color resource.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    ContextCompat.getColor(context, colorID) :
                    context.getResources().getColor(colorID);
        }

        /**
         * @param notificationId notification id
         * @param view           llMainLayout holder view for showing snackbar
         * @param position       position of the notification to mark as read
         */
        private void apiSetReadNotification(int notificationId, View view, int position) {
            // No progress dialog is shown for this call; it sends the notification id plus the
            // common parameters.
            try {
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("notification_id", App.createPartFromString(String.valueOf(notificationId)));

                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().setReadNotification(map);

                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            App.showLog("ReadNotification", "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse commonResponce = response.body();
                            if (commonResponce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody body = response.errorBody();
                                if (body != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + body.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog("ReadNotification", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (commonResponce != null && commonResponce.status != null) {
                                    if (commonResponce.status == ApiFunction.strAPITRUE) {
                                        if (notificationModelList.size() > 0) {
                                            // Marks the tapped row read and re-sorts, which moves
                                            // it into the "Earlier" group. Positions shift, so
                                            // every row is rebound. The row is found by its
                                            // notification id, since its index may have changed.
                                            for (NotificationListModel model : notificationModelList) {
                                                if (model.notificationId == notificationId) {
                                                    model.isRead = true;
                                                }
                                            }
                                            Collections.sort(notificationModelList, new Comparator() {
                                                public int compare(Object o1, Object o2) {
                                                    NotificationListModel p1 = (NotificationListModel) o1;
                                                    NotificationListModel p2 = (NotificationListModel) o2;
                                                    return Boolean.compare(p1.isRead, p2.isRead);
                                                }
                                            });
                                            notifyDataSetChanged();
                                        }
                                    } else if (commonResponce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(view, commonResponce.msg);
                                        }
                                    } else {
                                        if (commonResponce.msg != null && commonResponce.msg.length() > 0) {
                                            App.showSnackBar(view, commonResponce.msg);
                                        } else {
                                            App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog("ReadNotification", "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // A failed read call is only printed, so the row stays unread locally and
                        // keeps showing under "New".
                        t.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * @param notificationId notification id
         * @param view           llMainLayout holder view for showing snackbar
         * @param position       position of the notification to remove
         */
        private void apiDeletedNotification(int notificationId, View view, int position) {
            // Removes one notification on the server and, on success, from the shared list. No
            // progress dialog is shown; the popup's Delete item is the only confirmation.
            try {
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("notification_id", App.createPartFromString(String.valueOf(notificationId)));

                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().apiDeleteNotification(map);

                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            App.showLog("ReadNotification", "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse commonResponce = response.body();
                            if (commonResponce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody body = response.errorBody();
                                if (body != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + body.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReadNotification", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (commonResponce != null && commonResponce.status != null) {
                                    if (commonResponce.status == ApiFunction.strAPITRUE) {
                                        // Each entry with the matching id is removed and followed
                                        // by notifyItemRemoved. The notifyDataSetChanged after the
                                        // loop then rebinds every row, so header counts and the
                                        // last-row divider match the new list.
                                        for (int i = 0; i < notificationModelList.size(); i++) {
                                            if (notificationModelList.get(i).notificationId == notificationId) {
                                                notificationModelList.remove(i);
                                                notifyItemRemoved(i);
                                            }
                                        }
                                        notifyDataSetChanged();
                                        // Deleting the last remaining item makes the activity show
                                        // its empty state through the "strClear" message. Example:
                                        // one item left, the delete succeeds, size drops to 0, and
                                        // onClick receives strClear.
                                        if (notificationModelList.size() == 0)
                                            onItemClickListener.onClick(view, position, strClear);
                                    } else if (commonResponce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(view, commonResponce.msg);
                                        }
                                    } else {
                                        if (commonResponce.msg != null && commonResponce.msg.length() > 0) {
                                            App.showSnackBar(view, commonResponce.msg);
                                        } else {
                                            App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog("ReadNotification", "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Unlike a failed read, a failed delete shows the generic error anchored
                        // to the row.
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so removals done by either the activity or the adapter
            // change the count straight away.
            return notificationModelList.size();
        }

        /**
         * Gets the header id associated with the specified position.
         *
         * @param position
         * @return 1 Old Ones
         * 0 New Ones
         */
        @Override
        public long getHeaderId(int position) {
            // Read rows get id 1 and unread rows id 0; rows with the same id share one sticky
            // header. An index outside the list is caught and yields 0. The string round-trip
            // returns the same number as pos. Example: flags [false, false, true] give ids 0, 0,
            // 1, that is a "New" header over two rows and an "Earlier" header over one.
            int pos = 0;
            try {
                if (notificationModelList.get(position).isRead) {
                    pos = 1;
                } else {
                    pos = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Long.parseLong(String.valueOf(pos));
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // Inflated against the parent with attachToRoot false, so the header root's layout
            // parameters apply without adding it to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_header, parent, false);
            return new HeaderHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, final int position) {
            // The read flag of the item at position decides the header version: unread gives "New"
            // with a count, read gives "Earlier" with the clear-all control.
            final NotificationListModel item = notificationModelList.get(position);
            holder.setIsRecyclable(false);
            if (!item.isRead) {
                holder.tvHeaderTitle.setText("New");
                holder.tvClearAll.setVisibility(View.GONE);
                holder.tvCountNewNotification.setVisibility(View.GONE);
                String notificationCount = "";
                // The unread count is the 1-based index of the last unread row, which equals the
                // unread total only because unread items are sorted first. Example: flags [false,
                // false, true] leave the string as "2". The loop bound uses notificationModelList
                // and the reads use lstNotificationData, which are the same list object.
                for (int i = 0; i < notificationModelList.size(); i++) {
                    if (!lstNotificationData.get(i).isRead) {
                        notificationCount = String.valueOf((i + 1));
                        App.showLog("Notify Count", notificationCount);
                    }
                }
                holder.tvCountNewNotification.setVisibility(View.VISIBLE);
                holder.tvCountNewNotification.setText(notificationCount);
            } else {
                holder.tvHeaderTitle.setText("Earlier");
                holder.tvClearAll.setVisibility(View.VISIBLE);
                holder.tvCountNewNotification.setVisibility(View.GONE);
            }
            // This listener and the touch interceptor in setAdapter both call showRemoveAlert, and
            // its isDialogShow flag keeps a double trigger down to one dialog.
            holder.tvClearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveAlert();
                }
            });
        }

        /**
         * Holds the three text views of row_notification_header; tvClearAll's id is the one the
         * decoration's click test looks for.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            public TextView tvHeaderTitle;
            public TextView tvClearAll;
            public TextView tvCountNewNotification;

            public HeaderHolder(View view) {
                super(view);
                tvHeaderTitle = view.findViewById(R.id.tvHeaderTitle);
                tvClearAll = view.findViewById(R.id.tvClearAll);
                tvCountNewNotification = view.findViewById(R.id.tvCountNewNotification);
            }
        }

        /**
         * Builds the one-item Delete popup anchored to the tapped control. Its width is 2.5 times
         * the anchor's parent width, truncated to an int: a 120 px parent gives 300 px.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int dropDownHeight, List<ListPopupItem> list) {
            ListPopupWindow popup = new ListPopupWindow(context);
            ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(list);

            popup.setAnchorView(anchor);
            int width = (int) ((((View) anchor.getParent()).getWidth()) * 2.5);
            popup.setWidth(width);
            popup.setAdapter(adapter);

            popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_border));
            return popup;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so RecyclerView never hands
            // a holder built for one position to a different position.
            return position;
        }

        /**
         * Looks up the row_notification views once so onBindViewHolder can fill them: llDelete
         * opens the popup, llDetail handles the open-and-mark-read tap, and llMainLayout anchors
         * snackbars from the read and delete calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivImg;
            TextView tvViewMenu;
            CircleImageView ivDocImage;
            TextView tvDocName, tvDetails, tvTime, divider_line;
            LinearLayout llMainLayout, llDelete;
            RelativeLayout llDetail;

            public ViewHolder(View itemView) {
                super(itemView);
                ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
                tvViewMenu = (TextView) itemView.findViewById(R.id.tvViewMenu);
                ivDocImage = itemView.findViewById(R.id.ivDocImage);
                tvDocName = itemView.findViewById(R.id.tvDocName);
                tvDetails = itemView.findViewById(R.id.tvDetails);
                tvTime = itemView.findViewById(R.id.tvTime);
                divider_line = itemView.findViewById(R.id.divider_line);
                llMainLayout = itemView.findViewById(R.id.llMainLayout);
                llDelete = itemView.findViewById(R.id.llDelete);
                llDetail = itemView.findViewById(R.id.llDetail);
            }
        }
    }

}
