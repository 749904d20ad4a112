/*
 * Completion listener that reports Boolean.TRUE to an optional delegate on success, whatever
 * result it receives. On error it first closes the shared client's open socket channel, then
 * passes the error on.
 */
package app.bridge;

import lombok.AllArgsConstructor;
import transport.SocketChannel;

@AllArgsConstructor
public final class CloseChannelCallback implements Callback<Boolean> {

    public final PlayerController owner;

    public final Callback delegate;

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(final Boolean result) {
        var delegate = this.delegate;
        if (delegate != null) {
            delegate.onSuccess(Boolean.TRUE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onError(final ApiError error) {
        var client = PlayerController.client;
        var channel = client.channel;
        if (channel != null) {
            var socket = (SocketChannel) channel;
            if (socket.isOpen()) {
                // The handler is installed before close, so a later error reported by the channel
                // runs ShutdownOnErrorHandler and resets the client's connection state.
                socket.setErrorListener(new ShutdownOnErrorHandler(client));
                socket.close();
            }
        }
        var delegate = this.delegate;
        if (delegate != null) {
            delegate.onError(error);
        }
    }
}
