/*
 * Follows the launch path from MainActivity through LoadingInfoActivity to LoginActivity, and
 * checks that LoadingInfoActivity offers an update only when the server's version fields are
 * raised.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public class StartTest extends AppTest {

	@Test
	public void startReachesLoginScreen() throws Exception {
		Activity loading = next(start(MainActivity.class, new Intent()));
		assertEquals(LoadingInfoActivity.class, loading.getClass());
		Activity login = next(loading);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_et_username).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_et_password).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void updateIsOfferedOnlyWhenTheServerKnowsANewerVersion() throws Exception {
		// With versionCode 1 no dialog appears even after settle; at 2, with a name and a download
		// URL, the offer appears asynchronously and names 2.0.
		server.user.versionCode = 1;
		start(LoadingInfoActivity.class, new Intent());
		settle();
		assertNull(ShadowDialog.getLatestDialog());

		server.user.versionCode = 2;
		server.user.versionName = "2.0";
		server.user.versionUrl = server.url() + "download/app.apk";
		start(LoadingInfoActivity.class, new Intent());
		assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("有新版本2.0可供更新"));
	}
}
