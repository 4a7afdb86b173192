/*
 * Stops an adapter from reloading while its list moves and replays one held-back reload when the
 * list comes to rest.
 */
package com.cyvotia.app734538.feed;

import android.widget.AbsListView;

/**
 * Holds back adapter reloads while the list scrolls and does a pending one when it comes to rest.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {
	private final AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Reloads are allowed again as soon as the list is idle; any other state, touch
			// scrolling or a fling, blocks them.
			adapter.setCanReload(true);
			if (adapter.isPendingReload()) {
				// The pending flag is cleared before notifying, so the refresh that follows is not
				// counted as pending again.
				adapter.clearReloadPending();
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.setCanReload(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
