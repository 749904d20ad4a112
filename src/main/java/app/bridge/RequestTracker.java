/*
 * Holds a list of active requests, a queue of requests waiting to be removed, and a pending
 * counter that RequestCompletionTask decrements. dispatchAll makes one completion task per active
 * request.
 */
package app.bridge;

import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import threading.ThreadUtils;

public final class RequestTracker {

    public static RequestTracker instance;

    public final ArrayList<Request> activeRequests = new ArrayList<>();

    public final ArrayList<Request> removedRequests = new ArrayList<>();

    public final Object listener = new Object();

    public int pendingCount;

    public RequestTracker() {
        new CopyOnWriteArrayList<>();
    }

    public final void dispatchAll() {
        for (var request : this.activeRequests) {
            var task = new RequestCompletionTask(this, request);
            // On the main looper the task goes to the shared executor; on any other thread it runs
            // inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadUtils.executor.execute(task);
            } else {
                task.run();
            }
        }
    }
}
