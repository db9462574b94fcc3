/*
 * Queues runnables and drains them during the main looper's idle moments. post adds to the list
 * and registers the idle handler when the list was empty. Each idle callback runs the oldest
 * runnable, then registers again while work remains.
 */
package com.eldatia.mobile_mall.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runs posted work on the main thread one piece at a time, each when the main thread is idle, in
 * the order posted.
 */
public class DeferredHandler {
    private final LinkedList<Runnable> mQueue = new LinkedList<>();
    private final MessageQueue mMessageQueue = Looper.getMainLooper().getQueue();
    private final Impl mHandler = new Impl();

    /**
     * Handler bound to the main looper that also acts as the idle handler; both entry points take
     * the oldest runnable.
     */
    private class Impl extends Handler implements MessageQueue.IdleHandler {
        Impl() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Runnable r;
            synchronized (mQueue) {
                if (mQueue.isEmpty()) {
                    return;
                }
                r = mQueue.removeFirst();
            }
            // Runs outside the lock so other threads can post or cancel while it works.
            r.run();
            synchronized (mQueue) {
                scheduleNextLocked();
            }
        }

        @Override
        public boolean queueIdle() {
            handleMessage(null);
            // Returning false removes this idle handler after one item, so only one runnable runs
            // per idle pass. scheduleNextLocked registers it again when more work is queued.
            return false;
        }
    }

    public void post(Runnable runnable) {
        synchronized (mQueue) {
            mQueue.add(runnable);
            // Only the first item of an empty queue registers the idle handler; later items are
            // reached through the re-registration after each run.
            if (mQueue.size() == 1) {
                scheduleNextLocked();
            }
        }
    }

    public void cancel() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    private void scheduleNextLocked() {
        if (!mQueue.isEmpty()) {
            mMessageQueue.addIdleHandler(mHandler);
        }
    }
}
