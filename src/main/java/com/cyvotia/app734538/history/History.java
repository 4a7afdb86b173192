/*
 * Keeps a bounded back-navigation trail in which the current location is held apart from a stack
 * of earlier ones. Each add pushes the old current entry onto the stack and makes the new one
 * current, and previous pops the top entry back into the current slot. size counts the stack plus
 * the current entry, and add trims the stack from the bottom against maxHistory.
 */
package com.cyvotia.app734538.history;

import java.util.Stack;

public class History {

	private int maxHistory = 10;
	private final HistoryLocation holder = new HistoryLocation();
	private Stack<HistoryLocation> history = new Stack<HistoryLocation>();
	private HistoryLocation lastLocation;

	public HistoryLocation add(String url, String section, int view) {
		// Discard the oldest entries
		while (size() >= maxHistory) {
			// firstElement is the bottom of the stack, the earliest entry pushed.
			history.remove(history.firstElement());
		}
		HistoryLocation loc = new HistoryLocation();
		loc.url = url;
		loc.view = view;
		loc.section = section;
		if (lastLocation != null) {
			history.add(lastLocation);
		}
		lastLocation = loc;
		return loc;
	}

	public HistoryLocation previous() {
 		// The popped entry replaces the current one, which is dropped and cannot be returned to.
 		return history.size() == 0 ? null : (lastLocation = history.pop());
	}

	public HistoryLocation peekPrevious() {
		return history.size() == 0 ? null : history.peek();
	}

	public final int size() {
		return history.size() + ((lastLocation == null) ? 0 : 1);
	}

	/**
	 * The shared holder is reused for the lookup; synchronized keeps another caller from
	 * overwriting its url before the comparison runs.
	 */
	public final synchronized boolean contains(String url) {
		holder.url = url;
		return contains(holder);
	}

	public final boolean contains(HistoryLocation location) {
		// Stacked entries are matched with HistoryLocation.equals, while the current entry is
		// matched only by url.
		return history.contains(location) ? true : (lastLocation == null ? false : lastLocation.url.equals(location.url));
	}

	public final int getMaxHistory() {
		return maxHistory;
	}

	public final void setMaxHistory(int maxHistory) {
		this.maxHistory = maxHistory;
	}
}
