/*
 * Binds a list of chat messages to a RecyclerView as five row kinds: own text, other text, own
 * image, other image, and call entry. getItemViewType picks a view-type number from each message's
 * isMine flag and type string. onCreateViewHolder inflates the layout and holder for that number.
 * onBindViewHolder works out the same choice under its own numbering, casts the holder and fills
 * it, reading the previous message in the list to decide whether a day header shows. The adapter
 * keeps the list it was given, so the caller and addItem both change the rows it displays.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActPhotoViewer;
import com.ralmebex.kdahdoctors.model.Message;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * The caller's own list, not a copy; positions index straight into it, and binding also reads
     * the element just before the one being shown.
     */
    private ArrayList<Message> dataSet;
    Context mContext;
    int total_types;
    private final String TAG = MessageAdapter.class.getSimpleName();

    /**
     * Holder for view type 0; it is the only holder with an llDate container, which binding shows
     * and hides together with tvDay.
     */
    public static class TextMyMessageViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage;
        TextView tvDay;
        ImageView userimage;
        LinearLayout llDate;

        public TextMyMessageViewHolder(View itemView) {
            super(itemView);
            txtMessage = (TextView) itemView.findViewById(R.id.tv_message_detail);
            this.llDate = (LinearLayout) itemView.findViewById(R.id.llDate);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_day_name);
            // The found view is cast to CircleImageView but stored as an ImageView, so only
            // ImageView methods are used on it.
            this.userimage = (CircleImageView) itemView.findViewById(R.id.imageView1);
        }
    }

    /**
     * Holder for view type 1, the other user's text rows.
     */
    public static class TextOTHERMessageViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage;
        TextView tvDay;
        ImageView userimage;

        public TextOTHERMessageViewHolder(View itemView) {
            super(itemView);
            txtMessage = (TextView) itemView.findViewById(R.id.tv_message_detail);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_day_name);
            this.userimage = (CircleImageView) itemView.findViewById(R.id.imageView1);
        }
    }

    /**
     * Holder for view type 2: the sent image or file icon goes into txtMessages and the avatar
     * into userimage.
     */
    public static class ImageMyMessageViewHolder extends RecyclerView.ViewHolder {
        android.widget.ImageView txtMessages;
        TextView tvDay;
        ImageView userimage;

        public ImageMyMessageViewHolder(View itemView) {
            super(itemView);
            txtMessages = (android.widget.ImageView) itemView.findViewById(R.id.ivMessageImage);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_day_name);
            this.userimage = (android.widget.ImageView) itemView.findViewById(R.id.ivUserImage);
        }
    }

    /**
     * Holder for view type 3, the other user's image rows, filled the same way as the own-image
     * holder.
     */
    public static class ImageOTHERMessageViewHolder extends RecyclerView.ViewHolder {
        android.widget.ImageView txtMessages;
        TextView tvDay;
        ImageView userimage;

        public ImageOTHERMessageViewHolder(View itemView) {
            super(itemView);
            txtMessages = (android.widget.ImageView) itemView.findViewById(R.id.tv_message_detail);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_day_name);
            this.userimage = (android.widget.ImageView) itemView.findViewById(R.id.imageView1);
        }
    }

    /**
     * Holder for view type 4, used for call entries whichever side the call came from.
     */
    public static class CallMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage;
        ImageView ivMissedCall;
        TextView tvDay;

        public CallMessageViewHolder(View itemView) {
            super(itemView);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_day_name);
            this.tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            this.ivMissedCall = (android.widget.ImageView) itemView.findViewById(R.id.ivMissedCall);
        }
    }

    /**
     * Stores the list reference without copying it, so later changes by the caller or by addItem
     * show up here; data must not be null, since its size is read at once.
     */
    public MessageAdapter(ArrayList<Message> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
        total_types = dataSet.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_chat_room_chatting_my, parent, false);
                viewHolder = new TextMyMessageViewHolder(view);
                break;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_chat_room_chatting_other, parent, false);
                viewHolder = new TextOTHERMessageViewHolder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_chat_room_chatting_my_image, parent, false);
                viewHolder = new ImageMyMessageViewHolder(view2);
                break;
            case 3:
                View view3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_chat_room_chatting_other_image, parent, false);
                viewHolder = new ImageOTHERMessageViewHolder(view3);
                break;
            case 4:
                View view4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_chat_room_chatting_call_history, parent, false);
                viewHolder = new CallMessageViewHolder(view4);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        Message object = dataSet.get(position);
        int isMe;
        if (object.isMine) {
            if (object.getType().equalsIgnoreCase("image")) {
                isMe = 2;
            } else {
                if (object.getType().equalsIgnoreCase("text")) {
                    isMe = 0;
                } else if (object.getType().equalsIgnoreCase("call")) {
                    isMe = 4;
                } else {
                    isMe = 0;
                }
            }
        } else {
            if (object.getType().equalsIgnoreCase("image")) {
                isMe = 3;
            } else {
                if (object.getType().equalsIgnoreCase("text")) {
                    isMe = 1;
                } else if (object.getType().equalsIgnoreCase("call")) {
                    isMe = 4;
                } else {
                    isMe = 0;
                }
            }
        }
        if (isMe == 0) {
            return 0;
        } else if (isMe == 1) {
            return 1;
        } else if (isMe == 2) {
            return 2;
        } else if (isMe == 3) {
            return 3;
        } else if (isMe == 4) {
            return 4;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        final Message object = dataSet.get(listPosition);
        int isMe;
        // 0: my text, 1: my image, 2: other text, 3: other image, 4: call
        if (object.isMine) {
            if (object.getType().equalsIgnoreCase("image")) {
                isMe = 1;
            } else {
                if (object.getType().equalsIgnoreCase("text")) {
                    isMe = 0;
                } else if (object.getType().equalsIgnoreCase("call")) {
                    isMe = 4;
                } else {
                    isMe = 0;
                }
            }
        } else {
            if (object.getType().equalsIgnoreCase("image")) {
                isMe = 3;
            } else {
                if (object.getType().equalsIgnoreCase("text")) {
                    isMe = 2;
                } else if (object.getType().equalsIgnoreCase("call")) {
                    isMe = 4;
                } else {
                    isMe = 0;
                }
            }
        }
        Log.d(TAG, "onBindViewHolder: type: " + isMe);
        switch (isMe) {
            case 0:
                ((TextMyMessageViewHolder) holder).txtMessage.setText(object.message);
                // The avatar loads only for a non-empty URL, with ic_placeholder shown while
                // loading and on failure; an empty URL leaves the view showing whatever it already
                // had.
                if (!TextUtils.isEmpty(object.getUserimage())) {
                    Glide.with(mContext)
                            .load(object.getUserimage())
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .into(((TextMyMessageViewHolder) holder).userimage);
                }
                // A day header shows above the first message. It also shows above any message
                // whose date string differs, ignoring case, from the message before it. Each row
                // kind sets the header GONE when the two dates match.
                if (listPosition == 0) {
                    ((TextMyMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                    ((TextMyMessageViewHolder) holder).llDate.setVisibility(View.VISIBLE);
                    ((TextMyMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                } else {
                    // A null date on either message makes this comparison throw; the exception is
                    // printed and the header keeps the visibility the view last had.
                    try {
                        if (!object.getStrDate().equalsIgnoreCase(dataSet.get(listPosition - 1).getStrDate())) {
                            ((TextMyMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                            ((TextMyMessageViewHolder) holder).llDate.setVisibility(View.VISIBLE);
                            ((TextMyMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                        } else {
                            ((TextMyMessageViewHolder) holder).tvDay.setVisibility(View.GONE);
                            ((TextMyMessageViewHolder) holder).llDate.setVisibility(View.GONE);
                            ((TextMyMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Own image row: only tvDay is toggled for the day header, since this holder has no
            // llDate.
            case 1:
                if (!TextUtils.isEmpty(object.getUserimage())) {
                    Glide.with(mContext)
                            .load(object.getUserimage())
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .into(((ImageMyMessageViewHolder) holder).userimage);
                }
                if (listPosition == 0) {
                    ((ImageMyMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                    ((ImageMyMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                } else {
                    try {
                        // Same date comparison as the own-text row; in the GONE branch the old
                        // text stays in tvDay but is hidden.
                        if (!object.getStrDate().equalsIgnoreCase(dataSet.get(listPosition - 1).getStrDate())) {
                            ((ImageMyMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                            ((ImageMyMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                        } else {
                            ((ImageMyMessageViewHolder) holder).tvDay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A name ending in .pdf, in any case, shows the ic_pdf icon instead of being
                // loaded as an image; any other name is passed to Glide as the image source. With
                // an empty name nothing is loaded, so the view keeps its previous drawable.
                if (!TextUtils.isEmpty(object.getFilename())) {
                    String extension = extensionOf(object.getFilename());
                    if (extension != null && extension.equalsIgnoreCase(".pdf")) {
                        Glide.with(mContext)
                                .load(R.drawable.ic_pdf)
                                .placeholder(R.drawable.ic_placeholder_other)
                                .error(R.drawable.ic_placeholder_other)
                                .into(((ImageMyMessageViewHolder) holder).txtMessages);
                    } else {
                        Glide.with(mContext)
                                .load(object.getFilename())
                                .placeholder(R.drawable.ic_placeholder_other)
                                .error(R.drawable.ic_placeholder_other)
                                .into(((ImageMyMessageViewHolder) holder).txtMessages);
                    }
                }
                ((ImageMyMessageViewHolder) holder).txtMessages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = object.getFilename();
                        String extension = extensionOf(url);
                        if (extension != null && extension.equalsIgnoreCase(".pdf")) {
                            if (url != null && url.length() > 0) {
                                // Uri.parse does not check the string, so the file name is handed
                                // as-is to whichever app handles the view intent.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                mContext.startActivity(browserIntent);
                            }
                        } else {
                            // The viewer takes an array of URLs plus a starting index; this single
                            // file sits at index 0.
                            String[] arrayOfString = {object.getFilename()};
                            Intent intent = new Intent(mContext, ActPhotoViewer.class);
                            intent.putExtra(Constants.INTENT.POS, 0);
                            intent.putExtra(Constants.INTENT.Image_URL, arrayOfString);
                            App.myStartActivityContext(mContext, intent);
                        }
                    }
                });
                break;
            // Other user's text row: sets the message text and the day header only; no avatar is
            // loaded for this kind.
            case 2:
                if (!TextUtils.isEmpty(object.getStrFromImage())) {

                }
                ((TextOTHERMessageViewHolder) holder).txtMessage.setText(object.message);
                if (listPosition == 0) {
                    ((TextOTHERMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                    ((TextOTHERMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                } else {
                    try {
                        if (!object.getStrDate().equalsIgnoreCase(dataSet.get(listPosition - 1).getStrDate())) {
                            ((TextOTHERMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                            ((TextOTHERMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                        } else {
                            ((TextOTHERMessageViewHolder) holder).tvDay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Other user's image row: the same date-header, file-icon and tap handling as the
            // own-image row, on the ImageOTHERMessageViewHolder views.
            case 3:
                if (!TextUtils.isEmpty(object.getStrFromImage())) {
                }
                if (listPosition == 0) {
                    ((ImageOTHERMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                    ((ImageOTHERMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                } else {
                    try {
                        if (!object.getStrDate().equalsIgnoreCase(dataSet.get(listPosition - 1).getStrDate())) {
                            ((ImageOTHERMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                            ((ImageOTHERMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                        } else {
                            ((ImageOTHERMessageViewHolder) holder).tvDay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(object.getFilename())) {
                    String extension = extensionOf(object.getFilename());
                    if (extension != null && extension.equalsIgnoreCase(".pdf")) {
                        Glide.with(mContext)
                                .load(R.drawable.ic_pdf)
                                .placeholder(R.drawable.ic_placeholder_other)
                                .error(R.drawable.ic_placeholder_other)
                                .into(((ImageOTHERMessageViewHolder) holder).txtMessages);
                    } else {
                        Glide.with(mContext)
                                .load(object.getFilename())
                                .placeholder(R.drawable.ic_placeholder_other)
                                .error(R.drawable.ic_placeholder_other)
                                .into(((ImageOTHERMessageViewHolder) holder).txtMessages);
                    }
                }
                ((ImageOTHERMessageViewHolder) holder).txtMessages.setOnClickListener(new View.OnClickListener() {
                    // Same tap behaviour as the own-image row: a .pdf opens through ACTION_VIEW,
                    // anything else in the photo viewer at index 0.
                    @Override
                    public void onClick(View v) {
                        String url = object.getFilename();
                        String extension = extensionOf(url);
                        if (extension != null && extension.equalsIgnoreCase(".pdf")) {
                            if (url != null && url.length() > 0) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                mContext.startActivity(browserIntent);
                            }
                        } else {
                            String[] arrayOfString = {object.getFilename()};
                            Intent intent = new Intent(mContext, ActPhotoViewer.class);
                            intent.putExtra(Constants.INTENT.POS, 0);
                            intent.putExtra(Constants.INTENT.Image_URL, arrayOfString);
                            App.myStartActivityContext(mContext, intent);
                        }
                    }
                });
                break;
            // Call row, shared by both senders.
            case 4:
                ((CallMessageViewHolder) holder).tvMessage.setText(object.message);
                // Only a status equal to "Completed", ignoring case, gets the call icon; every
                // other status gets the missed-call icon. This call sits outside any try, so
                // getCallStatus() must not return null.
                if (object.getCallStatus().equalsIgnoreCase("Completed")) {
                    ((CallMessageViewHolder) holder).ivMissedCall
                            .setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_call_chat));
                } else {
                    ((CallMessageViewHolder) holder).ivMissedCall
                            .setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_missed_call));
                }
                if (listPosition == 0) {
                    ((CallMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                    ((CallMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                } else {
                    try {
                        if (!object.getStrDate().equalsIgnoreCase(dataSet.get(listPosition - 1).getStrDate())) {
                            ((CallMessageViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                            ((CallMessageViewHolder) holder).tvDay.setText(object.getStrDate());
                        } else {
                            ((CallMessageViewHolder) holder).tvDay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Appends to the shared list and refreshes every row rather than one insert, so the day header
     * of each row is also recomputed against its new neighbours.
     */
    public void addItem(Message message) {
        dataSet.add(message);
        notifyDataSetChanged();
    }

    /** The file name from its last dot on, e.g. ".pdf"; null when the name is null or has no dot. */
    private static String extensionOf(String fileName) {
        if (fileName == null || fileName.lastIndexOf(".") < 0) {
            return null;
        }
        // The last dot anywhere in the string counts, path included. Example: "scan.v2.PDF" gives
        // ".PDF", which callers match to ".pdf" ignoring case; "dir.v1/photo" gives ".v1/photo",
        // so it is treated as an image.
        return fileName.substring(fileName.lastIndexOf("."));
    }
}
