/*
 * Holds keyed values with absolute expiry times and calls the values' ICacheable hooks: onPut when
 * stored, onGet when read, and onRemove when dropped, whose flag is false on the paths documented
 * as keeping data. Expired entries leave lazily in get and in bulk in reap, which a daemon Timer
 * runs every reapCycle milliseconds unless paused. All state changes are synchronized on the
 * cache, so the timer thread's reap and callers' gets and puts never overlap. A typical order is
 * construct, set factory, TTL and limits, then init; destroy ends the reaper and empties the
 * cache.
 */
package com.cyvotia.app734538.cache;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Cache whose entries live for a time to live. Entries are kept in access order, so eviction
 * beyond the entry and byte limits drops the least recently used first; -1 disables a limit.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>>
{
	/**
	 * expires is an absolute time in milliseconds; Long.MAX_VALUE marks an entry that never
	 * expires.
	 */
	private static final class Entry<E>
	{
		final E value;
		final long expires;

		Entry(E value, long expires)
		{
			this.value = value;
			this.expires = expires;
		}
	}

	protected Context context;

	/**
	 * Built in access order (the true in the constructor), so every get moves a key to the end and
	 * iteration starts at the least recently used.
	 */
	private final LinkedHashMap<K, Entry<E>> entries;
	/**
	 * The one- and two-argument constructors pass -1, meaning no entry limit.
	 */
	private final int maxCapacity;
	private long maxCapacityBytes = -1;
	private long defaultTTL = -1;
	private long reapCycle = -1;
	private boolean paused;
	private Timer reaper;
	private ICacheableFactory<K, E> objectFactory;

	public TTLCache(Context context)
	{
		this(context, 16, -1);
	}

	public TTLCache(Context context, int initialCapacity)
	{
		this(context, initialCapacity, -1);
	}

	public TTLCache(Context context, int initialCapacity, int maxCapacity)
	{
		this.context = context;
		this.maxCapacity = maxCapacity;
		entries = new LinkedHashMap<K, Entry<E>>(initialCapacity, 0.75f, true);
	}

	/**
	 * Replaces the context handed to every hook and restarts the reaper with the current settings.
	 */
	public synchronized void init(Context context)
	{
		this.context = context;
		schedule();
	}

	/**
	 * Stops the reaper and releases every entry without deleting its data.
	 */
	public synchronized void destroy(Context context)
	{
		reapCycle = -1;
		schedule();
		clear();
	}

	/**
	 * A missing entry is built by the object factory, if one is set; an expired one is dropped
	 * first. Null when there is none or its onGet fails.
	 */
	public synchronized E get(K key)
	{
		Entry<E> entry = entries.get(key);
		// Expiry is also checked on read, so a stale value is never returned between reaps.
		if (entry != null && entry.expires < System.currentTimeMillis())
		{
			entries.remove(key);
			entry.value.onRemove(context, true);
			entry = null;
		}
		E value = entry != null ? entry.value : null;
		// A factory-built value is stored with the default TTL and must still pass onGet below.
		if (value == null && objectFactory != null)
		{
			value = objectFactory.create(key);
			put(key, value);
		}
		// When onGet refuses, null is returned but the entry stays cached.
		return value != null && value.onGet(context) ? value : null;
	}

	public boolean put(K key, E object)
	{
		return put(key, object, defaultTTL);
	}

	/**
	 * A ttl below zero never expires. The entry is stored even when onPut reports false (a new
	 * ImageCacheRef has nothing to save yet); only an ISuicidal that is dead is refused.
	 */
	public synchronized boolean put(K key, E object, long ttl)
	{
		if (object instanceof ISuicidal && ((ISuicidal) object).isDead())
			return false;
		// With ttl 60000 stored at time t, the entry expires at t + 60000; any negative ttl never
		// expires. The return value is onPut's answer, not whether the entry was stored.
		Entry<E> old = entries.put(key, new Entry<E>(object, ttl < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + ttl));
		// Re-putting the same object does not release it; a different object it replaces is
		// released with false.
		if (old != null && old.value != object)
			old.value.onRemove(context, false);
		return object.onPut(context, key);
	}

	/**
	 * Releases every entry without deleting its data.
	 */
	public synchronized void clear()
	{
		for (Entry<E> entry : entries.values())
			entry.value.onRemove(context, false);
		entries.clear();
	}

	/**
	 * A copy, so callers may get() while iterating it.
	 */
	public synchronized Set<K> keySet()
	{
		return new LinkedHashSet<K>(entries.keySet());
	}

	public synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory)
	{
		this.objectFactory = objectFactory;
	}

	public synchronized void setDefaultTTL(long defaultTTL)
	{
		this.defaultTTL = defaultTTL;
	}

	public synchronized void setMaxCapacityBytes(long maxCapacityBytes)
	{
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Milliseconds between reaps; -1 for none.
	 */
	public synchronized void setReapCycle(long reapCycle)
	{
		this.reapCycle = reapCycle;
		schedule();
	}

	public synchronized void pause()
	{
		paused = true;
		schedule();
	}

	public synchronized void resume()
	{
		paused = false;
		schedule();
	}

	private void schedule()
	{
		// Any old timer is always cancelled first, so at most one reaper exists; callers hold the
		// cache lock.
		if (reaper != null)
			reaper.cancel();
		reaper = null;
		if (reapCycle > 0 && !paused)
		{
			// A daemon timer does not keep the process alive; its first reap comes one full cycle
			// after scheduling.
			reaper = new Timer("TTLCache reaper", true);
			reaper.schedule(new TimerTask()
			{
				public void run()
				{
					reap();
				}
			}, reapCycle, reapCycle);
		}
	}

	/**
	 * Removes the expired entries, then evicts the least recently used beyond the limits.
	 */
	protected synchronized void reap()
	{
		// The first pass drops expired entries and, only when a byte limit is set, adds up the
		// sizes of those that remain.
		long now = System.currentTimeMillis();
		long bytes = 0;
		Iterator<Entry<E>> it = entries.values().iterator();
		while (it.hasNext())
		{
			Entry<E> entry = it.next();
			if (entry.expires < now)
			{
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the pass.
				it.remove();
				entry.value.onRemove(context, true);
			}
			else if (maxCapacityBytes >= 0)
				bytes += entry.value.getSizeInBytes(context);
		}
		it = entries.values().iterator();
		// Evicts from the least recently used end until both limits hold. With maxCapacity 2 and
		// A, B, C last read in that order, A goes. With a 100-byte limit and sizes 60 then 50, the
		// first goes and 50 remain.
		while (it.hasNext() && ((maxCapacity >= 0 && entries.size() > maxCapacity) || (maxCapacityBytes >= 0 && bytes > maxCapacityBytes)))
		{
			E value = it.next().value;
			if (maxCapacityBytes >= 0)
				bytes -= value.getSizeInBytes(context);
			it.remove();
			value.onRemove(context, true);
		}
	}
}
