package com.lordator.ganbing728.stub;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.stub.StubServer.Request;

/**
 * Stand-in routes for case records: the project XML (stubs/data/project.xml, or project-<id>.xml;
 * "{server}" in it becomes this server's URL),
 * the records each user keeps per project (User/SetData, User/GetData with the deletion list),
 * and the uploaded photos, served back at the URL the upload returns.
 */
public class RecordRoutes {
	static final String[] KEYS = { "ID", "UserID", "UpdateDate", "ConfigType", "CreateDate", "DataType", "ProjectID", "Data" };
	final StubServer server;
	/** "user|project" -> record id -> record, and the deleted ids with their time */
	final Map<String, Map<String, JSONObject>> records = new HashMap<String, Map<String, JSONObject>>();
	final Map<String, Map<String, String>> deleted = new HashMap<String, Map<String, String>>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	RecordRoutes(StubServer server) {
		this.server = server;
		server.route("Common/GetProjectXML/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			File file = new File(StubServer.DATA, "project-" + r.param("projectid") + ".xml");
			if (!file.exists()) file = new File(StubServer.DATA, "project.xml");
			String date = format(new Date(file.lastModified() / 1000 * 1000));
			String last = r.param("lastdate", "");
			if (parse(last) != null && !parse(last).before(parse(date))) return "^$^" + date;
			return StubServer.data(file.getName()).replace("{server}", server.url()) + "^$^" + date;
		});
		server.route("User/SetData/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONArray data = new JSONArray(r.param("data", "[]"));
			for (int i = 0; i < data.length(); i++) {
				store(data.getJSONObject(i), r.param("userid"), r.param("projectid"));
			}
			return new JSONObject().put("result", "1");
		});
		server.route("User/GetData/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			Date last = parse(r.param("lastdate", ""));
			String key = r.param("userid") + "|" + r.param("project");
			List<JSONObject> list = new ArrayList<JSONObject>();
			synchronized (this) {
				for (JSONObject o : records.getOrDefault(key, new HashMap<String, JSONObject>()).values()) {
					if (last == null || !parse(o.getString("UpdateDate")).before(last)) list.add(o);
				}
			}
			list.sort((a, b) -> a.optString("UpdateDate").compareTo(b.optString("UpdateDate")));
			JSONArray delete = new JSONArray();
			for (String id : deleted.getOrDefault(key, new HashMap<String, String>()).keySet()) {
				delete.put(new JSONObject().put("ID", id));
			}
			return new JSONObject().put("result", 1).put("data", new JSONArray(list)).put("delete", delete);
		});
		server.route("common/uploadimage/", r -> {
			byte[] image = r.files.get("Image");
			if (!"YOUR_API_TOKEN".equals(r.param("token")) || image == null || image.length == 0) {
				return new JSONObject().put("result", "0");
			}
			String name = "upload/" + UUID.randomUUID() + ".jpg";
			synchronized (this) {
				images.put(name, image);
				server.route(name, g -> {
					StubServer.Reply reply = new StubServer.Reply();
					reply.body = images.get(name);
					reply.headers.put("Content-Type", "image/jpeg");
					return reply;
				});
			}
			return new JSONObject().put("result", "1").put("msg", server.url() + name);
		});
	}

	/** A adds, E replaces, D deletes; the server stamps UpdateDate so GetData can go on from it. */
	synchronized void store(JSONObject in, String userId, String projectId) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : KEYS) o.put(k, in.optString(k, ""));
		if ("".equals(o.getString("UserID")) && userId != null) o.put("UserID", userId);
		if ("".equals(o.getString("ProjectID")) && projectId != null) o.put("ProjectID", projectId);
		o.put("UpdateDate", format(new Date()));
		String key = o.getString("UserID") + "|" + o.getString("ProjectID");
		String id = o.getString("ID");
		if ("D".equalsIgnoreCase(o.getString("DataType"))) {
			records.computeIfAbsent(key, k -> new LinkedHashMap<String, JSONObject>()).remove(id);
			deleted.computeIfAbsent(key, k -> new LinkedHashMap<String, String>()).put(id, o.getString("UpdateDate"));
		} else {
			records.computeIfAbsent(key, k -> new LinkedHashMap<String, JSONObject>()).put(id, o);
			deleted.getOrDefault(key, new HashMap<String, String>()).remove(id);
		}
	}

	/** The records of a user in a project, for the item pages. */
	public synchronized List<JSONObject> records(String userId, String projectId) {
		return new ArrayList<JSONObject>(records.getOrDefault(userId + "|" + projectId, new HashMap<String, JSONObject>()).values());
	}

	private static boolean authorized(Request r) {
		return "ganbing728".equals(r.param("appname")) && "YOUR_API_TOKEN".equals(r.param("token"));
	}

	static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	static Date parse(String date) {
		try {
			return new SimpleDateFormat("yyyy-M-d H:m:s").parse(date.replace('+', ' ').trim());
		} catch (Exception e) {
			return null;
		}
	}
}
