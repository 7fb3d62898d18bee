/*
 * Checks each field rule of login, registration, setup and password reset by the toast it shows.
 * It also checks the server-driven branches: the hospital screen for users without a hospital or
 * project, a department kept per project, and refused codes and logins that must end their worker
 * threads. Field checks go through tap, which also asserts that nothing was started. Server
 * answers come from the test server's own state (newUser, newCode), or from extra routes under a
 * prefix that BaseActivity.serverUrl points at until a finally block restores it.
 */
package com.lordator.ganbing728;

import static com.lordator.ganbing728.LoginJobsTest.ended;
import static com.lordator.ganbing728.LoginJobsTest.nextWhenStarted;
import static com.lordator.ganbing728.LoginJobsTest.pick;
import static com.lordator.ganbing728.LoginJobsTest.text;
import static com.lordator.ganbing728.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lordator.ganbing728.model.ProjectEntity;
import com.lordator.ganbing728.stub.StubServer;

/** The checks of the login and registration fields with the messages the user sees, and the branches the jobs rest on. */
public class LoginRulesTest extends AppTest {

	/** Taps the view and returns the toast it shows (null for none); nothing may be started. */
	static String tap(Activity a, int id) throws Exception {
		// The reset stops an older toast from being taken for this tap's. A null result then means
		// no toast at all.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		idle();
		// getNextStartedActivity also takes the intent off the queue, so later taps start from an
		// empty queue.
		assertNull(shadowOf(a).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginNeedsNameAndPasswordWithoutSpaces() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.login_et_username, "");
		type(login, R.id.login_et_password, "pass12345");
		// Each case keeps the other field valid, so only one check can fail at a time: empty name,
		// then empty password, then a space in the password.
		assertEquals("请输入用户名！", tap(login, R.id.btn_login));
		type(login, R.id.login_et_username, newMobile());
		type(login, R.id.login_et_password, "");
		assertEquals("请输入密码！", tap(login, R.id.btn_login));
		type(login, R.id.login_et_password, "pass 12345");
		assertEquals("密码不能有空格！", tap(login, R.id.btn_login));

		// the keyboard's Done runs the same checks
		type(login, R.id.login_et_password, "");
		((EditText) login.findViewById(R.id.login_et_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The Done action on the password field goes through the same checks as the button.
		idle();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aUserWithoutHospitalIsSentToTheHospitalScreenAtLogin() throws Exception {
		String mobile = newMobile();
		// No department code is given, so this user has no hospital.
		newUser(mobile, "pass12345");
		assertEquals(RegisterSetHospitalActivity.class, login(mobile, "pass12345").getClass());
	}

	@Test
	public void departmentsWithoutProjectsLeadToTheHospitalScreen() throws Exception {
		String mobile = newMobile();
		// The login data carry a department linked to p1 but an empty Projects array.
		String data = new JSONObject().put("ID", newUser(mobile, "pass12345")).put("LoginName", mobile).put("Realname", "").put("Avatar", "")
				.put("IDCard", "").put("Mobile", mobile).put("RoleID", "1").put("Projects", new JSONArray()).put("Departments", new JSONArray()
						.put(new JSONObject().put("ID", "d1").put("DepartmentName", "肝病科").put("CodeNo", "100101").put("DepartmentInfos",
								new JSONArray().put(new JSONObject().put("DepartmentID", "d1").put("ProjectID", "p1"))))).toString();
		// The Login route answers with URL-encoded data, and the SetUserDepartment route answers
		// with the same data unencoded.
		server.route("noproject/User/Login/", r -> StubServer.result(1, "").put("delete", "").put("data", URLEncoder.encode(data, "UTF-8")));
		server.route("noproject/User/SetUserDepartment/", r -> StubServer.result(1, "").put("delete", "").put("data", data));
		// no saved login logs in besides the typed one
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
		// Points the app at the prefixed routes. The finally block restores the plain server URL.
		BaseActivity.serverUrl = server.url() + "noproject/";
		try {
			Activity hospital = login(mobile, "pass12345");
			assertTrue(hospital instanceof RegisterSetHospitalActivity);
			// an earlier user's project is still in the list; the phone that registration keeps is saved as the login name
			ProjectEntity earlier = new ProjectEntity();
			earlier.setId("p1");
			earlier.setName("慢性乙肝管理");
			// Left over from an earlier user. setUserDepartment must rebuild the list from the
			// empty Projects, so the list ends up empty.
			BaseActivity.projectEntities = new ArrayList<ProjectEntity>(Arrays.asList(earlier));
			BaseActivity.accountMobile = mobile;
			((RegisterSetHospitalActivity) hospital).setUserDepartment();
			assertEquals(RegisterSetOkActivity.class, nextWhenStarted(hospital).getClass());
			assertTrue(BaseActivity.projectEntities.isEmpty());
		} finally {
			BaseActivity.serverUrl = server.url();
		}
	}

	@Test
	public void eachProjectKeepsItsOwnDepartment() throws Exception {
		String mobile = newMobile();
		BaseActivity.loginUserId = newUser(mobile, "pass12345", "100101");
		// the doctor screen's skip links the user to a second department, of project p2
		BaseActivity.selectedDepartmentCode = "100102";
		RegisterSetDoctorActivity doctor = start(RegisterSetDoctorActivity.class, new Intent());
		doctor.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertEquals(RegisterSetOkActivity.class, nextWhenStarted(doctor).getClass());
		assertEquals("d1", BaseActivity.projectEntities.get(0).getDepartmentId());
		assertEquals("d2", BaseActivity.projectEntities.get(1).getDepartmentId());

		// After the saved login is cleared, a fresh login rebuilds projectList from the server.
		// The same pairs show the server kept both links.
		doctor.getSharedPreferences("login", 0).edit().clear().commit();
		login(mobile, "pass12345");
		assertEquals("d1", ((ProjectEntity) LoginActivity.projectList.get(0)).getDepartmentId());
		assertEquals("d2", ((ProjectEntity) LoginActivity.projectList.get(1)).getDepartmentId());
	}

	@Test
	public void registrationChecksPhoneCodePasswordAndAgreement() throws Exception {
		String mobile = newMobile();
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_newuser).performClick();
		Activity register = next(login);
		// Dropping the first digit leaves the phone number one digit short, which fails the format
		// check.
		type(register, R.id.register_et_phonenumber, mobile.substring(1));
		assertEquals("请确认输入的手机号！", tap(register, R.id.register_btn_getsmscode));

		type(register, R.id.register_et_phonenumber, "");
		assertEquals("请填写手机号！", tap(register, R.id.register_btn_submit));
		type(register, R.id.register_et_phonenumber, mobile.substring(1));
		assertEquals("请确认输入的手机号！", tap(register, R.id.register_btn_submit));
		type(register, R.id.register_et_phonenumber, mobile);
		assertEquals("请填写验证码！", tap(register, R.id.register_btn_submit));
		type(register, R.id.register_et_smscode, "123456");
		assertEquals("请填写登录密码！", tap(register, R.id.register_btn_submit));
		type(register, R.id.register_et_password, "pass 12345");
		assertEquals("登录密码不能有空格！", tap(register, R.id.register_btn_submit));
		// "pass123" has 7 characters and "pass1234567890123" has 17. Both are refused, while
		// "pass12345" with 9 passes.
		type(register, R.id.register_et_password, "pass123");
		assertEquals("登录密码长度不对！", tap(register, R.id.register_btn_submit));
		type(register, R.id.register_et_password, "pass1234567890123");
		assertEquals("登录密码长度不对！", tap(register, R.id.register_btn_submit));
		type(register, R.id.register_et_password, "pass12345");
		// The agreement box starts ticked, so this tap unticks it.
		register.findViewById(R.id.register_cb_imagebtn).performClick();
		assertEquals("请同意隐私保护条例！", tap(register, R.id.register_btn_submit));
		// None of the refused submits created a user on the server.
		assertNull(server.user.byLogin(mobile));

		// ticked again, the stand-in refuses a code it never sent
		register.findViewById(R.id.register_cb_imagebtn).performClick();
		ShadowToast.reset();
		register.findViewById(R.id.register_btn_submit).performClick();
		assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitUntil(() -> ended(RegisterTask.class)));
		assertNull(shadowOf(register).getNextStartedActivity());
		assertNull(server.user.byLogin(mobile));
	}

	@Test
	public void aRegisteredPhoneGetsNoCodeAndTheButtonIsFreedAgain() throws Exception {
		String mobile = newMobile();
		newUser(mobile, "pass12345");
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_newuser).performClick();
		Activity register = next(login);
		type(register, R.id.register_et_phonenumber, mobile);
		register.findViewById(R.id.register_btn_getsmscode).performClick();
		// After the refusal the button goes back to its retry label, so it can be tapped again.
		assertTrue(waitUntil(() -> "重新获取".equals(text(register, R.id.register_btn_getsmscode))));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertTrue(waitUntil(() -> ended(SendSmsCodeTask.class)));
	}

