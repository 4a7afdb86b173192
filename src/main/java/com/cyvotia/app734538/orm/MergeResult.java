/*
 * Counters filled by EntityMerger.merge; each count stays 0 when its step is skipped.
 */
package com.cyvotia.app734538.orm;

public final class MergeResult {
	public int processed;
	public int created;
	public int updated;
	public int deleted;
}
