/*
 * Walks the login and registration jobs as a user would. Each starts at MainActivity or
 * LoginActivity, follows started activities with next or nextWhenStarted, types into fields and
 * taps buttons. The tests then check the static session fields of BaseActivity and the user the
 * server stored. Work done on the app's worker threads is awaited with waitUntil before any check.
 * The static helpers at the end are shared with the other test classes.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.stub.UserRoutes;

/** The jobs of login and registration (issue 12), each from the screen where the app's own intents lead. */
public class LoginJobsTest extends AppTest {

	@Test
	public void loginReachesHomeWithTheProjectAndAWrongPasswordStays() throws Exception {
		String mobile = newMobile();
		newUser(mobile, "pass12345", "100101");
		// login returns null when no home screen follows. The toast carries the refusal.
		assertNull(login(mobile, "wrong12345"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Waits until no thread runs LoginRunnable, so the refused login leaves no worker behind
		// before the next attempt.
		assertTrue(waitUntil(() -> ended(LoginRunnable.class)));

		Activity home = login(mobile, "pass12345");
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals("p1", BaseActivity.selectedProjectId);
		assertEquals("慢性乙肝管理", BaseActivity.selectedProjectName);
	}

	@Test
	public void savedLoginLogsInAgainAtStartAndOffline() throws Exception {
		String mobile = newMobile();
		newUser(mobile, "pass12345", "100101");
		login(mobile, "pass12345");

		// With the user id cleared, only the login saved in the "login" preferences can set it
		// again.
		BaseActivity.loginUserId = null;
		// MainActivity reaches LoginActivity in two hops, hence the two next calls.
		Activity loginScreen = next(next(start(MainActivity.class, new Intent())));
		assertEquals(LoginActivity.class, loginScreen.getClass());
		assertTrue(waitUntil(() -> shadowOf(loginScreen).peekNextStartedActivity() != null));
		assertEquals(HomeActivity.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(BaseActivity.loginUserId != null);

		// a day later, without a network: the saved name (shown masked) and password log in offline
		loginScreen.getSharedPreferences("login", 0).edit().putString("createTime", "2001-01-01 00:00:00").commit();
		offline();
		BaseActivity.selectedProjectId = null;
		BaseActivity.offlineLogin = false;
		LoginActivity offline = start(LoginActivity.class, new Intent());
		// Offline, nothing starts on its own, so the user has to tap login.
		assertNull(shadowOf(offline).getNextStartedActivity());
		((EditText) offline.findViewById(R.id.login_et_password)).setText("pass12345");
		offline.findViewById(R.id.btn_login).performClick();
		assertEquals(HomeActivity.class, next(offline).getClass());
		assertEquals("p1", BaseActivity.selectedProjectId);
		assertTrue(BaseActivity.offlineLogin);
	}

	@Test
	public void newPatientRegistersChoosesHospitalAndDoctorThenLogsIn() throws Exception {
		String mobile = newMobile();
		Activity loginScreen = next(next(start(MainActivity.class, new Intent())));
		loginScreen.findViewById(R.id.tv_newuser).performClick();
		Activity register = next(loginScreen);
		assertEquals(RegisterActivity.class, register.getClass());
		type(register, R.id.register_et_phonenumber, mobile);
		register.findViewById(R.id.register_btn_getsmscode).performClick();
		// The server records a code for this phone, and the button switches to its countdown text.
		assertTrue(waitUntil(() -> server.user.codes.containsKey(mobile)));
		assertTrue(text(register, R.id.register_btn_getsmscode).endsWith("秒后重新获取"));
		register.findViewById(R.id.register_tv).performClick();
		assertEquals(AgreeInfoActivity.class, next(register).getClass());
		// The code comes from the server's op/GetCode route, which returns the code it stored for
		// this phone.
		type(register, R.id.register_et_smscode, new JSONObject(post("op/GetCode/", "mobile=" + mobile)).getString("code"));
		type(register, R.id.register_et_password, "pass12345");
		View submit = register.findViewById(R.id.register_btn_submit);
		// The submit button starts off-screen. Scrolling its grandparent to the button's bottom
		// brings it into view before it is tapped.
		assertFalse(submit.getGlobalVisibleRect(new Rect()));
		((View) submit.getParent().getParent()).scrollTo(0, submit.getBottom());
		assertTrue(submit.getGlobalVisibleRect(new Rect()));
		submit.performClick();

		// The next screen is started from a worker thread after the server replies, so
		// nextWhenStarted waits for it.
		Activity name = nextWhenStarted(register);
		assertEquals(RegisterSetPasswordActivity.class, name.getClass());
		type(name, R.id.register_set_password_et_name, "张三");
		name.findViewById(R.id.register_set_password_btn_submit).performClick();

		Activity hospital = nextWhenStarted(name);
		assertEquals(RegisterSetHospitalActivity.class, hospital.getClass());
		hospital.findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng).performClick();
		HospitalSearch search = (HospitalSearch) next(hospital);
		// Focus is set so that the editor action behaves like the keyboard's search key. settle
		// lets the results arrive before the first row is tapped.
		shadowOf(search).setCurrentFocus(search.searchEditText);
		search.searchEditText.setText("人民");
		search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		search.hospitalAdapter.getView(0, null, null).performClick();
		// The search screen's result is handed to the hospital screen by hand, taken from the
		// intent the hospital screen started for a result.
		shadowOf(hospital).receiveResult(shadowOf(hospital).getNextStartedActivityForResult().intent,
				shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("第一人民医院", text(hospital, R.id.register_set_hospital_tv_yiyuanmingcheng));
		// Departments load in the background. The list is opened only once topDepartments is set.
		assertTrue(waitUntil(() -> ((RegisterSetHospitalActivity) hospital).topDepartments != null));
		hospital.findViewById(R.id.register_set_hospital_ll_keshi).performClick();
		pick("肝病科", true);
		assertEquals("肝病科", text(hospital, R.id.register_set_hospital_tv_keshi));
		hospital.findViewById(R.id.register_set_hospital_btn_submit).performClick();

		Activity doctor = next(hospital);
		assertEquals(RegisterSetDoctorActivity.class, doctor.getClass());
		type(doctor, R.id.register_set_doctor_et_doctor, "李医生");
		doctor.findViewById(R.id.register_set_doctor_btn_submit).performClick();
		Activity done = nextWhenStarted(doctor);
		assertEquals(RegisterSetOkActivity.class, done.getClass());
		done.findViewById(R.id.register_set_ok_btn_submit).performClick();
		assertEquals(HomeActivity.class, next(done).getClass());
		assertEquals("p1", BaseActivity.selectedProjectId);
		// The stored profile shows the values typed across the setup screens.
		UserRoutes.User user = server.user.byLogin(mobile);
		assertEquals("张三", user.profile.get("RealName"));
		assertEquals("李医生", user.profile.get("DoctorName"));
		assertEquals("第一人民医院", user.profile.get("HospitalName"));

		// without the saved login, so that the typed phone and password are what logs in
		loginScreen.getSharedPreferences("login", 0).edit().clear().commit();
		assertEquals(HomeActivity.class, login(mobile, "pass12345").getClass());
	}

	@Test
	public void forgottenPasswordIsReplacedAfterTheSmsCheck() throws Exception {
		String mobile = newMobile();
		newUser(mobile, "oldpass123", "100101");
		LoginActivity loginScreen = start(LoginActivity.class, new Intent());
		loginScreen.findViewById(R.id.tv_wjmm).performClick();
		Activity forget = next(loginScreen);
		assertEquals(ForgetPasswordActivity.class, forget.getClass());
		type(forget, R.id.forget_et_phonenumber, mobile);
		forget.findViewById(R.id.forget_btn_getsmscode).performClick();
		assertTrue(waitUntil(() -> server.user.codes.containsKey(mobile)));
		type(forget, R.id.forget_et_smscode, new JSONObject(post("op/GetCode/", "mobile=" + mobile)).getString("code"));
		type(forget, R.id.forget_et_password, "newpass123");
		type(forget, R.id.forget_et_password2, "newpass123");
		forget.findViewById(R.id.forget_btn_submit).performClick();
		// The reset screen finishes itself once the server accepts the new password.
		assertTrue(waitUntil(forget::isFinishing));

		assertNull(login(mobile, "oldpass123"));
		assertEquals(HomeActivity.class, login(mobile, "newpass123").getClass());
	}

	@Test
	public void backOnLoginLeavesTheApp() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// true means the key was handled. It starts LoadingInfoActivity, which is already
		// finishing and starts nothing more.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Activity loading = next(login);
		assertEquals(LoadingInfoActivity.class, loading.getClass());
		assertTrue(loading.isFinishing());
		assertNull(next(loading));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the activity that `from` asks for once the app's worker thread has asked for it. */
	static Activity nextWhenStarted(Activity from) throws Exception {
		// The result of waitUntil is ignored. On a timeout, next simply finds nothing started.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** Taps the row of the shown list dialog with this text, then (if asked) its confirm button. */
	static void pick(String row, boolean confirm) {
		// idle first so that the dialog is shown. Only rows laid out as list children are
		// searched, and every row containing the text is clicked.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(row)) list.getChildAt(i).performClick();
		}
		if (confirm) dialog.findViewById(R.id.btn_ok).performClick();
		// idle again so that the clicks and the confirm run before the caller checks.
		idle();
	}

	/** No thread runs the code of this worker any more (one left waiting in its looper would). */
	static boolean ended(Class<?> worker) {
		// Scans every live thread's stack for a frame of exactly this class name. Frames of nested
		// or lambda classes carry other names and are not counted.
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(f -> f.getClassName().equals(worker.getName()));
	}

	/** No network: no active, Wi-Fi or mobile network. */
	static void offline() {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// All three are cleared, so checks by active network and checks by type both find none.
		cm.setActiveNetworkInfo(null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}
}
