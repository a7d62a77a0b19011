/*
 * Checks how the chat tab's list renders stored chat entries. It stores one sent and one received
 * entry, opens MainActivity on home index 2, and reads each row's view holder to check its text,
 * time label and visibility. It then clicks a FAQ item and a link span, and checks that each one
 * opens CommonWebViewActivity with the expected URL.
 */
package com.welrozo.hss.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.activity.MainActivity;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.fragment.Tab02Fragment;
import com.welrozo.hss.util.DbUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class ChatAdapterTest extends AppTestCase {

    /**
     * Pops the next started activity, so each call checks a new launch; the call fails with a
     * NullPointerException if nothing was started.
     */
    private void assertOpens(MainActivity main, String url) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("extra_webview_url"));
    }

    @SuppressWarnings("unchecked")
    private <T> T holder(RecyclerView rows, int position) {
        // Holders exist only for rows that are laid out, so the row is scrolled into view and the
        // main looper is run for 100 ms before the lookup; the cast is unchecked, so the caller's
        // type must match the row's holder class.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (T) rows.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void chatRowsShowEntriesWithTimesAndOpenLinksAndQuestions() {
        loginAs("13800000001");
        // Entries store seconds: the sent entry is 1800 s old and the received one is 1770 s old.
        long now = System.currentTimeMillis() / 1000;
        String link = host + "pages/notice-1.html";
        DbUtil.getChatService().saveChatList(List.of(
                new ChatEntity(1L, "请看 " + link, 1, 1, now - 1800, null, null),
                new ChatEntity(2L, "在个人中心修改密码。", 2, 2, now - 1770, null, null)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("extra_home_index", 2)).setup().get();
        idle();
        RecyclerView recycler = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Tab02Fragment) {
                recycler = fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        // Copied into an effectively final variable so the lambda below can capture it.
        RecyclerView rows = recycler;
        // Three rows are expected: the two stored entries plus the question list row at position
        // 0, with the newer received entry at 1 and the older sent entry at 2.
        waitFor("question list", () -> rows.getAdapter().getItemCount() == 3);

        ReceivedListViewHolder faq = holder(rows, 0);
        assertEquals("您好，请问有什么可以帮您？", faq.tvQuestionsTitle.getText().toString());
        assertEquals("刚刚", faq.tvDate.getText().toString());
        faq.listView.getChildAt(0).performClick();
        assertOpens(main, host + "pages/faq-1.html");

        ReceivedViewHolder received = holder(rows, 1);
        assertEquals("在个人中心修改密码。", received.tvContent.getText().toString());
        // The received entry comes only 30 s after the sent one, and its row is expected to hide
        // its time.
        assertEquals(View.GONE, received.tvDate.getVisibility());

        SendViewHolder sent = holder(rows, 2);
        assertEquals("请看 " + link, sent.tvContent.getText().toString());
        assertEquals(View.VISIBLE, sent.tvDate.getVisibility());
        assertEquals("30分钟前", sent.tvDate.getText().toString());
        Spanned text = (Spanned) sent.tvContent.getText();
        // Clicking the first clickable span in the sent text must open the link it contains.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(sent.tvContent);
        assertOpens(main, link);
    }
}
