/*
 * Runnable created per active request. For a finished request it decrements the tracker's pending
 * count. When the count reaches zero or below, it removes from activeRequests each request queued
 * in removedRequests, holding the tracker's lock.
 */
package app.bridge;

import java.util.ArrayList;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class RequestCompletionTask implements Runnable {

    public final RequestTracker tracker;

    public final Request request;

    @Override
    public final void run() {
        if (!this.request.isDone()) {
            return;
        }
        var tracker = this.tracker;
        if (--tracker.pendingCount <= 0) {
            synchronized (tracker) {
                if (!tracker.removedRequests.isEmpty()) {
                    var activeRequests = tracker.activeRequests;
                    var removedRequests = tracker.removedRequests;
                    // Iterating a copy allows removing from removedRequests inside the loop;
                    // entries not found in activeRequests stay queued.
                    var requests = new ArrayList<>(removedRequests);
                    for (var rq : requests) {
                        if (activeRequests.remove(rq)) {
                            removedRequests.remove(rq);
                        }
                    }
                }
            }
        }
    }
}
