/*
 * Launches an application on a cast device: the call carries an application id and a session id
 * and, when executed, passes both, with itself as the result receiver, to the CastClient.
 */
package cast;

import cast.internal.CastClient;
import cast.internal.StatusResultAdapter;

public final class ApplicationLaunchCall extends StatusResultAdapter {
    public final String applicationId;
    public final String sessionId;

    @Override
    public final void execute(api.Api.Client client) {
        CastClient castClient = (CastClient)client;
        try {
            castClient.launchApplication(applicationId, sessionId, this);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Bad arguments or a bad client state end the call through fail() instead of escaping
            // execute.
            fail();
        }
    }

    public ApplicationLaunchCall(api.ClientCallbacks callbacks, String applicationId, String sessionId) {
        super(callbacks);
        this.applicationId = applicationId;
        this.sessionId = sessionId;
    }
}
