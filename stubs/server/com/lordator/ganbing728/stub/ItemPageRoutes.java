package com.lordator.ganbing728.stub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lordator.ganbing728.stub.StubServer.Request;

/**
 * Stand-in for the item web pages (template8 items of stubs/data/project.xml, APIUrl "{server}<path>"):
 * <path>?ProjectID=&PatientID= shows that patient's records of the item, as RecordRoutes holds them.
 */
public class ItemPageRoutes {
	final StubServer server;

	ItemPageRoutes(StubServer server) {
		this.server = server;
		try {
			NodeList items = parse(StubServer.data("project.xml")).getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				String url = item.getAttribute("APIUrl");
				if ("template8".equals(item.getAttribute("template")) && url.startsWith("{server}")) {
					server.route(url.substring(8), r -> page(item.getAttribute("id"), item.getAttribute("title"), r));
				}
			}
		} catch (Exception e) {
			System.err.println("item pages: " + e);
		}
	}

	/** The item's records of the patient, newest first: date, then each field's title, value and unit. */
	private StubServer.Reply page(String id, String title, Request r) throws Exception {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body><h3>" + escape(title) + "</h3>");
		List<JSONObject> records = server.record.records(r.param("PatientID"), r.param("ProjectID"));
		records.removeIf(o -> !id.equalsIgnoreCase(o.optString("ConfigType")));
		records.sort((a, b) -> b.optString("CreateDate").compareTo(a.optString("CreateDate")));
		html.append(records.isEmpty() ? "<p>暂无记录</p>" : "<table border=\"1\">");
		for (JSONObject o : records) {
			html.append("<tr><td>").append(escape(o.optString("CreateDate"))).append("</td><td>");
			try {
				NodeList fields = parse(o.optString("Data")).getElementsByTagName("field");
				for (int i = 0; i < fields.getLength(); i++) {
					Element f = (Element) fields.item(i);
					html.append(escape(f.getAttribute("title") + ": " + f.getTextContent() + " " + f.getAttribute("unit"))).append("<br/>");
				}
			} catch (Exception e) {
				html.append(escape(o.optString("Data")));
			}
			html.append("</td></tr>");
		}
		html.append(records.isEmpty() ? "" : "</table>").append("</body></html>");
		StubServer.Reply reply = StubServer.text(200, html.toString());
		reply.headers.put("Content-Type", "text/html; charset=utf-8");
		return reply;
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