	@Test
	public void aLoginRefusedAfterTheDoctorScreenEndsItsThread() throws Exception {
		// This name and password belong to no user, so the login from the doctor screen is
		// refused.
		BaseActivity.loginUserName = newMobile();
		BaseActivity.loginPassword = "pass12345";
		ShadowToast.reset();
		start(RegisterSetDoctorActivity.class, new Intent()).login();
		assertTrue(waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitUntil(() -> ended(RegisterSetDoctorLoginTask.class)));
	}

	@Test
	public void setupScreensCheckNameHospitalDepartmentCodeAndDoctor() throws Exception {
		String mobile = newMobile();
		// A real code lets registration pass to the setup screens.
		String code = newCode(mobile);
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_newuser).performClick();
		Activity register = next(login);
		type(register, R.id.register_et_phonenumber, mobile);
		type(register, R.id.register_et_smscode, code);
		type(register, R.id.register_et_password, "pass12345");
		register.findViewById(R.id.register_btn_submit).performClick();
		Activity name = nextWhenStarted(register);
		assertEquals("请填写姓名！", tap(name, R.id.register_set_password_btn_submit));

		type(name, R.id.register_set_password_et_name, "王五");
		name.findViewById(R.id.register_set_password_btn_submit).performClick();
		RegisterSetHospitalActivity hospital = (RegisterSetHospitalActivity) nextWhenStarted(name);
		assertEquals("请填写就诊医院！", tap(hospital, R.id.register_set_hospital_btn_submit));
		// The department row also needs a hospital first.
		assertEquals("请填写就诊医院！", tap(hospital, R.id.register_set_hospital_ll_keshi));
		chooseHospital(hospital, "市传染病医院", "h3");
		// The server gives h3 no departments, so the department list does not open.
		assertEquals("该医院暂时没有合作的科室", tap(hospital, R.id.register_set_hospital_ll_keshi));
		chooseHospital(hospital, "中心医院", "h2");
		assertTrue(waitUntil(() -> hospital.topDepartments != null));
		assertEquals("请选择科室！", tap(hospital, R.id.register_set_hospital_btn_submit));

