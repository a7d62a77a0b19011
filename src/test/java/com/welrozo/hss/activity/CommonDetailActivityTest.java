/*
 * Tests CommonDetailActivity on article 1 as user 13800000001. Setup waits for the first comment
 * page and the praise count, then reports the article page as finished so each test starts from a
 * loaded screen. tap clicks a control and waits for both its toast and the view change. comments
 * unwraps the list adapter so only comments are counted. openComment and closeComment pass the
 * comment screen's result back to the detail by hand.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.CommentEntity;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.standin.StandInData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

public class CommonDetailActivityTest extends AppTestCase {

    /**
     * Created in openArticle before each test; user is the logged-in account's record in
     * ApiStandIn, read live by the assertions.
     */
    private CommonDetailActivity detail;
    private StandInData.User user;

    @Before
    public void openArticle() {
        loginAs("13800000001");
        user = ApiStandIn.data().user("13800000001");
        detail = Robolectric.buildActivity(CommonDetailActivity.class,
                new Intent().putExtra("extra_article_id", "1")).setup().get();
        // The first page holds 10 comments, and the praise count starts at 7.
        waitFor("article and comments", () -> comments().getCount() == 10 && "7".equals(text(detail.tv_good_count)));
        // Adapter position 1 holds the view containing the article page.
        WebView page = page(detail.listView.getAdapter().getView(1, null, detail.listView));
        assertEquals(host + "pages/article-1.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric does not load web pages, so the finish callback is called by hand to let the
        // screen end its loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, host + "pages/article-1.html");
    }

    /** The browser view inside the header's web view, to report the page finished. */
    private WebView page(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Searches depth-first and returns the first WebView found, or null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView page = page(((ViewGroup) view).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    private ListAdapter comments() {
        // Unwrapping the header and footer adapter means counts and items are comments only.
        return ((HeaderViewListAdapter) detail.listView.getAdapter()).getWrappedAdapter();
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    private void tap(int id, int message, BooleanSupplier done) {
        idle();
        detail.findViewById(id).performClick();
        // The toast text alone could be left over from an earlier tap, so done must also hold.
        // Refusals pass a done that is always true.
        waitFor(app().getString(message), () -> app().getString(message).equals(toast()) && done.getAsBoolean());
    }

    private int collectIcon() {
        // The resource the collect background was created from tells icon_collect_1, collected,
        // from icon_collect_0, not collected.
        return shadowOf(detail.tv_collect.getBackground()).getCreatedFromResId();
    }

    @Test
    public void loadPraiseCollectCommentsPagedAndForwardToEmail() {
        assertEquals(app().getString(R.string.text_title_detail_text), text(detail.tv_title));
        assertEquals("1", text(detail.tv_bad_count));
        assertEquals("12", text(detail.tv_comment_count));

        // Praise and bad are exclusive: each is refused with a toast while the other is set, until
        // it is cancelled. The counts go 7 to 8 to 7, then 1 to 2 to 1.
        tap(R.id.rl_good, R.string.text_message_give_good, () -> "8".equals(text(detail.tv_good_count)));
        assertEquals(1, (int) user.praise.get("1"));
        tap(R.id.rl_bad, R.string.text_message_please_cancel_good_first, () -> true);
        tap(R.id.rl_good, R.string.text_message_cancel_good, () -> "7".equals(text(detail.tv_good_count)));
        tap(R.id.rl_bad, R.string.text_message_give_bad, () -> "2".equals(text(detail.tv_bad_count)));
        tap(R.id.rl_good, R.string.text_message_please_cancel_bad_first, () -> true);
        tap(R.id.rl_bad, R.string.text_message_cancel_bad, () -> "1".equals(text(detail.tv_bad_count)));

        // The article starts collected, so the first tap cancels and the second collects again.
        tap(R.id.tv_collect, R.string.text_message_cancel_collect_success, () -> collectIcon() == R.mipmap.icon_collect_0);
        assertFalse(user.collects.contains("1"));
        tap(R.id.tv_collect, R.string.text_message_collect_success, () -> collectIcon() == R.mipmap.icon_collect_1);
        assertTrue(user.collects.contains("1"));

        ListAdapter list = detail.listView.getAdapter();
        // The last row is the load-more footer. Clicking it fetches page 2, taking 10 comments to
        // 12 to match the count of 12. A second click only toasts that there is no more data.
        list.getView(list.getCount() - 1, null, detail.listView).performClick();
        waitFor("comment page 2", () -> comments().getCount() == 12);
        list.getView(list.getCount() - 1, null, detail.listView).performClick();
        assertEquals(app().getString(R.string.text_message_no_more_data), toast());

        // Row 1's reward icon asks for confirmation, then sends the article by email, which
        // ApiStandIn records with id 1.
        list.getView(1, null, detail.listView).findViewById(R.id.iv_reward).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("email sent", () -> "发送成功，请注意查收！".equals(toast()));
        assertEquals("1", ApiStandIn.data().emails.get(0).get("id"));
    }

    private CommentActivity openComment(String draft) {
        idle();
        detail.tvComment.performClick();
        // Started for result; the draft extra is null on the first open.
        IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(draft, started.intent.getStringExtra("extra_comment_def_content"));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
        // A null draft shows as an empty field.
        assertEquals(draft == null ? "" : draft, text(comment.etComment));
        return comment;
    }

    private void closeComment(CommentActivity comment) {
        // Delivers the comment screen's result to the detail, as the system would when the comment
        // screen finishes.
        shadowOf(detail).receiveResult(comment.getIntent(), shadowOf(comment).getResultCode(),
                shadowOf(comment).getResultIntent());
    }

    @Test
    public void commentPostedAndDraftBackWhenClosedUnsent() {
        CommentActivity comment = openComment(null);
        // The draft is typed with spaces around it, and the next open expects it without them.
        comment.etComment.setText(" 草稿 ");
        comment.onBackPressed();
        assertTrue(comment.isFinishing());
        closeComment(comment);

        comment = openComment("草稿");
        comment.etComment.setText("写得很实用");
        comment.tv_send.performClick();
        waitFor("comment sent", comment::isFinishing);
        closeComment(comment);
        // The count goes from 12 to 13, and the new comment is listed first.
        assertEquals("13", text(detail.tv_comment_count));
        assertEquals("写得很实用", ((CommentEntity) comments().getItem(0)).getContent());
        assertEquals(13, ApiStandIn.data().comments(1, "1").size());
    }

    @Test
    public void articleWithoutPageStillClosesLoading() {
        // Synchronized on the shared data object, since ApiStandIn may read it from another
        // thread.
        synchronized (ApiStandIn.data()) {
            // With an empty link there is no page to finish, yet the loading dialog must still
            // close.
            ApiStandIn.data().article("2").link = "";
        }
        CommonDetailActivity other = Robolectric.buildActivity(CommonDetailActivity.class,
                new Intent().putExtra("extra_article_id", "2")).setup().get();
        waitFor("loading closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app().getString(R.string.text_title_detail_text), text(other.tv_title));
    }
}
