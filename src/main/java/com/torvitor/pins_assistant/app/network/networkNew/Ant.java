/*
 * Wraps an Rx request so that its outcome always lands in a Callback on the main thread. run and
 * runForWholeResponse differ only in the handler they give subscribe: run unwraps HttpResponse and
 * sends failures to fail, while the other passes the response through as it is. subscribe counts
 * this Ant's running requests to show and hide the indicator, and each subscriber's finish closes
 * its own request exactly once. fail lets the callback claim an error before the toast is shown.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on Schedulers.io() and reports its result to a {@link Callback} on the main
 * thread: data of a successful response to onSuccess, a failed response or a network failure to
 * onAppError (its message is shown unless onAppError handles it), and always onComplete. With a
 * {@link ProcessIndicator} it is shown while requests of this Ant are running.
 */
public class Ant {
    private static final String TAG = "Ant";

    private final Context context;
    private final ProcessIndicator indicator;
    /**
     * The number of this Ant's requests not yet finished. With two overlapping requests the
     * indicator is shown when the first starts and closed only after the second ends.
     */
    private int running;

    private Ant(Context context, ProcessIndicator indicator) {
        this.context = context;
        this.indicator = indicator;
    }

    /**
     * Shows errors in the activity and drives its progress indicator.
     */
    public static <A extends Activity & ProcessIndicator> Ant build(A activity) {
        return new Ant(activity, activity);
    }

    /**
     * Shows errors in the context, without a progress indicator.
     */
    public static Ant build(Context context) {
        return new Ant(context, null);
    }

    /**
     * Neither shows errors nor progress.
     */
    public static Ant build() {
        return new Ant(null, null);
    }

    /**
     * Creates a new Ant for each call, with the context for error toasts and no indicator.
     */
    public static <T> void fly(Context context, Observable<HttpResponse<T>> observable, Callback<T> callback) {
        build(context).run(observable, callback);
    }

    /**
     * Has no context, so failures are never toasted, but onAppError still sees them.
     */
    public static <R> void flyForWholeResponse(Observable<R> observable, Callback<R> callback) {
        build().runForWholeResponse(observable, callback);
    }

    /**
     * Hands the response's data to onSuccess when the response succeeded.
     */
    public <T> void run(Observable<HttpResponse<T>> observable, final Callback<T> callback) {
        subscribe(observable, callback, new ResponseHandler<HttpResponse<T>>() {
            @Override
            public void handle(HttpResponse<T> response) {
                // success is a Boolean, so a missing flag (null) counts as a failure, just like
                // false.
                if (Boolean.TRUE.equals(response.success)) {
                    callback.onSuccess(response.data);
                } else {
                    fail(callback, response);
                }
            }
        });
    }

    /**
     * Hands the whole response to onSuccess, whatever its success flag: the callers read
     * success / errorInfo themselves.
     */
    public <R> void runForWholeResponse(Observable<R> observable, final Callback<R> callback) {
        subscribe(observable, callback, new ResponseHandler<R>() {
            @Override
            public void handle(R response) {
                callback.onSuccess(response);
            }
        });
    }

    private interface ResponseHandler<R> {
        void handle(R response);
    }

    @SuppressWarnings("unchecked")
    private void fail(Callback<?> callback, HttpResponse<?> response) {
        // The unchecked cast only changes the type argument to fit onAppError's signature; the
        // object stays the same.
        HttpResponse<Object> error = (HttpResponse<Object>) response;
        if (!callback.onAppError(error)) {
            error.errorInfo(context);
        }
    }

    private <R> void subscribe(Observable<R> observable, final Callback<?> callback, final ResponseHandler<R> handler) {
        // The post-increment tests the old value, so only a request that starts while none are
        // running shows the indicator. Without an indicator the count is never touched.
        if (indicator != null && running++ == 0) {
            indicator.processShow();
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<R>() {
                    // A normal response calls finish from both onNext and onComplete, and onError
                    // calls it too. This flag keeps the counter decrement and callback.onComplete
                    // to one per request.
                    private boolean finished;

                    @Override
                    public void onNext(R response) {
                        try {
                            handler.handle(response);
                        } finally {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "request failed", e);
                        try {
                            // A network failure becomes a failed HttpResponse with the default
                            // message, so onAppError handles both kinds of failure the same way
                            // and the toast falls back to that message.
                            HttpResponse<Object> error = new HttpResponse<>();
                            error.success = false;
                            error.message = HttpResponse.DEFAULT_ERROR;
                            fail(callback, error);
                        } finally {
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        finish();
                    }

                    private void finish() {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        if (indicator != null && --running == 0) {
                            indicator.processClose();
                        }
                        callback.onComplete();
                    }
                });
    }
}
