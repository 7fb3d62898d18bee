/*
 * Stand-in routes: questions to the doctor (QA/*), notifications (Notification/*), feedback (Opinion/*)
 * and the avatar images of the chat. A doctor's answer, a notification (and its withdrawal) and a
 * feedback reply are written by operator calls under op/, as the backend's staff would.
 */
package com.lordator.ganbing728.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.stub.StubServer.Request;

/** Routes of the stand-in server for one part of the app (see StubServer). */
public class MessageRoutes {
	final StubServer server;

	/** Q&A rows: ID, CreateUserID (the patient), ReceiveUserID, ReceiveName, Content, QAType, CreateDate, projectid */
	public final List<JSONObject> questions = new ArrayList<JSONObject>();
	/** notifications: ID, Title, Body, MessageType, CreateDate, userID ("" for all), projectid */
	public final List<JSONObject> notifications = new ArrayList<JSONObject>();
	public final List<String> deletedNotifications = new ArrayList<String>();
	/** feedback: ID, Message, OpinionType, CreateDate, userID, projectid */
	public final List<JSONObject> opinions = new ArrayList<JSONObject>();
	/** while set, a question or feedback sent is refused, as while the backend is under maintenance */
	public boolean down;
	private int nextId = 1;

	MessageRoutes(StubServer server) {
		this.server = server;
		server.route("QA/MyQA/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			List<JSONObject> mine = newestFirst(questions, r.param("createUserID"), r.param("projectid"), "");
			int size = Integer.parseInt(r.param("pagesize", "10"));
			int from = (Integer.parseInt(r.param("indexpage", "1")) - 1) * size;
			JSONArray data = new JSONArray();
			for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
				JSONObject q = mine.get(i);
				data.put(new JSONObject(q.toString()).put("CreateAvatar",
						server.url() + ("1".equals(q.getString("QAType")) ? "Avatar/patient.png" : "Avatar/doctor.png")));
			}
			return StubServer.result(1, "").put("data", data);
		});
		server.route("QA/Add/", r -> {
			if (down) return StubServer.result(0, "服务器维护中");
			if (!authorized(r)) return StubServer.result(0, "token无效");
			String content = r.param("Content", "");
			if (content.isEmpty()) return StubServer.result(0, "问题内容为空");
			questions.add(question(r.param("createUserID"), r.param("projectid"), r.param("QAType", "1"), content, ""));
			return StubServer.result(1, "提交成功");
		});
		server.route("QA/MyUnreadQA/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			int count = 0;
			for (JSONObject q : newestFirst(questions, r.param("createUserID"), r.param("projectid"), r.param("lastreaddate", ""))) {
				if ("2".equals(q.getString("QAType"))) count++;
			}
			return StubServer.result(1, "").put("data", count);
		});
		// 医生回答: userID, projectid, content, name
		server.route("op/QA/Answer/", r -> {
			questions.add(question(r.param("userID"), r.param("projectid"), "2", r.param("content", ""), r.param("name", "医生")));
			return StubServer.result(1, "ok");
		});

		server.route("Notification/MyNotification/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONArray data = new JSONArray();
			for (JSONObject n : newestFirst(notifications, r.param("userID"), r.param("projectid"), r.param("date", ""))) {
				data.put(new JSONObject().put("ID", n.get("ID")).put("Title", n.get("Title")).put("Body", n.get("Body"))
						.put("MessageType", n.get("MessageType")).put("CreateDate", n.get("CreateDate")));
			}
			JSONArray delete = new JSONArray();
			for (String id : deletedNotifications) delete.put(new JSONObject().put("ID", id));
			return StubServer.result(1, "").put("data", data).put("delete", delete);
		});
		// 发一条消息: title, body, messageType, projectid, userID (空为项目内所有人)
		server.route("op/Notification/Add/", r -> {
			JSONObject n = new JSONObject().put("ID", String.valueOf(nextId++)).put("Title", r.param("title", ""))
					.put("Body", r.param("body", "")).put("MessageType", r.param("messageType", "通知"))
					.put("CreateDate", now()).put("userID", r.param("userID", "")).put("projectid", r.param("projectid", ""));
			notifications.add(n);
			return StubServer.result(1, "ok").put("data", n.get("ID"));
		});
		// 撤回一条消息: id
		server.route("op/Notification/Delete/", r -> {
			notifications.removeIf(n -> n.optString("ID").equals(r.param("id")));
			deletedNotifications.add(r.param("id"));
			return StubServer.result(1, "ok");
		});

		server.route("Opinion/GetMyOpinion/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONArray data = new JSONArray();
			for (JSONObject o : newestFirst(opinions, r.param("userID"), r.param("projectid"), "")) data.put(opinion(o));
			return StubServer.result(1, "").put("data", data);
		});
		server.route("Opinion/AddOpinion/", r -> {
			if (down) return StubServer.result(0, "服务器维护中");
			if (!authorized(r)) return StubServer.result(0, "token无效");
			if (r.param("message", "").isEmpty()) return StubServer.result(0, "意见内容为空");
			opinions.add(feedback(r.param("userID"), r.param("projectid"), "1", r.param("message")));
			return StubServer.result(1, "提交成功");
		});
		server.route("Opinion/GetUnreadOpinion/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			int count = 0;
			for (JSONObject o : newestFirst(opinions, r.param("userID"), r.param("projectid"), r.param("lastupdatetime", ""))) {
				if ("2".equals(o.getString("OpinionType"))) count++;
			}
			return StubServer.result(1, "").put("data", count);
		});
		// 回复反馈: userID, projectid, message
		server.route("op/Opinion/Reply/", r -> {
			opinions.add(feedback(r.param("userID"), r.param("projectid"), "2", r.param("message", "")));
			return StubServer.result(1, "ok");
		});

		server.route("Avatar/patient.png", r -> avatar(new Color(0x64B5F6)));
		server.route("Avatar/doctor.png", r -> avatar(new Color(0x81C784)));
	}

	private static boolean authorized(Request r) {
		return "YOUR_API_TOKEN".equals(r.param("token"));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private JSONObject question(String user, String project, String type, String content, String name) throws Exception {
		return new JSONObject().put("ID", String.valueOf(nextId++)).put("CreateUserID", user == null ? "" : user)
				.put("ReceiveUserID", "").put("ReceiveName", name).put("Content", content).put("QAType", type)
				.put("CreateDate", now()).put("userID", user == null ? "" : user).put("projectid", project == null ? "" : project);
	}

	private JSONObject feedback(String user, String project, String type, String message) throws Exception {
		return new JSONObject().put("ID", String.valueOf(nextId++)).put("Message", message).put("OpinionType", type)
				.put("CreateDate", now()).put("userID", user == null ? "" : user).put("projectid", project == null ? "" : project);
	}

	private static JSONObject opinion(JSONObject o) throws Exception {
		return new JSONObject().put("ID", o.get("ID")).put("Message", o.get("Message"))
				.put("CreateDate", o.get("CreateDate")).put("OpinionType", o.get("OpinionType"));
	}

	/** The rows of the user ("" = everyone) in the project, newer than the time, newest first. */
	private static List<JSONObject> newestFirst(List<JSONObject> rows, String user, String project, String after) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject row = rows.get(i);
			String owner = row.optString("userID");
			if ((owner.isEmpty() || owner.equals(user)) && row.optString("projectid").equals(project == null ? "" : project)
					&& row.optString("CreateDate").compareTo(after == null ? "" : after) > 0) {
				out.add(row);
			}
		}
		return out;
	}

	private static byte[] avatar(Color color) throws Exception {
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
