/*
 * Drives ActFeedback's form through its views: each test fills the content and contact fields,
 * clicks submit, waits for a toast, and then checks the toast text, the forms LockServer recorded
 * and what the fields still hold. ServerTest's @Before starts LockServer before open() builds the
 * activity, and the third test stops it before sending.
 */
package co.jaldera.unlock.ld624761.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.controller.setting.ActFeedback;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LockServer;

/** ActFeedback against the stand-in server: sent, refused when blank, kept when the server is down. */
public class FeedbackTest extends ServerTest {

	private ActFeedback activity;

	@Before
	public void open() throws Exception {
		activity = Robolectric.buildActivity(ActFeedback.class).setup().get();
	}

	private EditText edit(int id) {
		return (EditText) activity.findViewById(id);
	}

	private void send(String content, String contact) throws Exception {
		edit(R.id.content_edit).setText(content);
		edit(R.id.contact_edit).setText(contact);
		activity.findViewById(R.id.submit_btn).performClick();
		// All three tests expect a toast, so one appearing marks the end of the submit, whether it
		// was sent, failed or refused.
		until(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void sentFeedbackReachesTheServerAndClearsTheFields() throws Exception {
		send("锁屏很好用", "qq 12345");
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		Map<String, String> record = LockServer.getFeedback().get(0);
		assertEquals("锁屏很好用", record.get("content"));
		assertEquals("qq 12345", record.get("contact"));
		// plat is not typed into the form; it comes with the app's common params sent beside
		// content and contact.
		assertEquals("1", record.get("plat"));
		// The fields are cleared here after a successful send, unlike the failure case below,
		// where they keep their text.
		assertEquals("", edit(R.id.content_edit).getText().toString());
		assertEquals("", edit(R.id.contact_edit).getText().toString());
	}

	@Test
	public void blankContentIsRefusedAndNothingSent() throws Exception {
		send("  ", "qq 12345");
		assertEquals("请输入内容再提交", ShadowToast.getTextOfLatestToast());
		// The refusal's toast comes before any request could, so the pause gives a request time to
		// arrive before checking that none was recorded.
		Thread.sleep(300);
		assertTrue(LockServer.getFeedback().isEmpty());
	}

	@Test
	public void serverDownShowsTheFailureAndKeepsTheText() throws Exception {
		// With the server stopped the post can't connect, which is the failure this test needs.
		LockServer.stop();
		send("锁屏很好用", "qq 12345");
		assertEquals("提交失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals("锁屏很好用", edit(R.id.content_edit).getText().toString());
		assertEquals("qq 12345", edit(R.id.contact_edit).getText().toString());
	}
}
