/*
 * Tests the screens reachable from the 更多 menu: password change, notice and help lists with their
 * details, feedback list, detail and submission, and share, about, chat, register and logout. A
 * fresh login opens 更多 before every test. The helpers wait for a list to load, click one of its
 * rows, and compare a detail form's concatenated texts with an expected string. Results are
 * checked on screen, through toasts and finishing activities, and in the test server's stored
 * passwords and feedback.
 */
package com.dorlara.construction;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlara.construction.ui.account.LoginActivity;
import com.dorlara.construction.ui.account.RegisterActivity;
import com.dorlara.construction.ui.more.AboutActivity;
import com.dorlara.construction.ui.more.ChatActivity;
import com.dorlara.construction.ui.more.FeedBackDetailActivity;
import com.dorlara.construction.ui.more.FeedBackListActivity;
import com.dorlara.construction.ui.more.FeedBackNowActivity;
import com.dorlara.construction.ui.more.HelpDetailActivity;
import com.dorlara.construction.ui.more.HelpListActivity;
import com.dorlara.construction.ui.more.ModifyPasswordActivity;
import com.dorlara.construction.ui.more.MoreActivity;
import com.dorlara.construction.ui.more.NoticeDetailActivity;
import com.dorlara.construction.ui.more.NoticeListActivity;
import com.dorlara.construction.ui.more.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the screens the 更多 menu opens. */
public class MoreJobsTest extends LoggedInTestBase {

    /**
     * Set anew by openMore before each test, so every test starts from a just-opened 更多 screen.
     */
    private MoreActivity more;

    @Before
    public void openMore() {
        more = more(main(loginIntent()));
    }

