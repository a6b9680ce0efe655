/*
 * Binds the three view fields of PlayVideoDetailActivity. bind finds each required view by id in
 * source, casts it to the field's type and assigns it; the quoted field name goes into the error
 * Butter Knife raises when a view is missing. unbind nulls the same three fields so the activity
 * stops holding its views.
 */
package com.galbenia.tubehotvideos;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubePlayerView;
import com.wang.avi.AVLoadingIndicatorView;

// Generated code from Butter Knife. Do not modify!
public class PlayVideoDetailActivity$$ViewBinder<T extends com.galbenia.tubehotvideos.PlayVideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_list_draggable_rvBottomView, "field 'rcBottomView'");
    target.rcBottomView = finder.<RecyclerView>castView(view, R.id.video_list_draggable_rvBottomView, "field 'rcBottomView'");
    view = finder.findRequiredView(source, R.id.video_player_view, "field 'youTubePlayerView'");
    target.youTubePlayerView = finder.<YouTubePlayerView>castView(view, R.id.video_player_view, "field 'youTubePlayerView'");
    view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'progressBar'");
    target.progressBar = finder.<AVLoadingIndicatorView>castView(view, R.id.progress_loadMore, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.rcBottomView = null;
    target.youTubePlayerView = null;
    target.progressBar = null;
  }
}
