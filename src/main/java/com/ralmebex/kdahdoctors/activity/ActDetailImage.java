/*
 * Shows a horizontally swiping, page-at-a-time list of zoomable images with a dot indicator.
 * initViews fills mediaList, attaches a PagerSnapHelper and the adapter to rvMedia, hooks the
 * indicator to the same RecyclerView, and scrolls to startPosition. MediaAdapter inflates one
 * view_media page per list entry and, for every entry that is not null, loads the same bundled
 * drawable into its TouchImageView, whatever the entry holds.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ralmebex.kdahdoctors.R;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ActDetailImage extends AppCompatActivity {
    private static final String TAG = ActDetailImage.class.getSimpleName();
    private RecyclerView rvMedia;
    /**
     * Always 0 here, so the pager opens on the first page.
     */
    private int startPosition = 0;
    /**
     * Its size sets the page count, and so the number of indicator dots: four with the entries
     * added below.
     */
    private List<String> mediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail_image);
        initViews();
    }

    private void initViews() {
        // The extras are fetched but not used; the pages do not depend on the intent.
        getIntent().getExtras();
        // Placeholder pages; every page shows the same sample image
        mediaList.add("");
        mediaList.add("");
        mediaList.add("");
        mediaList.add("");

        rvMedia = findViewById(R.id.rvMedia);
        // PagerSnapHelper makes each fling settle on exactly one full-width page.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvMedia);
        MediaAdapter adapter = new MediaAdapter(this, mediaList);
        rvMedia.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvMedia.setAdapter(adapter);
        ScrollingPagerIndicator recyclerIndicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
        // The indicator follows rvMedia's scrolling to mark which page is current.
        recyclerIndicator.attachToRecyclerView(rvMedia);
        rvMedia.scrollToPosition(startPosition);
    }

    /**
     * Holds the list by reference, so its item count follows whatever is in that list when the
     * RecyclerView asks.
     */
    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
        private final String TAG = MediaAdapter.class.getSimpleName();
        private LayoutInflater layoutInflater;
        private Context context;
        private List<String> mediaList;

        public MediaAdapter(Context ctx, List<String> mList) {
            this.layoutInflater = LayoutInflater.from(ctx);
            this.context = ctx;
            this.mediaList = mList;

        }

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = layoutInflater.inflate(R.layout.view_media, parent, false);
            return new MediaViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(final MediaViewHolder holder, final int position) {
            try {
                // An empty string is not null, so the placeholder entries pass these checks and
                // every page loads the image.
                if (mediaList == null || mediaList.size() < 1 || position < 0)
                    return;

                if (mediaList.get(position) == null)
                    return;
                // Picasso shows the placeholder drawable until the bundled image is ready.
                Picasso.get().load(R.drawable.test_prescription_img).placeholder(R.drawable.ic_placeholder_other).into(holder.ivPost);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mediaList == null ? 0 : mediaList.size();
        }

        class MediaViewHolder extends RecyclerView.ViewHolder {
            /**
             * TouchImageView lets the user pinch-zoom and pan each page.
             */
            TouchImageView ivPost;

            public MediaViewHolder(View itemView) {
                super(itemView);
                this.ivPost = itemView.findViewById(R.id.ivPost);
            }
        }
    }
}