    private static String daysAgo(int days) {
        // The L makes the product a long; as int, days * 86400000 overflows from 25 days on (25 ×
        // 86400000 = 2,160,000,000). The default time zone is used, so daysAgo(0) is today's local
        // date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Waits for the list to show rows, then clicks the row and returns the screen it opens. */
    private <T extends Activity> T row(Activity list, int count, int position, String text, Class<T> detail) {
        ListView view = list.findViewById(R.id.listViewMain);
        // Waits for the exact count, not a minimum, so a list with extra or duplicated rows never
        // passes.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count, count + " rows");
        // Builds a fresh row view from the adapter with no recycled view and compares its texts,
        // e.g. '如何下单|' for a row with one text.
        assertEquals(text, texts(view.getAdapter().getView(position, null, view)));
        // Only position and id are passed; the clicked view is null, so the list's handler must
        // work from the position alone.
        view.performItemClick(null, position, position);
        return next(list, detail);
    }

    private void waitForForm(Activity detail, String texts) {
        // The whole container text must match exactly, so a missing or extra field also keeps it
        // waiting.
        waitFor(() -> texts.equals(texts(detail.findViewById(R.id.layoutMainContainer))), texts);
    }

    /** The two new entries must match; the server's refusal is toasted; 修改成功 changes the password and closes. */
    @Test
    public void changePassword() {
        ModifyPasswordActivity modify = open(more, R.id.tableRowModifyPassword, ModifyPasswordActivity.class);
        type(modify, R.id.editTextOldPassword, "bad");
        type(modify, R.id.editTextNewPassword, "abc");
        type(modify, R.id.editTextRepeatPassword, "abd");
        click(modify, R.id.buttonOk);
        // The old password is wrong too, but the mismatch of the two new entries is what gets
        // reported.
        waitForToast("您两次输入的密码不一致，请重新输入！");
        type(modify, R.id.editTextRepeatPassword, "abc");
        click(modify, R.id.buttonOk);
        // With matching entries the server refuses the wrong old password, and the stored password
        // stays unchanged.
        waitForToast("原密码错误");
        assertEquals("123456", server.password("zhangsan"));
        type(modify, R.id.editTextOldPassword, "123456");
        click(modify, R.id.buttonOk);
        waitForToast("修改成功！");
        assertEquals("abc", server.password("zhangsan"));
        assertTrue(modify.isFinishing());
    }

    /** Notices and help list their rows; a row opens its detail, and the list keeps its rows after it; the back arrow closes 更多. */
    @Test
    public void noticesAndHelpListAndDetail() {
        NoticeListActivity notices = open(more, R.id.tableRowNotice, NoticeListActivity.class);
        NoticeDetailActivity notice = row(notices, 2, 1, "新版下单流程说明|" + daysAgo(2) + "|", NoticeDetailActivity.class);
        waitForForm(notice, "标题：|新版下单流程说明|日期：|" + daysAgo(2) + "|内容：|下单后请在“订单查询”中确认单据状态。|");
        click(notice, R.id.imageButtonTitleBack);
        // Brings the list back to the foreground as after returning from the detail; it must still
        // show exactly two rows.
        resume(notices);
        ListView rows = notices.findViewById(R.id.listViewMain);
        assertEquals(2, rows.getAdapter().getCount());
        HelpListActivity help = open(more, R.id.tableRowHelp, HelpListActivity.class);
        waitForForm(row(help, 2, 0, "如何下单|", HelpDetailActivity.class),
                "标题：|如何下单|内容：|在“下单”页点“生产订单-下单”，填好工程和强度等级后点确定。|");
        // The back arrow on 更多 finishes it.
        click(more, R.id.imageButtonTitleBack);
        assertTrue(more.isFinishing());
    }

    /** Feedback lists rows with their detail and reply; new feedback needs title and content, is saved and then listed. */
    @Test
    public void feedbackListDetailAndNew() {
        FeedBackListActivity list = open(more, R.id.tableRowFeedBack, FeedBackListActivity.class);
        waitForForm(row(list, 1, 0, "发车明细不全|", FeedBackDetailActivity.class),
                "标题：|发车明细不全|日期：|" + daysAgo(3) + "|内容：|昨天的发车明细少了两车。|答复：|已补录，请刷新查看。|");
        FeedBackNowActivity now = open(list, R.id.buttonFeedBack, FeedBackNowActivity.class);
        // A title of only a space counts as empty.
        type(now, R.id.editTextTitle, " ");
        type(now, R.id.editTextContent, "内容");
        click(now, R.id.buttonSubmit);
        waitForToast("标题不能为空");
        type(now, R.id.editTextTitle, "下单慢");
        type(now, R.id.editTextContent, "");
        click(now, R.id.buttonSubmit);
        waitForToast("内容不能为空");
        // Neither rejected submission reached the server, which still holds only its one seeded
        // entry.
        assertEquals(1, server.feedback().size());
        type(now, R.id.editTextContent, "提交后很久才有回复");
        click(now, R.id.buttonSubmit);
        waitForToast("ok提交成功");
        assertTrue(now.isFinishing());
        // The new entry is stored after the existing one, at index 1.
        assertEquals("提交后很久才有回复", server.feedback().get(1).getAsJsonObject().get("Content").getAsString());
        // Reopening the list shows two rows; the new one is second, dated today, with an empty
        // reply shown as '答复：||'.
        waitForForm(row(open(more, R.id.tableRowFeedBack, FeedBackListActivity.class), 2, 1, "下单慢|", FeedBackDetailActivity.class),
                "标题：|下单慢|日期：|" + daysAgo(0) + "|内容：|提交后很久才有回复|答复：||");
    }

    /** Share opens the SMS composer with the download text; about, chat and register open; logout asks, then goes to login. */
    @Test
    public void shareAboutChatRegisterAndLogout() {
        ShareActivity share = open(more, R.id.tableRowShare, ShareActivity.class);
        click(share, R.id.imageViewMessage);
        // The SMS composer is only started as an intent, so its action, smsto scheme and body are
        // inspected directly.
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getStringExtra("sms_body").contains("http://www.app-download.example:9080/apk/zhst.apk"));
        assertEquals("关于我们", ((TextView) open(more, R.id.tableRowAbout, AboutActivity.class).findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(texts(open(more, R.id.tableRowChat, ChatActivity.class).getWindow().getDecorView()).contains("即时通信|"));
        open(more, R.id.tableRowRegister, RegisterActivity.class);

        click(more, R.id.tableRowLogout);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要注销么?", dialog.getContentView().getText().toString());
        // Cancelling closes the dialog, keeps 更多 open and starts nothing.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(more.isFinishing());
        assertNull(shadowOf(more).getNextStartedActivity());
        click(more, R.id.tableRowLogout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming finishes 更多 and starts the login screen.
        assertTrue(more.isFinishing());
        nextIntent(more, LoginActivity.class);
    }
}
