/*
 * Tests binding a ShareSDK platform account in AuthActivity. Tapping the relatives_other_app_qq
 * row authorizes it and shows the account nickname. A second AuthActivity shows the stored
 * binding, and tapping the row again unbinds it. setUp removes every platform account, so each run
 * starts unbound.
 */
package com.quavetix.android.app.plan.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.PlanTestSupport;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.TitleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

	@Before
	public void setUp() {
		for (Platform p : ShareSDK.getPlatformList(RuntimeEnvironment.getApplication())) {
			p.removeAccount();
		}
	}

	static void click(View v) {
		v.performClick();
		// Idling after the click delivers callbacks posted to the main thread, such as the
		// authorization result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindListUnbindAndBack() throws Exception {
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		CheckedTextView qq = auth.findViewById(R.id.relatives_other_app_qq);
		click(qq);
		assertTrue(qq.isChecked());
		assertEquals("QZone user", qq.getText().toString());
		assertEquals(" 授权成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckedTextView) auth.findViewById(R.id.relatives_other_app_sinaweibo)).isChecked());

		// reopened: the bound platform is listed with its nickname; a tap unbinds; back closes
		AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
		CheckedTextView qq2 = again.findViewById(R.id.relatives_other_app_qq);
		// The bound state may be filled in after setup, so the test polls for the checked row.
		PlanTestSupport.await(qq2::isChecked);
		assertEquals("QZone user", qq2.getText().toString());
		click(qq2);
		assertFalse(qq2.isChecked());
		assertEquals("未绑定", qq2.getText().toString());
		// Unbinding also invalidates the stored QZone platform account.
		assertFalse(ShareSDK.getPlatform(again, "QZone").isValid());
		// The title layout's back button finishes the screen.
		click(((TitleLayout) again.findViewById(R.id.titleLayout)).getBtnBack());
		assertTrue(again.isFinishing());
	}
}
