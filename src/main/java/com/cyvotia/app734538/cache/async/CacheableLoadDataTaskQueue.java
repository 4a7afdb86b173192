package com.cyvotia.app734538.cache.async;

import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

/**
 * Runs loads one at a time. A daemon thread takes each task, runs it as an AsyncTask and blocks
 * until it finishes before taking the next.
 */
public final class CacheableLoadDataTaskQueue<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{
	private ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>> queue;

	private volatile boolean running;

    private AsyncCacheableLoadTask<T, K, C> asyncTask;

    private volatile Runner runner;
    /**
     * Set when the runner loop exits. AsyncTTLCache.get checks it and calls start again.
     */
    private volatile boolean dead;

	public CacheableLoadDataTaskQueue()
	{
        running = false;
        dead = false;
		queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>>();
	}
	
	/**
	 * start() must have run first, because runner is null before that. notifyAll wakes a runner
	 * that is waiting for work.
	 */
	public final boolean enqueue(CacheableLoadDataTask<T, C, K> item)
	{
        synchronized (runner)
        {
            boolean added = queue.add(item);
            runner.notifyAll();
            return added;
        }
	}
	
	public final void start()
	{
		// Stopping any current runner first lets start double as a restart.
		stop();

        runner = new Runner();
        // As a daemon thread, the runner does not keep the process alive.
        runner.setDaemon(true);
        // Set before the thread starts, so a stop() right after start() stops this runner.
        running = true;
        dead = false;
		runner.start();
	}

    /**
     * Returns true if this thread is no longer running (crashed, or for some other reason)
     *
     * @return True if dead, false if running
     */
    public boolean isDead()
    {
        return dead;
    }
	
	public final void stop()
	{
        if (running)
        {
            synchronized (runner)
            {
                running = false;
                // Drops pending tasks and cancels the load in progress.
                cancelAll();
                runner.notifyAll();
            }
        }
	}
	
	public final void cancelLast() {
		if (asyncTask != null)
			asyncTask.cancel(true);
	}
	
	public final void cancelAll() {
		queue.clear();
		cancelLast();
	}

    private final class Runner extends Thread
    {

        public Runner()
        {
            super("CacheableLoadDataTaskQueue");
        }

        @Override
        public void run()
        {
            CacheableLoadDataTask<T, C, K> task;

            // A runner replaced by a restart ends its loop, so only the current one takes tasks.
            while (running && runner == this)
            {
                while (runner == this && !queue.isEmpty())
                {
                    task = queue.poll();

                    asyncTask = new AsyncCacheableLoadTask<T, K, C>();
                    asyncTask.execute(task);

                    try
                    {
                        // Blocks until this load finishes, which keeps loads serialized. A
                        // cancellation from cancelLast ends the wait, and the loop moves on.
                        asyncTask.get();
                    } catch (InterruptedException e)
                    {
                    } catch (CancellationException e)
                    {
                    } catch (ExecutionException e)
                    {
                        ErrorHandler.handleException(e);
                    } catch (Exception e)
                    {
                        ErrorHandler.handleException(e);
                    }
                }

                if (running)
                {
                    synchronized (this)
                    {
                        // Rechecked under the lock stop() and enqueue() hold. A stop or a task that
                        // lands between the checks therefore cannot leave this thread waiting forever.
                        if (running && runner == this && queue.isEmpty())
                            try
                            {
                                wait();
                            } catch (InterruptedException e)
                            {
                            }
                    }
                }
            }

            // Lets isDead report that this thread has exited, unless a newer runner has taken over.
            if (runner == this)
                dead = true;
        }
    }

}
