/*
 * Holds the app's networking and sync helpers: one shared HTTP client for GET and POST calls,
 * image upload, SAX parsing of record XML, network checks, and bitmap loading through memory and
 * file caches. It also holds the record-sync pieces that DataPullThread runs. Request methods
 * return an empty string on failure and post an error code to errorHandler, which reads the
 * lastContext set by the latest request. Sync dates live in the "data_lastDate" preferences under
 * the project id plus "lastdate", and "1900-1-1 00:00:00" means nothing is saved yet.
 */
package com.lordator.ganbing728.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.callback.RecordCallback;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HttpUtil {
	static String logTag = "HttpUtil";
	/**
	 * Set by each request method before it runs, so HttpErrorHandler shows its toast and closes
	 * the dialog on that screen. With concurrent requests it holds whichever context was set last.
	 */
	static Context lastContext;
	public static SharedPreferences loginPreferences;
	public static com.lordator.ganbing728.cache.MemoryCache memoryCache;
	public static com.lordator.ganbing728.cache.FileCache fileCache;
	private static DefaultHttpClient httpClient;
	/**
	 * Shared by parseDataXml and parseXmlItems, and replaced only when the given xml has non-blank
	 * text, so those calls must not run at the same time.
	 */
	private static ByteArrayInputStream xmlStream = null;
	/**
	 * Set true by DataPullThread when a pull ends, whether it succeeded or fell back to local
	 * data.
	 */
	static boolean dataLoaded = false;
	/**
	 * Fallback last-update time for the project XML request when none is stored.
	 */
	private static String defaultDate = "2011-01-30 11:51:36";
	
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that first loads
	 * HttpUtil, and handleMessage runs on that thread.
	 */
	private static Handler errorHandler = new HttpErrorHandler();
	
	/**
	 * Returns the body of a 200 response, or an empty string otherwise. A ClientProtocolException
	 * is only printed, with no error code posted.
	 */
	public static String httpGet(String httpUrl, Context con) {	
		lastContext = con;
		String res = "";
		HttpClient httpClient = getHttpClient();
		HttpGet httpGet = new HttpGet(httpUrl);		
		try {
			// This request-level connect timeout of 15000 ms overrides the client's 10000 ms
			// default for this call only.
			httpGet.getParams().setParameter("http.connection.timeout", 15000);
			HttpResponse response = httpClient.execute(httpGet);
			
			Log.e("post  ===HttpUtil.httpGet", response.getStatusLine().getStatusCode()+"____"+httpUrl);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(response.getEntity());
			} else {
				// the unread reply would keep its pooled connection leased
				EntityUtils.consume(response.getEntity());
				errorHandler.sendEmptyMessage(500);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		} catch (IOException e) {
			errorHandler.sendEmptyMessage(1);
		}		
				
		return res;
	}

	/**
	 * Sends param as a UTF-8 form body, or no body when the list is empty. Failures are handled as
	 * in httpGet, but the connect timeout is 6000 ms.
	 */
	public static String httpPost(String httpUrl, List<? extends NameValuePair> param, Context con) {
		lastContext = con;
		String res = "";
		HttpClient httpClient = getHttpClient();
		HttpPost httpPost = new HttpPost(httpUrl);
		
		try {
			if (param.size()!=0){
				HttpEntity entity = new UrlEncodedFormEntity(param, "utf-8");
				httpPost.setEntity(entity);
			}
			
			httpPost.getParams().setParameter("http.connection.timeout", 6000);
			HttpResponse response = httpClient.execute(httpPost);
			Log.e("post  ===HttpUtil.httpPost", response.getStatusLine().getStatusCode()+"____"+httpUrl);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(response.getEntity());
			} else {
				EntityUtils.consume(response.getEntity());
				errorHandler.sendEmptyMessage(500);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		} catch (IOException e) {
			errorHandler.sendEmptyMessage(1);
		}
				
		return res;
	}

	/**
	 * Posts one image as the multipart part "Image" on a new client instead of the shared one, so
	 * the timeouts from getHttpClient do not apply. Returns the response body on 200, else null.
	 */
	public static String uploadImage(String url, ByteArrayBody bab) {
		String idForServer = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity multipartEntity = new MultipartEntity();
		multipartEntity.addPart("Image", bab);
		httpPost.setEntity(multipartEntity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			int res_code = response.getStatusLine().getStatusCode();
		
			if (res_code == HttpStatus.SC_OK) {
				idForServer = EntityUtils.toString(response.getEntity());
			}

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return idForServer;
	}

	/**
	 * Builds the map that saveDataList passes to ExamDao.updateExam, each getter result under a
	 * fixed key. An exception is printed and leaves the map with the keys added so far.
	 */
	public static HashMap entityToMap(com.lordator.ganbing728.model.CaseHistoryRecord caseHistoryRecord) {
		HashMap map = new HashMap();
		try {
			map.put("CreateDate", caseHistoryRecord.getCreateDate());
			map.put("UserID", caseHistoryRecord.getUserId());
			map.put("Data", caseHistoryRecord.getData());
			map.put("ConfigType", caseHistoryRecord.getConfigType());
			map.put("ProjectID", caseHistoryRecord.getProjectId());
			map.put("DataType", caseHistoryRecord.getDataType());
			map.put("itemId", caseHistoryRecord.getItemId());
			map.put("result", caseHistoryRecord.getResult());
			map.put("score", caseHistoryRecord.getScore());
			map.put("nextDate", caseHistoryRecord.getNextDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Parses record XML with an XmlResultHandler bound to exam and returns the handler's fields
	 * list. Parse errors are printed, and whatever the handler collected is still returned.
	 */
	public static List parseDataXml(String xml,com.lordator.ganbing728.model.CaseHistoryRecord exam,List fields) {
		if (xml!=null&&!xml.trim().equals("")) {
			xmlStream = new ByteArrayInputStream(xml.getBytes());
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		XmlResultHandler handler = null;
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			handler = new XmlResultHandler(exam,null,fields);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(xmlStream));			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();		
		} catch (SAXException e) {		
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (xmlStream!=null) {
				try {
					xmlStream.close();
				} catch (IOException e) {				
					e.printStackTrace();
				}
			}
		}

		return handler.fields;
	}
	
	/**
	 * Same flow as parseDataXml but with no record: the handler collects into suburls and
	 * projectIds, and its imageUrls list is returned.
	 */
	public static List parseXmlItems(String xml,List suburls,List projectIds) {
		
		if (xml!=null&&!xml.trim().equals("")) {
			xmlStream = new ByteArrayInputStream(xml.getBytes());
		}
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		XmlResultHandler handler = null;
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			handler = new XmlResultHandler(null, suburls,projectIds);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(xmlStream));			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();		
		} catch (SAXException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally{
			if (xmlStream!=null) {
				try {
					xmlStream.close();
				} catch (IOException e) {				
					e.printStackTrace();
				}
			}
		}
		
		return handler.imageUrls;
	}
	

	/**
	 * Builds the client once and reuses it; the thread-safe connection manager lets the pull
	 * thread and other callers share it. Connects and reads time out after 10 s, and waiting for a
	 * pooled connection after 1 s. Returns null only if construction throws.
	 */
	public static synchronized DefaultHttpClient getHttpClient() {
		try {
			if (httpClient == null) {
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setUserAgent(params,
						"HttpComponents/1.1");
				HttpProtocolParams.setUseExpectContinue(params, true);
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				ConnManagerParams.setTimeout(params, 1000);

				// 设置我们的HttpClient支持HTTP和HTTPS两种模式
				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));

				// 使用线程安全的连接管理来创建HttpClient
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
						params, schReg);
				httpClient = new DefaultHttpClient(conMgr, params);
			}
			return httpClient;
		} catch (Exception e) {
			AppUtil.logError(HttpUtil.class, "getHttpClient", e);
		}
		return null;
	}

	/**
	 * Both file helpers return at once, and the write or read runs on its own thread.
	 */
	public static void writeObjectFile(String fileName, Object data,Context context,int mode) {
		new ObjectFileWriter(context, fileName, mode, data).start();
	}
	
	public static void readObjectFile(String fileName,Context context){
		new ObjectFileReader(context, fileName).start();		
	}
	
		
	/**
	 * 将Json格式的数据解析后加入列表
	 * @param array
	 */
	public static void pullJsonData(JSONArray array, List<com.lordator.ganbing728.model.CaseHistoryRecord> dataList,
			Context context,boolean isLoadPages) {
		try {
			com.lordator.ganbing728.database.ExamDao caseHistoryRecordDao = new com.lordator.ganbing728.database.ExamDao(
					context);
			// Each object must have ID, UserID, UpdateDate, ConfigType, CreateDate, DataType,
			// ProjectID and Data. A missing key throws, which is logged and ends the loop, with
			// the records already added left in dataList.
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject o = array.getJSONObject(i);
				String xml = o.getString("Data");
				com.lordator.ganbing728.model.CaseHistoryRecord m = new com.lordator.ganbing728.model.CaseHistoryRecord(o
						.getString("ID"), o.getString("UserID"), o
						.getString("UpdateDate"));// 这个必须是服务器给的ID
				m.setConfigType(o.getString("ConfigType"));
				m.setCreateDate(o.getString("CreateDate"));
				m.setUpdateDate(o.getString("UpdateDate"));
				m.setDataType(o.getString("DataType"));
				m.setProjectId(o.getString("ProjectID"));
				
				m.setData(xml);
				// Only with isLoadPages are the XML items parsed into the record; DataPullThread
				// passes false and keeps only the raw XML.
				if (isLoadPages) {
					m.setItems(parseDataXml(xml,m,null));
				}
				m.setData(xml);
				dataList.add(m);
			}

		} catch (Exception e) {
			AppUtil.logError(HttpUtil.class, "pullJsonData", e);
		}
	}
	
	
	/**
	 * True when there is an active network that reports itself available; a null context gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		if (ctx != null) {
			ConnectivityManager mgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNet = mgr.getActiveNetworkInfo();
			if (activeNet != null)
				return activeNet.isAvailable();
		}
		return false;
	}
	
	public static boolean pullData(final Context context, String callback) {
		return pullDataAsync(context, callback, null);
	}
	
	
	/**
	 * Returns dataLoaded as it stands when the thread starts, so it tells whether some earlier
	 * pull has finished, not this one.
	 */
	public static boolean pullDataAsync(final Context context,
			final String callback, final RecordCallback listener) {
		new DataPullThread(context, listener, callback).start();
		return dataLoaded;
	}

	/**
	 * 检查xml是否有效
	 * @param xmlStr 需要检测的xml
	 */
	public static boolean checkXmlValid(String xmlStr){
		//解析xml文档
		Boolean valid = false;
		try {
			// Cuts the string at the last '$' and also drops the character before it, e.g.
			// "<a/>x$tail" gives "<a/>". A '$' at index 0 is left alone. A null input throws, is
			// caught, and gives false.
			if (xmlStr.lastIndexOf("$")>0) 
				xmlStr = xmlStr.substring(0, xmlStr.lastIndexOf("$")-1);
			//解析xml的返回值
			valid = XmlParser.parseXml(xmlStr);
			Log.e("解析xml", "解析xml"+valid);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("解析xml", "解析xml——getFrom()异常："+e);
		}
		return valid;
	}
	
	public static Context appContext;
	/**
	 * 加载本地xml
	 * @param serverXmlStr
	 * @return 从本地加载的xml字符串是否有效
	 */
	public static String loadLocalXml(String serverXmlStr){
		// Returns serverXmlStr unchanged when no local file can be read. Otherwise it returns
		// "true" or "false" for the validity of the stored file named by the selected project id
		// plus ".xml".
		String xmlStr = null;
		boolean valid;
		
		try {
			Log.e("疾病ID", BaseActivity.selectedProjectId+"");
			
			// appContext must already be set by initXmlData.
			FileInputStream fis = appContext.getApplicationContext()
					.openFileInput(BaseActivity.selectedProjectId+".xml");//读取指定的文件的路径	
			if (fis!=null) {
				xmlStr = BaseActivity.readStream(fis);				
			}
						
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if (xmlStr!=null) {
			valid = checkXmlValid(xmlStr);
			Log.e("解析保存的xml", "拿到解析xml的文件");
			serverXmlStr = valid+"";
		}else {
			Log.e("解析保存的xml", "没有拿到解析xml的文件");
		}
		
		return serverXmlStr;
	}
	
	/**
	 * Stores con as appContext and loads the login preferences. It then reads the project's saved
	 * XMLDisease time into StringHolder and, when a network is present, starts XmlParseTask on the
	 * project XML URL.
	 */
	public static void initXmlData(Context con){
		appContext = con;
		loginPreferences = appContext.getSharedPreferences("login", Context.MODE_PRIVATE);
		// The preferences file is named after the stored Projects_ID; when none is stored, the
		// name is "null".
		SharedPreferences preferences = appContext.getSharedPreferences(
				loginPreferences.getString("Projects_ID", null)+"", Context.MODE_PRIVATE);
		 
		String lastDate = preferences.getString("XMLDisease",defaultDate);
		
		if (lastDate==null) {
			StringHolder.setValue(defaultDate);

		} else {
			StringHolder.setValue(lastDate);
		}
		
		Log.e("开始下载xml", "xmlxmlxmlxmlxmlxmlxmlxmlxml");
		// checkNetwork shows a toast when it returns false, so with no network the user is told
		// and no download starts.
		if (checkNetwork(appContext)) {
			// selectedProjectId is replaced here by the project whose preferences gave the date above.
			BaseActivity.selectedProjectId = loginPreferences.getString("Projects_ID", null);//选中的疾病ID
			// Spaces become '+' for the query string, e.g. "2011-01-30 11:51:36" becomes
			// "2011-01-30+11:51:36". The userid parameter carries BaseActivity.loginUserId.
			String serverUrl = BaseActivity.serverUrl + "Common/GetProjectXML/?appname="
					+ BaseActivity.appKey + "&device=" + BaseActivity.platformName + "&token="
					+ BaseActivity.apiToken + "&projectid=" +BaseActivity.selectedProjectId + "&userid="
					+ BaseActivity.loginUserId + "&lastdate="
					// 对时间的空格过滤
					+ StringHolder.getValue().replace(' ', '+');

			Log.e("xmlshijianajajasdadsadsadsadadadsdsadsad", StringHolder.getValue()+"");
			new XmlParseTask().execute(serverUrl);
			Log.e("XML~~~~~~", serverUrl+"");
		}
			
	}
	
	/**
	 * Stores date under projectId followed by "lastdate", e.g. project "12" gives the key
	 * "12lastdate" and a null id gives "nulllastdate". getLastDate reads the same key for the
	 * selected project.
	 */
	static void saveLastDate(String projectId, Context context,
			String date) {
		SharedPreferences datePreferences = context.getSharedPreferences("data_lastDate",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = datePreferences.edit();
		editor.putString(new StringBuilder(String.valueOf(projectId)).append("lastdate").toString(),
				date);
		editor.apply();
		editor.commit();
	}

	/**
	 * Upserts by examine id: an existing row is updated from entityToMap, and any other record is
	 * inserted.
	 */
	static void saveDataList(List<com.lordator.ganbing728.model.CaseHistoryRecord> dataList, Context context) {
		com.lordator.ganbing728.database.ExamDao dao = new com.lordator.ganbing728.database.ExamDao(context);
		for (int i = 0, len = dataList.size(); i < len; i++) {
			com.lordator.ganbing728.model.CaseHistoryRecord record = dataList.get(i);
			if (dao.countByExamineId(record.getExamineId()) > 0) {
				dao.updateExam(record.getExamineId(), HttpUtil.entityToMap(record));
			} else {
				dao.insert(record);
			}
		}

	}

	/**
	 * body is the "delete" JSON array from the pull reply, and each object's ID is deleted from
	 * the database. A JSON error stops the loop and keeps the deletions already made.
	 */
	static void deleteRecords(String body, Context context) {

		com.lordator.ganbing728.database.ExamDao dao = new com.lordator.ganbing728.database.ExamDao(context);

		try {

			JSONArray array;
			array = new JSONArray(body);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				if (obj == null)
					continue;
				else {
					dao.deleteByExamineId(obj.getString("ID"));
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads the key for BaseActivity.selectedProjectId, so that field must name the project being
	 * pulled. A missing key yields the sentinel "1900-1-1 00:00:00" that DataPullThread checks
	 * for.
	 */
	static String getLastDate(Context context) {
		SharedPreferences datePreferences = context.getSharedPreferences("data_lastDate",
				Context.MODE_APPEND);
		String lastDate = datePreferences.getString(new StringBuilder(String.valueOf(BaseActivity.selectedProjectId)).append("lastdate").toString(), "1900-1-1 00:00:00");
		return lastDate;
	}
	
	/**
	 * Checks the Wi-Fi network whether or not it is the active one; isActiveWifi checks the active
	 * connection instead.
	 */
	public static boolean isWifiAvailable(Context ctx) {
		if (ctx != null) {
			ConnectivityManager mgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNet = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (activeNet != null)
				return activeNet.isAvailable();
		}
		return false;
	}
	
	/**
	 * Same check as isWifiAvailable, for the mobile network.
	 */
	public static boolean isMobileAvailable(Context ctx) {
		if (ctx != null) {
			ConnectivityManager mgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNet = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeNet != null)
				return activeNet.isAvailable();
		}
		return false;
	}
	
	
	public static boolean isActiveWifi(Context ctx){
		if (ctx != null) {
			ConnectivityManager mgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNet = mgr.getActiveNetworkInfo();
			if (activeNet!=null&&activeNet.getType()==ConnectivityManager.TYPE_WIFI) {
				return true;
			}		
		}
		return false;
	}
	
	/**
	 * Looks in the file cache, then the memory cache, then downloads. A memory hit is also written
	 * to the file cache, a download is stored in both, and an empty download returns null.
	 * memoryCache persists across calls, but a new FileCache is built on every call.
	 */
	public static Bitmap loadBitmap(String url,Context context){
		
		
		if (memoryCache==null) {
			memoryCache = new com.lordator.ganbing728.cache.MemoryCache();
		}
		
		fileCache  = new com.lordator.ganbing728.cache.FileCache(context);
		
		Bitmap bitmap;
		bitmap =fileCache.get(url);
		if (bitmap==null) {
			bitmap = memoryCache.get(url);
			if (bitmap==null) {
				bitmap = com.lordator.ganbing728.cache.BitmapDownloader.download(url);
				if (bitmap!=null) {
					memoryCache.put(bitmap, url);	
					fileCache.put(url, bitmap);
				}
			}else {
				fileCache.put(url, bitmap);
			}
		}
		return bitmap;
	}
	
	/**
	 * True when any of the three checks passes. Otherwise it shows a connection toast and returns
	 * false, so it needs a context that can show one.
	 */
	public static boolean checkNetwork(Context context){
		if (isNetworkAvailable(context)||isWifiAvailable(context)||isMobileAvailable(context)) {
			return true;
		}else {
			AppUtil.showToast(context, R.string.please_current_Intent_link);
			return false;
		}
	}

	/**
	 * Instance form of httpGet, with the same timeout and error codes.
	 */
	public String httpGet2(String httpUrl, Context con) {	
		lastContext = con;
		String res = "";
		HttpClient httpClient = getHttpClient();
		HttpGet httpGet = new HttpGet(httpUrl);		
		try {
			httpGet.getParams().setParameter("http.connection.timeout", 15000);
			HttpResponse response = httpClient.execute(httpGet);
			
			Log.e("post  ===HttpUtil.httpGet", response.getStatusLine().getStatusCode()+"____"+httpUrl);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(response.getEntity());
			} else {
				EntityUtils.consume(response.getEntity());
				errorHandler.sendEmptyMessage(500);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		} catch (IOException e) {
			errorHandler.sendEmptyMessage(1);
		}		
				
		return res;
	}

	/**
	 * Instance form of httpPost; DataPullThread calls it with an empty param list, so no body is
	 * sent.
	 */
	public String httpPost2(String httpUrl, List<NameValuePair> param, Context con) {
		lastContext = con;
		String res = "";
		HttpClient httpClient = getHttpClient();
		HttpPost httpPost = new HttpPost(httpUrl);
		
		try {
			if (param.size()!=0){
				HttpEntity entity = new UrlEncodedFormEntity(param, "utf-8");
				httpPost.setEntity(entity);
			}
			
			httpPost.getParams().setParameter("http.connection.timeout", 6000);
			HttpResponse response = httpClient.execute(httpPost);
			Log.e("post  ===HttpUtil.httpPost", response.getStatusLine().getStatusCode()+"____"+httpUrl);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(response.getEntity());
			} else {
				EntityUtils.consume(response.getEntity());
				errorHandler.sendEmptyMessage(500);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		} catch (IOException e) {
			errorHandler.sendEmptyMessage(1);
		}
				
		return res;
	}
}
