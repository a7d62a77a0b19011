package com.welrozo.hss;

import com.welrozo.hss.http.exception.ApiException;

/**
 * Tells a caller how a request it started ended.
 */
public interface CommonCallBack {

    void onNext(Object result);

    void onError(ApiException e);
}
