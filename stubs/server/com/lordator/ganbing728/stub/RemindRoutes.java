package com.lordator.ganbing728.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.stub.StubServer.Request;

/**
 * Routes of the stand-in server for the reminders and the drug catalogue: Drug/index (stubs/data/drugs.json),
 * VisitRemind/Index, VisitRemind/Syn, VisitRemind/Delete, MedRemind/Index, MedRemind/Syn.
 * Reminders are kept by their client ID with their user (CreateUser) and project (ProjectID);
 * Index returns those changed or deleted since Lastdate.
 */
public class RemindRoutes {
	final StubServer server;
	/** "VisitRemind"/"MedRemind" -> reminder ID -> the reminder as sent, plus "changed" (server time) */
	final Map<String, Map<String, JSONObject>> reminds = new HashMap<String, Map<String, JSONObject>>();
	/** "VisitRemind"/"MedRemind" -> deleted reminders {ID, CreateUser, ProjectID, changed} */
	final Map<String, List<JSONObject>> deleted = new HashMap<String, List<JSONObject>>();

	RemindRoutes(StubServer server) {
		this.server = server;
		server.route("Drug/index/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			return StubServer.result(1, "成功").put("data", new JSONArray(StubServer.data("drugs.json")));
		});
		for (final String kind : new String[] { "VisitRemind", "MedRemind" }) {
			reminds.put(kind, new LinkedHashMap<String, JSONObject>());
			deleted.put(kind, new ArrayList<JSONObject>());
			server.route(kind + "/Index/", r -> index(kind, r));
			server.route(kind + "/Syn/", r -> syn(kind, r));
		}
		server.route("VisitRemind/Delete/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONObject old = reminds.get("VisitRemind").get(r.param("ID", ""));
			if (old == null) return StubServer.result(0, "提醒不存在");
			delete("VisitRemind", old);
			return StubServer.result(1, "删除成功");
		});
	}

	private static boolean authorized(Request r) {
		return "YOUR_API_TOKEN".equals(r.param("token"));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private synchronized JSONObject syn(String kind, Request r) throws Exception {
		if (!authorized(r)) return StubServer.result(0, "token无效");
		JSONArray items = new JSONArray(r.param("Data", "[]"));
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			item.remove("Data");
			String id = item.getString("ID");
			if ("D".equals(item.optString("Datatype"))) {
				JSONObject old = reminds.get(kind).get(id);
				delete(kind, old != null ? old : item);
			} else {
				reminds.get(kind).put(id, item.put("changed", now()));
			}
		}
		return StubServer.result(1, "提交成功");
	}

	private void delete(String kind, JSONObject item) throws Exception {
		reminds.get(kind).remove(item.getString("ID"));
		deleted.get(kind).add(new JSONObject().put("ID", item.getString("ID"))
				.put("CreateUser", item.optString("CreateUser")).put("ProjectID", item.optString("ProjectID"))
				.put("changed", now()));
	}

	private synchronized JSONObject index(String kind, Request r) throws Exception {
		if (!authorized(r)) return StubServer.result(0, "token无效");
		String user = r.param("Userid", ""), project = r.param("projectid", "");
		String since = r.param("Lastdate", "2001-01-01 00:00:00");
		JSONArray data = new JSONArray(), delete = new JSONArray();
		for (JSONObject item : reminds.get(kind).values()) {
			if (mine(item, user, project, since)) {
				JSONObject copy = new JSONObject(item.toString());
				copy.remove("changed");
				data.put(copy);
			}
		}
		for (JSONObject item : deleted.get(kind)) {
			if (mine(item, user, project, since)) delete.put(new JSONObject().put("ID", item.getString("ID")));
		}
		return StubServer.result(1, "成功").put("data", data).put("delete", delete);
	}

	/** the user's reminder of the project, changed at or after since */
	private static boolean mine(JSONObject item, String user, String project, String since) {
		return user.equals(item.optString("CreateUser")) && project.equals(item.optString("ProjectID"))
				&& item.optString("changed").compareTo(since) >= 0;
	}
}
