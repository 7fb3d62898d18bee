/*
 * Stand-in routes: health tips (stubs/data/tips/tips.json with the PDFs and title images beside it, served with
 * lengths and byte ranges), the hospital search over stubs/data/hospitals.json, and the self-assessment
 * questionnaire (stubs/data/questionnaire.json). Operator calls: op/DeleteTip/?id= withdraws a tip, op/AddTip/ (ID,
 * ProjectID, Title, Order, File, Image, UpdateDate) publishes one; while `hold` is set, tip files wait for it to open.
 */
package com.lordator.ganbing728.stub;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.stub.StubServer.Reply;
import com.lordator.ganbing728.stub.StubServer.Request;

/** Routes of the stand-in server for one part of the app (see StubServer). */
public class TipRoutes {
	final StubServer server;
	/** withdrawn tips: id -> time of the withdrawal ("yyyy-MM-dd HH:mm:ss") */
	public final Map<String, String> deleted = new LinkedHashMap<String, String>();
	/** tips published by op/AddTip/, after those of tips.json */
	final JSONArray added = new JSONArray();
	/** while set, file replies wait until it counts down (a download held in flight) */
	public volatile java.util.concurrent.CountDownLatch hold;

	TipRoutes(StubServer server) {
		this.server = server;
		server.route("HealthTip/AcquireTips/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			String since = r.param("date", "");
			JSONArray tips = new JSONArray(StubServer.data("tips/tips.json")), data = new JSONArray(), delete = new JSONArray();
			synchronized (added) {
				for (int i = 0; i < added.length(); i++) tips.put(added.get(i));
			}
			for (int i = 0; i < tips.length(); i++) {
				JSONObject tip = tips.getJSONObject(i);
				String id = tip.getString("ID");
				if (!tip.getString("ProjectID").equals(r.param("projectID"))) continue;
				if (deleted.containsKey(id)) {
					if (deleted.get(id).compareTo(since) > 0) delete.put(new JSONObject().put("ID", id));
				} else if (tip.getString("UpdateDate").compareTo(since) > 0) {
					data.put(new JSONObject().put("ID", id).put("Order", tip.getString("Order")).put("Title", tip.getString("Title"))
							.put("UpdateDate", tip.getString("UpdateDate"))
							.put("FileUrl", server.url() + "HealthTip/File/?name=" + tip.getString("File"))
							.put("TitleImage", server.url() + "HealthTip/File/?name=" + tip.getString("Image")));
				}
			}
			return StubServer.result(1, "ok").put("data", data).put("delete", delete);
		});
		server.route("HealthTip/File/", this::file);
		server.route("op/AddTip/", r -> {
			JSONObject tip = new JSONObject();
			for (String k : new String[] { "ID", "ProjectID", "Title", "Order", "File", "Image", "UpdateDate" }) tip.put(k, r.param(k, ""));
			synchronized (added) {
				added.put(tip);
			}
			return StubServer.result(1, "ok");
		});
		server.route("op/DeleteTip/", r -> {
			deleted.put(r.param("id"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			return StubServer.result(1, "ok");
		});
		server.route("Hospital/GetTopHospital/", r -> {
			if (!authorized(r)) return StubServer.result(0, "token无效");
			JSONArray hospitals = new JSONArray(StubServer.data("hospitals.json")), data = new JSONArray();
			String name = r.param("hospitalName", "").trim();
			for (int i = 0; i < hospitals.length() && data.length() < 20; i++) {
				JSONObject h = hospitals.getJSONObject(i);
				if (h.getString("Name").contains(name)) {
					data.put(new JSONObject().put("ID", h.getString("ID")).put("HospitalName", h.getString("Name"))
							.put("Cooperation", h.getString("Cooperation")));
				}
			}
			return StubServer.result(1, "ok").put("data", data);
		});
		server.route("Investigate/GetInvestigate/", r -> StubServer.result(1, "ok")
				.put("data", new JSONObject(StubServer.data("questionnaire.json"))));
	}

	private static boolean authorized(Request r) {
		return "ganbing728".equals(r.param("appname")) && "YOUR_API_TOKEN".equals(r.param("token"));
	}

	/** A tip file, whole or the byte range asked for ("Range: bytes=a-b"). */
	private Reply file(Request r) throws Exception {
		java.util.concurrent.CountDownLatch h = hold;
		if (h != null) h.await(10, java.util.concurrent.TimeUnit.SECONDS);
		File f = new File(StubServer.DATA, "tips/" + new File(r.param("name", "")).getName());
		if (!f.isFile()) return StubServer.text(404, "no such file");
		byte[] all = Files.readAllBytes(f.toPath());
		Reply reply = new Reply();
		reply.headers.put("Content-Type", f.getName().endsWith(".pdf") ? "application/pdf" : "image/png");
		reply.headers.put("Accept-Ranges", "bytes");
		String range = r.headers.get("range");
		if (range == null || !range.startsWith("bytes=")) {
			reply.body = all;
			return reply;
		}
		String[] ends = range.substring(6).split("-", -1);
		int from = Integer.parseInt(ends[0].trim());
		int to = ends[1].trim().isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), all.length - 1);
		if (from > to) {
			reply.status = 416;
			reply.headers.put("Content-Range", "bytes */" + all.length);
			return reply;
		}
		reply.status = 206;
		reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		reply.body = java.util.Arrays.copyOfRange(all, from, to + 1);
		return reply;
	}
}
