/*
 * Completion listener for a player content change. On success it tags the context's JSON object
 * with the sub-event and the player type's name, sends it through the shared client as
 * playerContentChange, and reports Boolean.TRUE to the context callback. On error it closes the
 * client's open socket channel and forwards the error.
 */
package app.bridge;

import lombok.RequiredArgsConstructor;
import org.json.JSONObject;
import player.PlayerTypes;
import transport.SocketChannel;

@RequiredArgsConstructor
public final class PlayerContentCallback implements Callback<Boolean> {

    public final ContentChangeContext context;

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(final Boolean result) {
        var ctx = this.context;
        var controller = ctx.controller;
        JSONObject object = ctx.object;
        try {
            object.put("subEvent", "CHANGEPLAYINGCONTENT");
            object.put("playerType", PlayerTypes.nameOf(controller.playerType));
        } catch (final Exception e) {
            // If either put throws, nothing is sent and the context callback is never called.
            return;
        }
        PlayerController.client.send(object, "playerContentChange");
        var callback = ctx.callback;
        if (callback != null) {
            callback.onSuccess(Boolean.TRUE);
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
                socket.setErrorListener(new ShutdownOnErrorHandler(client));
                socket.close();
            }
        }
        var ctx = this.context;
        var callback = ctx.callback;
        if (callback != null) {
            callback.onError(error);
        }
    }
}
