/*
 * Runnable that turns a raw reply into one callback call. A non-null error response map becomes
 * onError with an ApiError built from its code. Otherwise a Map result is converted to
 * ApplicationInfo, and any other result is passed to onSuccess unchanged.
 */
package app.bridge;

import java.util.Map;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class MapResponseTask implements Runnable {

    public final Map response;
    public final Callback callback;
    public final Object rawResult;

    @SuppressWarnings("NullableProblems")
    @Override
    public final void run() {
        final var callback = this.callback;
        var response = this.response;
        if (response != null) {
            // Stays -1 when the code is absent, of another type, or a String that Long.parseLong
            // rejects, since the empty catch swallows that failure; "42" and 42 both give 42L.
            long code = -1;
            try {
                var rawCode = response.get("code");
                if (rawCode instanceof String) {
                    code = Long.parseLong((String) rawCode);
                } else if (rawCode instanceof Integer) {
                    code = (long) (Integer) rawCode;
                } else if (rawCode instanceof Long) {
                    code = (long) rawCode;
                }
            } catch (final Exception ignored) {
            }
            callback.onError(ApiError.fromResponse(code, response));
        } else {
            var rawResult = this.rawResult;
            if (rawResult instanceof Map) {
                final ApplicationInfo info;
                try {
                    //noinspection unchecked
                    info = ApplicationInfo.fromMap((Map<String, Object>) rawResult);
                } catch (final NullPointerException | ClassCastException ex) {
                    // A map with missing or mistyped fields ends in onError instead of onSuccess,
                    // with the map's text in the message.
                    callback.onError(ApiError.unexpected("Unexpected response: " + rawResult.toString()));
                    return;
                }
                callback.onSuccess(info);
            } else {
                callback.onSuccess(this.rawResult);
            }
        }
    }
}
