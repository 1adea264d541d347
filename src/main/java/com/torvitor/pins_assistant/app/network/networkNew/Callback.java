/*
 * Receives Ant's results, and only onSuccess is required. For each request Ant calls onSuccess or
 * onAppError, then onComplete once.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

/**
 * Result hooks of a request run by {@link Ant}. All hooks run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * The unwrapped data of a successful response (or the whole response for the
     * "ForWholeResponse" calls).
     */
    public abstract void onSuccess(T data);

    /**
     * A failed response, or a network failure wrapped as a failed response. Return true when the
     * error has been handled here; false lets Ant show the response's message.
     */
    public boolean onAppError(HttpResponse<Object> response) {
        // By default the error is left to Ant, which toasts it when it has a context.
        return false;
    }

    /**
     * Called once after every request, whatever its result.
     */
    public void onComplete() {
    }
}
