package com.galrelor.Handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs queued Runnables on its looper, a time slice per message: when a slice runs out the rest
 * waits for the next message, so the looper is never held for long. Two queues, async (what 1)
 * and sync (what 2), each woken through its own IPoster.
 */
final class HandlerPoster extends Handler {

    static final int ASYNC = 1;
    static final int SYNC = 2;

    private final int mMaxMillisInsideHandleMessage;
    private final Dispatcher mAsyncDispatcher;
    private final Dispatcher mSyncDispatcher;

    HandlerPoster(Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        mMaxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        mAsyncDispatcher = new Dispatcher(new AsyncPoster(this));
        mSyncDispatcher = new Dispatcher(new SyncPoster(this));
    }

    private void sendMessage(int what) {
        if (!sendMessage(obtainMessage(what))) {
            throw new IllegalStateException("Could not send handler message");
        }
    }

    void async(Runnable runnable) {
        mAsyncDispatcher.offer(runnable);
    }

    void sync(Runnable runnable) {
        mSyncDispatcher.offer(runnable);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ASYNC) {
            mAsyncDispatcher.dispatch();
        } else if (msg.what == SYNC) {
            mSyncDispatcher.dispatch();
        } else {
            super.handleMessage(msg);
        }
    }

    interface IPoster {
        void sendMessage();
    }

    private class Dispatcher {

        private final Queue<Runnable> mQueue = new LinkedList<>();
        private final IPoster mPoster;
        private boolean mActive;

        Dispatcher(IPoster poster) {
            mPoster = poster;
        }

        void offer(Runnable runnable) {
            synchronized (mQueue) {
                mQueue.offer(runnable);
                if (!mActive) {
                    mActive = true;
                    mPoster.sendMessage();
                }
            }
        }

        void dispatch() {
            long start = SystemClock.uptimeMillis();
            while (true) {
                Runnable runnable;
                synchronized (mQueue) {
                    runnable = mQueue.poll();
                    if (runnable == null) {
                        mActive = false;
                        return;
                    }
                }
                runnable.run();
                if (SystemClock.uptimeMillis() - start >= mMaxMillisInsideHandleMessage) {
                    // Slice used up: continue on the next message
                    mPoster.sendMessage();
                    return;
                }
            }
        }
    }

    private static class AsyncPoster implements HandlerPoster.IPoster {
        final HandlerPoster poster;

        AsyncPoster(HandlerPoster poster) {
            this.poster = poster;
        }

        /**
         * Passes ASYNC to the owning poster; SyncPoster passes SYNC.
         */
        public void sendMessage() {
            this.poster.sendMessage(ASYNC);
        }
    }

    private static class SyncPoster implements HandlerPoster.IPoster {
        final HandlerPoster poster;

        SyncPoster(HandlerPoster poster) {
            this.poster = poster;
        }

        /**
         * Same as AsyncPoster, but passes SYNC instead of ASYNC.
         */
        public void sendMessage() {
            this.poster.sendMessage(SYNC);
        }
    }
}
