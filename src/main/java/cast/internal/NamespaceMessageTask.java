/*
 * Delivers one message to the callback registered for its namespace on the client. It reads the
 * callback map under that map's own lock and invokes the callback outside the lock, so the
 * callback does not run while holding it.
 */
package cast.internal;

public final class NamespaceMessageTask
  implements Runnable
{
  public final CastClient client;
  public final String namespace;
  public final String message;
  
  @Override
  public final void run()
  {
    ad.e_2.d_2 callback;
    synchronized (client.messageReceivedCallbacks)
    {
      callback = (ad.e_2.d_2)client.messageReceivedCallbacks.get(namespace);
    }
    // A namespace with no registered callback is not an error here; the message is only logged at
    // debug level and dropped.
    if (callback != null) {
      callback.onMessageReceived(client.castDevice, namespace, message);
    } else {
      CastClient.LOG.debug("Discarded message for unknown namespace '%s'", new Object[] { namespace });
    }
  }
  
  public NamespaceMessageTask(CastClient client, String namespace, String message)
  {
    this.client = client;
    this.namespace = namespace;
    this.message = message;
  }
}
