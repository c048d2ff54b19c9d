/*
 * Holds Runnables while paused and posts them in queue order once running, so work queued between
 * onPause and onResume runs only after resume.
 */
package io.elteza.finlyapp.utils;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Queues function executions and posts them to the handler while running.
 */
public class FunctionQueueHandler {

    ArrayList<Runnable> queueList = new ArrayList<Runnable>();
    /**
     * The no-argument Handler binds to the creating thread's Looper, so construct this on such a
     * thread.
     */
    Handler handler = new Handler();
    boolean isRunning = false;

    public void onResume() {
        isRunning = true;
        executeQueue();
    }

    public void onPause() {
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void queueExecution(Runnable runnable) {
        queueList.add(runnable);
        if (isRunning)
            executeQueue();
    }

    public void cancelExecution(Runnable runnable) {
        // Removes only runnables that are still queued, not ones already posted.
        queueList.remove(runnable);
    }

    public void executeQueue() {
        for (Runnable runnable : queueList)
            handler.post(runnable);
        queueList.clear();
    }
}
