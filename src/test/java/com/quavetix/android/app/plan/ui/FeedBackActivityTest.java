/*
 * Covers the feedback screen under Robolectric: the empty-text refusal, a successful post that
 * closes the screen, a second send after the progress dialog was cancelled, and two kinds of
 * network failure that leave the screen open. Every case goes through send(), which builds a fresh
 * activity, fills both fields and taps send. A successful post goes to StubServer as the content
 * followed by the contact in brackets, with ftype "1".
 */
package com.quavetix.android.app.plan.ui;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.PlanTestSupport;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a running server with no leftover posts; failedPostKeepsScreenOpen stops
		// it on purpose.
		StubServer.start();
		StubServer.clearPosts();
	}

	/**
	 * Returns the activity so callers can wait on it or tap send again; the contact is always "qq
	 * 123".
	 */
	static FeedBackActivity send(String text) {
		FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) fb.findViewById(R.id.fd_content)).setText(text);
		((EditText) fb.findViewById(R.id.fd_contact)).setText("qq 123");
		fb.findViewById(R.id.fd_send).performClick();
		return fb;
	}

	@Test
	public void emptyRefusedElsePostedAndClosed() throws Exception {
		// Blank content is refused with a toast before anything is posted, so the post checked
		// below is the only one.
		send("");
		assertEquals("反馈信息不能为空!", ShadowToast.getTextOfLatestToast());
		FeedBackActivity fb = send("too dry");
		PlanTestSupport.await(fb::isFinishing);
		assertEquals("反馈提交成功!", ShadowToast.getTextOfLatestToast());
		// Example: content "too dry" and contact "qq 123" are posted as "too dry(qq 123)".
		assertEquals(Map.of("act", "feedback", "content", "too dry(qq 123)", "ftype", "1",
				"clientid", BeautyPlanApplication.getInstance().getAppId()), StubServer.posts().get(0));
	}

	@Test
	public void sentAgainAfterCancelPostedAndClosed() throws Exception {
		FeedBackActivity fb = send("too dry");
		// Cancelling the dialog must not block a later send: the second tap has to show the dialog
		// again and finish normally.
		fb.progressDialog.cancel();
		fb.findViewById(R.id.fd_send).performClick();
		assertTrue(fb.progressDialog.isShowing());
		PlanTestSupport.await(fb::isFinishing);
		assertEquals("反馈提交成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPostKeepsScreenOpen() throws Exception {
		// With no server listening the post fails, which shows the network-failure toast and keeps
		// the screen open.
		StubServer.stop();
		FeedBackActivity fb = send("too dry");
		PlanTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交失败，请检查网络设置!", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());

		// an empty answer is a failure too
		HttpsServer empty = HttpsServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
		empty.setHttpsConfigurator(new HttpsConfigurator(StubServer.tls()));
		empty.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		try {
			// Without this reset, await would see the earlier failure toast and return at once.
			ShadowToast.reset();
			fb.findViewById(R.id.fd_send).performClick();
			PlanTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("提交失败，请检查网络设置!", ShadowToast.getTextOfLatestToast());
			assertFalse(fb.isFinishing());
		}
		finally {
			// Stopped in finally so the port is freed for the next test's StubServer.start().
			empty.stop(0);
		}
	}
}
