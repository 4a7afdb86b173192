package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.session.ISessionTransport;
import com.cyvotia.app734538.session.NewDownload;
import com.cyvotia.app734538.session.Session;
import com.cyvotia.app734538.session.SessionQueue;
import com.cyvotia.app734538.session.SessionType;
import com.cyvotia.app734538.session.transport.UrlSessionTransport;

/**
 * Queues session records, saves them locally and sends them on a background daemon thread.
 */
public class SessionSystem extends BaseSystem {
    private SessionQueue queue;
    private ISessionTransport transport;
    private Sender sender = null;
    private long lastTime = -1;

    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    public final void clear(Context context) {
        if (queue != null) {
            queue.destroy(context);
        }
    }

    @Override
    synchronized protected boolean doOnCreate(Context context) throws Exception {
        // Stored sessions are restored by onSessionStart, which follows; restoring them here too
        // would queue them twice.
        queue = new SessionQueue();

        UrlSessionTransport t = new UrlSessionTransport();
        t.init(context);

        transport = t;

        if (sender != null) {
            sender.finish();
        }
        sender = new Sender(context);
        // A daemon thread, so it does not keep the process alive on its own.
        sender.setDaemon(true);
        sender.start();

        NewDownload nd = new NewDownload();
        // Enqueued while no record exists or the stored one is not marked sent.
        if (!nd.exists(context) || (nd.restore(context) && nd.shouldSend())) {
            nd.save(context);
            queue.enqueue(nd);
            sender.wake();
        }
        return true;
    }

    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);
        onSessionStart(context);
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        if (sender != null) {
            sender.finish();
            sender = null;
        }
    }

    /**
     * Must run after doOnCreate, because queue and sender are assigned there.
     */
    public void onSessionStart(Context context) throws Exception {
        queue.restore(context);

        long now = System.currentTimeMillis();

        // at most one open session every 10 seconds
        if (now - lastTime > 10000L) {
            // lastTime starts at -1, so the first call always opens a session. For calls at t,
            // t+8000 and t+12000 ms, only the first and third open one. A gap of exactly 10000 ms
            // opens nothing.
            lastTime = now;

            Session s = new Session(SessionType.OPEN);
            s.start();
            s.save(context);
            queue.enqueue(s);
        }
        // The sender is woken even when nothing was enqueued, so restored records get a send pass.
        sender.wake();
    }

    private final class Sender extends Thread {
        private Context context;
        private boolean running = true;

        public Sender(Context context) {
            super("Session Sender");
            this.context = context;
        }

        @Override
        public void run() {
            while (running) {
                // Running is rechecked per item, so finish stops the loop after the current
                // session.
                while (!queue.isEmpty() && running) {
                    Session s = queue.dequeue();

                    // The session has already been dequeued. If send fails or returns false, its
                    // local record is not destroyed, and it is not put back on the queue here.
                    if (transport != null && s.shouldSend()) {
                        try {
                            LogSystem.getLogger().info("Recording session of type [" + s.getSessionType() + "] " + s.getStartTimeMS());
                            if (transport.send(context, s)) {
                                if (s.destroy(context)) {
                                    LogSystem.getLogger().info("Destroyed local session record " + s.getStartTimeMS());
                                }
                            }
                        } catch (Exception e) {
                            ErrorHandler.handleSimpleWarning("Failed to record session", e);
                        }
                    } else {
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }
                // finished processing the queue, so sleep until more messages
                // show up
                synchronized (this) {
                    // Running and the queue are rechecked under the lock that finish and wake take,
                    // so a finish or a session that lands before wait is seen and the thread does
                    // not block.
                    if (running && queue.isEmpty()) {
                        try {
                            this.wait();
                            // we woke up due to a messages and/or cancellation
                        } catch (InterruptedException e) {
                            // interrupted: ignore
                        }
                    }
                }
            }
        }

        /**
         * Clears the flag and notifies under the lock, so a waiting sender wakes and leaves its
         * loop.
         */
        public synchronized void finish() {
            running = false;
            this.notifyAll();
        }

        public synchronized void wake() {
            this.notifyAll();
        }
    }


    public int getSessionQueueSize() {
        return this.queue.size();
    }

    /**
     * True from the moment the sender is created until finish is called.
     */
    public final boolean isRunning() {
        return sender != null && sender.running;
    }
}
