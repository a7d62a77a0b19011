package com.welrozo.hss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: each test gets a fresh API stand-in on this machine, and the app is
 * pointed at it through the hss.api.host property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected String host;

    @Before
    public void startStandIn() throws Exception {
        // DbUtil keeps its services for the JVM's life; each test's app opens a database of its own.
        for (String name : new String[]{"chatService", "messageService"}) {
            Field field = DbUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        MyApplication.needReloadChat = false;
        host = ApiStandIn.start();
        System.setProperty("hss.api.host", host);
    }

    @After
    public void stopStandIn() {
        // ButterKnife re-enables clicks through a posted task, which must not leak into the next test.
        idle();
        ApiStandIn.stop();
        System.clearProperty("hss.api.host");
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper's due tasks, as the app's main thread would. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as replies from the stand-in arrive. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the app's API layer and stores the user as LoginActivity does. */
    protected void loginAs(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", 1);
        map.put("password", "123456");
        ApiManager.getInstance().requestPost(app(), false, "common/member/login", UserData.class, map, new SubscriberListener<UserData>() {
            @Override
            public void onNext(UserData userData) {
                Utility.setUserData(app(), userData);
            }
        });
        waitFor("login of " + mobile, () -> Utility.isLogin(app()));
    }

    /** Idles the main looper until every request sent so far has been answered and delivered. */
    protected void waitForReplies() throws Exception {
        Field field = ApiManager.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) field.get(ApiManager.getInstance())).dispatcher();
        waitFor("replies", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        idle();
    }

    /** The text of the latest toast, or null. */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
