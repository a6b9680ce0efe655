/*
 * Adapts a list of Video to a RecyclerView, using the grid's item_video layout and filling each
 * row through VideoListAdapter.bindVideo. The adapter never changes what plays itself; a row's
 * click listener only posts an event. The list is held by reference and getItemCount reads its
 * current size, so a caller that changes it must notify the adapter.
 */
package com.galbenia.tubehotvideos.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbenia.tubehotvideos.R;
import com.galbenia.tubehotvideos.event.ChangePlayVideoRequestEvent;
import com.galbenia.tubehotvideos.model.Video;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The list under the player: the playing video first, then its related videos. A tap asks the
 * player screen to play the tapped video.
 */
public class BottomViewAdapter extends RecyclerView.Adapter<BottomViewAdapter.ViewHolder> {
    private Context context;
    private List<Video> videoList;

    public BottomViewAdapter(Context context, List<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures this row's video; a recycled holder is rebound and
        // gets a new listener, so a tap always posts the video the row currently shows.
        final Video video = videoList.get(position);
        VideoListAdapter.bindVideo(context, holder.itemView, video);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangePlayVideoRequestEvent(video));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Holds nothing beyond itemView; bindVideo looks up the child views by id on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
