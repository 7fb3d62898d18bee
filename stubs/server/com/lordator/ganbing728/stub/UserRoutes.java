/*
 * Stand-in routes: the update check, login, registration with SMS codes, the user's profile and password,
 * and the hospital departments that link a user to projects (reference data in stubs/data/hospitals.json).
 */
package com.lordator.ganbing728.stub;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.stub.StubServer.Request;

/** Routes of the stand-in server for one part of the app (see StubServer). */
public class UserRoutes {
	final StubServer server;

	static final String[] PROFILE = { "Address", "Contacts", "DoctorName", "DoctorMobile", "HospitalName", "IDCard",
			"Mobile", "Postcode", "RealName", "Sex", "Telephone", "Birthday" };

	/** A registered patient: login name is the mobile; profile keys as in PROFILE. */
	public static class User {
		public String id, loginName, password;
		public final Map<String, String> profile = new LinkedHashMap<String, String>();
		/** the departments (objects of hospitals.json) the user is linked to */
		public final List<JSONObject> departments = new ArrayList<JSONObject>();
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** SMS codes sent, by mobile */
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** newest version known to the stand-in (op/SetVersion) */
	public int versionCode = 1;
	public String versionName = "1.0", versionUrl = "";
	private final Random random = new Random();

	UserRoutes(StubServer server) {
		this.server = server;
		server.route("Common/CheckVersion/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			if (Integer.parseInt(r.param("vid", "0")) >= versionCode) return StubServer.result(0, "无需更新");
			return StubServer.result(1, "有新版本").put("data", new JSONObject().put("version", versionName).put("url", versionUrl));
		});
		server.route("op/SetVersion/", r -> {
			versionCode = Integer.parseInt(r.param("versionCode"));
			versionName = r.param("versionName", String.valueOf(versionCode));
			versionUrl = r.param("url", server.url() + "download/app.apk");
			return StubServer.result(1, "ok");
		});
		server.route("Common/SendCode/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			String mobile = r.param("mobile", "");
			if (mobile.length() != 11) return StubServer.result(0, "手机号不正确");
			boolean registered = byLogin(mobile) != null;
			if ("1".equals(r.param("smsType")) && registered) return StubServer.result(0, "该手机号已注册");
			if (!"1".equals(r.param("smsType")) && !registered) return StubServer.result(0, "该手机号未注册");
			codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
			return StubServer.result(1, "验证码已发送");
		});
		server.route("op/GetCode/", r -> new JSONObject().put("code", codes.get(r.param("mobile"))));
		server.route("User/PatientRegister/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			String mobile = r.param("mobile", "");
			if (byLogin(mobile) != null) return StubServer.result(0, "该手机号已注册");
			if (!checkCode(mobile, r.param("smscode"))) return StubServer.result(0, "验证码错误");
			User u = new User();
			u.id = "u" + (users.size() + 1);
			u.loginName = mobile;
			u.password = r.param("password", "");
			for (String k : PROFILE) u.profile.put(k, "");
			u.profile.put("Mobile", mobile);
			users.put(u.id, u);
			return StubServer.result(1, "注册成功").put("data", userData(u));
		});
		server.route("User/Login/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			User u = byLogin(r.param("loginname", ""));
			if (u == null || !u.password.equals(r.param("password"))) return StubServer.result(0, "用户名或密码错误");
			return StubServer.result(1, "登录成功").put("delete", "")
					.put("data", URLEncoder.encode(userData(u).toString(), "UTF-8"));
		});
		server.route("User/SetUserInfo/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			User u = users.get(r.param("userid", ""));
			if (u == null) return StubServer.result(0, "用户不存在");
			for (String k : PROFILE) {
				if (r.param(k) != null) u.profile.put(k, r.param(k));
			}
			return StubServer.result(1, "保存成功");
		});
		server.route("User/GetUserInfo/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			User u = users.get(r.param("userid", ""));
			if (u == null) return StubServer.result(0, "用户不存在");
			JSONObject data = new JSONObject(u.profile).put("UserID", u.id);
			return StubServer.result(1, "").put("data", data);
		});
		server.route("User/SetPassword/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			User u;
			if (r.param("oldpassword") != null) {
				u = users.get(r.param("userid", ""));
				if (u == null || !u.password.equals(r.param("oldpassword"))) return StubServer.result(0, "原密码错误");
			} else {
				u = byLogin(r.param("mobile", ""));
				if (u == null || !checkCode(u.loginName, r.param("smscode"))) return StubServer.result(0, "验证码错误");
			}
			u.password = r.param("password", "");
			return StubServer.result(1, "密码修改成功");
		});
		server.route("hospital/GetTopDepartment/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONArray data = new JSONArray();
			for (JSONObject d : departments()) {
				if (d.getString("ParentID").equals(r.param("hospitalID"))) {
					data.put(new JSONObject().put("Key", d.get("Key")).put("ParentID", d.get("ParentID")).put("Value", d.get("Value")));
				}
			}
			return StubServer.result(1, "").put("data", data);
		});
		server.route("User/CheckDepartment/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONObject d = department(r.param("codeno"));
			if (d == null) return StubServer.result(0, "医院编号不存在");
			return StubServer.result(1, hospital(d.getString("ParentID")).getString("Cooperation"));
		});
		server.route("User/SetUserDepartment/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			User u = users.get(r.param("userid", ""));
			JSONObject d = department(r.param("codeno"));
			if (u == null) return StubServer.result(0, "用户不存在");
			if (d == null) return StubServer.result(0, "科室不存在");
			u.departments.removeIf(o -> o.optString("ProjectID").equals(d.optString("ProjectID")));
			u.departments.add(d);
			if (r.param("doctors") != null && !r.param("doctors").isEmpty()) u.profile.put("DoctorName", r.param("doctors"));
			u.profile.put("HospitalName", hospital(d.getString("ParentID")).getString("Name"));
			return StubServer.result(1, "设置成功").put("delete", "").put("data", userData(u));
		});
	}

	private static boolean authorized(Request r) {
		String token = r.param("token", "");
		return "ganbing728".equals(r.param("appname")) && "YOUR_API_TOKEN".equals(token);
	}

	public User byLogin(String loginName) {
		for (User u : users.values()) {
			if (u.loginName.equals(loginName)) return u;
		}
		return null;
	}

	private boolean checkCode(String mobile, String code) {
		return code != null && code.equals(codes.get(mobile)) && codes.remove(mobile) != null;
	}

	/** The user record as login, registration and SetUserDepartment send it (both department shapes). */
	JSONObject userData(User u) throws Exception {
		JSONArray projects = new JSONArray(), departments = new JSONArray();
		for (JSONObject d : u.departments) {
			projects.put(new JSONObject().put("ID", d.get("ProjectID")).put("ProjectName", d.get("ProjectName")));
			departments.put(new JSONObject().put("ID", d.get("ID")).put("DepartmentName", d.get("Value"))
					.put("CodeNo", d.get("Key")).put("DepartmentInfos", new JSONArray()
							.put(new JSONObject().put("DepartmentID", d.get("ID")).put("ProjectID", d.get("ProjectID")))));
		}
		return new JSONObject().put("ID", u.id).put("LoginName", u.loginName).put("Realname", u.profile.get("RealName"))
				.put("Avatar", "").put("IDCard", u.profile.get("IDCard")).put("Mobile", u.profile.get("Mobile"))
				.put("RoleID", "1").put("Projects", projects).put("Departments", departments);
	}

	public static JSONArray hospitals() throws Exception {
		return new JSONArray(StubServer.data("hospitals.json"));
	}

	private static JSONObject hospital(String id) throws Exception {
		JSONArray all = hospitals();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("ID").equals(id)) return all.getJSONObject(i);
		}
		return null;
	}

	private static List<JSONObject> departments() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = hospitals();
		for (int i = 0; i < all.length(); i++) {
			JSONArray ds = all.getJSONObject(i).getJSONArray("Departments");
			for (int j = 0; j < ds.length(); j++) list.add(ds.getJSONObject(j));
		}
		return list;
	}

	private static JSONObject department(String code) throws Exception {
		for (JSONObject d : departments()) {
			if (d.getString("Key").equals(code)) return d;
		}
		return null;
	}
}
