/*
 * Exercises ApiManager's GET and POST calls from end to end through a listener that logs every
 * callback as a string into the shared `calls` list. Each request is started with a fresh listener
 * from `record()`, and `expect` then blocks until that request has logged its outcome and its
 * completion. The sequence covers a search whose keyword is full of characters that need encoding,
 * a user call made before and after `loginAs`, an error code and message taken from the JSON
 * reply, and a bare 404 on a file path.
 */
package com.welrozo.hss.http;

import static org.junit.Assert.assertEquals;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.entity.CommonListEntity;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiManagerTest extends AppTestCase {

    private final ApiManager api = ApiManager.getInstance();
    /**
     * Written by the listener callbacks and read by `expect`; `record()` empties it, so each
     * request's entries are checked on their own.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Logs `onNext` as the list total for a CommonListEntity, the mobile for UserData, or the
     * value itself otherwise, and logs `onError` as "code message". The base listener's `onError`
     * runs before the entry is added.
     */
    private <T> SubscriberListener<T> record() {
        calls.clear();
        return new SubscriberListener<T>() {
            @Override
            public void onNext(T data) {
                calls.add("next " + (data instanceof CommonListEntity ? ((CommonListEntity) data).getTotal()
                        : data instanceof UserData ? ((UserData) data).getMobile() : data));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                calls.add(e.getCode() + " " + e.getMessage());
            }

            @Override
            public void onCompleted() {
                calls.add("completed");
            }
        };
    }

    /**
     * Waits until exactly two entries exist, then requires `first` followed by "completed". In the
     * failing cases this also proves that `onCompleted` is called after `onError`.
     */
    private void expect(String first) {
        waitFor(first, () -> calls.size() == 2);
        assertEquals(List.of(first, "completed"), calls);
    }

    @Test
    public void signAndTokenReachStandInAndFailuresReachOnError() {
        Map<String, Object> params = new HashMap<>();
        // The keyword mixes non-ASCII text with +, &, = and %, which must be encoded both in a
        // query string and in a form body. The GET and the POST must both come back with a total
        // of 0.
        params.put("keyword", "课堂 a+b&c=d%");
        params.put("page", 1);
        api.requestGet(app(), "v1/article/search", CommonListEntity.class, params, record());
        expect("next 0");
        api.requestPost(app(), "v1/article/search", CommonListEntity.class, params, record());
        expect("next 0");

        // There is no login yet, so this call must end in code 401, and the same message must also
        // appear as a toast.
        api.requestPost(app(), "v1/user/detail", UserData.class, null, record());
        expect("401 请先登录");
        assertEquals("请先登录", toast());
        // Once logged in, the same request succeeds, and the returned user's mobile equals the
        // number passed to `loginAs`.
        loginAs("13800000002");
        api.requestPost(app(), "v1/user/detail", UserData.class, null, record());
        expect("next 13800000002");

        params.put("id", "999");
        api.requestGet(app(), "v1/article/detail", ArticleItem.class, params, record());
        expect("404 文章不存在");
        // This path returns no JSON envelope, so the failure text is the app's
        // `text_api_server_error` string formatted with the HTTP status 404.
        api.requestGet(app(), "uploads/missing.png", Object.class, null, record());
        expect("404 " + app().getString(R.string.text_api_server_error, 404));
    }
}
