package com.welrozo.hss.http.subscribers;

import android.content.Context;

import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.util.Utility;

/**
 * Receives one request's result on the main thread: onNext with the parsed data (null when the
 * reply has none) or onError, then onCompleted.
 */
public abstract class SubscriberListener<T> {

    private Context context;

    /**
     * Set by ApiManager: the context the default onError shows its toast in.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void onNext(T t);

    public void onError(ApiException e) {
        Utility.shortToast(context, e.getMessage());
    }

    public void onCompleted() {
    }
}
