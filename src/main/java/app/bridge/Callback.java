/*
 * Two-outcome result listener: a call ends in either a result or an ApiError.
 */
package app.bridge;

public interface Callback<T> {
    void onSuccess(T result);
    void onError(ApiError error);
}
