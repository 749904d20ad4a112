/*
 * Channel error listener that resets a client to a disconnected state. It shuts down and drops the
 * worker's executor, marks the worker stopped, clears the channel and connected flag, empties the
 * message queue and current message, and clears reconnecting.
 */
package app.bridge;

import java.util.concurrent.ExecutorService;

import events.ErrorListener;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class ShutdownOnErrorHandler implements ErrorListener {

    public final AdvertisingIdHelper client;

    // Resets the client's connection state once the channel reports an error.
    @Override
    public final void onError(final Exception e) {
        var client = this.client;
        var worker = client.worker;
        ExecutorService executor = worker.executor;
        if (executor != null) {
            executor.shutdown();
            worker.executor = null;
        }
        worker.running = false;
        client.channel = null;
        client.connected = false;
        var messages = client.messages;
        messages.current = null;
        messages.queue.clear();
        if (client.reconnecting) {
            client.reconnecting = false;
        }
    }
}
