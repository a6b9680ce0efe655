/*
 * Adapts a list of Video to a grid as a BaseAdapter. getView inflates item_video only when no
 * recycled view is given and then fills it through bindVideo. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged for the grid to show it.
 */
package com.galbenia.tubehotvideos.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.tubehotvideos.R;
import com.galbenia.tubehotvideos.model.Video;
import com.galbenia.tubehotvideos.utils.ImageUtils;

import java.util.List;

/**
 * The grid of one tab: thumbnail, title and view count of each video.
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<Video> videoList;

    public VideoListAdapter(Context context, List<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Video getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        // Every field is rebound even on a reused view, which would otherwise still show the
        // previous item.
        bindVideo(context, convertView, getItem(position));
        return convertView;
    }

    /**
     * Fills an item_video view; BottomViewAdapter shows its items the same way.
     */
    static void bindVideo(Context context, View view, Video video) {
        // The view must contain thumbnail, title and view_count children; the count text is the
        // view_count string resource formatted with the long view count.
        ImageUtils.loadImage(context, video.getThumbnail(), view.findViewById(R.id.thumbnail), true);
        ((TextView) view.findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.view_count)).setText(context.getString(R.string.view_count, video.getViewCount()));
    }
}