		// Switching to entry by hospital code changes the label and makes the code field required.
		hospital.findViewById(R.id.register_set_hospital_tv_yiyuan).performClick();
		pick("医院编号", false);
		assertEquals("医院编号：", text(hospital, R.id.register_set_hospital_tv_yiyuan));
		assertEquals("请填写医院编号！", tap(hospital, R.id.register_set_hospital_btn_submit));
		type(hospital, R.id.register_set_hospital_et_yiyuanbianma, "999999");
		ShadowToast.reset();
		hospital.findViewById(R.id.register_set_hospital_btn_submit).performClick();
		assertTrue(waitUntil(() -> "医院编号不存在".equals(ShadowToast.getTextOfLatestToast())));
		// The refused check must leave no worker thread and start nothing.
		assertTrue(waitUntil(() -> ended(RegisterSetHospitalCheckTask.class)));
		assertNull(shadowOf(hospital).getNextStartedActivity());

		// a known code leads to the doctor, and skipping the doctor finishes the registration
		type(hospital, R.id.register_set_hospital_et_yiyuanbianma, "100102");
		hospital.findViewById(R.id.register_set_hospital_btn_submit).performClick();
		Activity doctor = nextWhenStarted(hospital);
		assertEquals(RegisterSetDoctorActivity.class, doctor.getClass());
		assertEquals("请填写主治医生姓名！", tap(doctor, R.id.register_set_doctor_btn_submit));
		// This button on the doctor screen is the skip. It finishes registration with p2 and an
		// empty doctor name.
		doctor.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertEquals(RegisterSetOkActivity.class, nextWhenStarted(doctor).getClass());
		assertEquals("p2", BaseActivity.selectedProjectId);
		assertEquals("", server.user.byLogin(mobile).profile.get("DoctorName"));
	}

	@Test
	public void forgottenPasswordChecksAndUnknownPhone() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_wjmm).performClick();
		Activity forget = next(login);
		type(forget, R.id.forget_et_phonenumber, newMobile().substring(1));
		assertEquals("请确认输入的手机号！", tap(forget, R.id.forget_btn_getsmscode));
		assertEquals("请确认输入的手机号！", tap(forget, R.id.forget_btn_submit));
		String mobile = newMobile();
		type(forget, R.id.forget_et_phonenumber, mobile);
		assertEquals("请填写验证码！", tap(forget, R.id.forget_btn_submit));
		type(forget, R.id.forget_et_smscode, "123456");
		// "short" has 5 characters, outside the 8 to 16 rule.
		type(forget, R.id.forget_et_password, "short");
		assertEquals("新密码须为8-16位且不能有空格！", tap(forget, R.id.forget_btn_submit));
		type(forget, R.id.forget_et_password, "newpass123");
		// The two passwords differ only in the last character.
		type(forget, R.id.forget_et_password2, "newpass124");
		assertEquals("两次输入的密码不一致！", tap(forget, R.id.forget_btn_submit));

		// This number was never registered. The toast appears, the button label resets and the
		// screen stays open.
		forget.findViewById(R.id.forget_btn_getsmscode).performClick();
		assertTrue(waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("重新获取", text(forget, R.id.forget_btn_getsmscode));
		assertFalse(forget.isFinishing());
	}

	/** Asks the stand-in for a registration code, as the app's button does. */
	static String newCode(String mobile) throws Exception {
		// Posts the same route and smsType that the app's button uses, then reads back the code
		// the server stored.
		post("Common/SendCode/", "smsType=1&mobile=" + mobile);
		return new JSONObject(post("op/GetCode/", "mobile=" + mobile)).getString("code");
	}

	/** Delivers the hospital search's answer for this hospital to the hospital screen. */
	static void chooseHospital(RegisterSetHospitalActivity hospital, String name, String id) {
		hospital.findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng).performClick();
		Intent search = shadowOf(hospital).getNextStartedActivityForResult().intent;
		// startActivityForResult also lands in the started-activity queue. Taking it off here
		// keeps tap's nothing-started check true afterwards.
		shadowOf(hospital).getNextStartedActivity();
		assertEquals(HospitalSearch.class.getName(), search.getComponent().getClassName());
		// The result is delivered directly, with the extras the search screen returns, so the
		// search itself is skipped.
		shadowOf(hospital).receiveResult(search, Activity.RESULT_OK,
				new Intent().putExtra("name", name).putExtra("Cooperation", "1").putExtra("hospitalID", id));
		assertEquals(name, text(hospital, R.id.register_set_hospital_tv_yiyuanmingcheng));
	}
}
