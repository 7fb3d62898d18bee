/*
 * Uploads locally queued sync records to the server in the background. Each intent creates the
 * SyncStore and starts a SyncThread that calls syncDataToServer. That method walks record types 1
 * to 3, uploads the local pictures named in a record's image block, rewrites the block with server
 * paths and posts the record. On a result of 1 the record and its local pictures are removed, and
 * failures leave the record queued.
 */
package com.lordator.ganbing728.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynServiceDataToServer extends IntentService {
	private SyncStore recordStore;

	/**
	 * Added to the close tag's index so the cut block includes the tag: with the tag at index 40
	 * the block ends before index 49.
	 */
	int imageTagLength = "</images>".length();

	public SynServiceDataToServer() {
		super("name");
	}



	@Override
	protected void onHandleIntent(Intent intent) {
		// Set before the thread starts because syncDataToServer reads it.
		recordStore = new SyncStore(getApplicationContext());
		new SyncThread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Missing paths are skipped, and a failure on one file is logged without stopping the rest.
	 */
	private void deleteFiles(List<String> filePaths) {
		for (String filePath : filePaths) {
			try {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				AppUtil.logError(SynServiceDataToServer.class, "deleteFile", e);
			}
		}
	}

	/**
	 * Decodes at half width and height, so 2000x1000 becomes 1000x500, and returns JPEG bytes at
	 * quality 65; on any exception, such as an undecodable stream, it logs and returns null.
	 */
	private byte[] compressImage(InputStream imageStream) {
		byte[] datas = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;// 宽高都和设置成1/2，默认为1
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inPurgeable = true; // 同时设置才会有效
			options.inInputShareable = true;
			Bitmap image = BitmapFactory.decodeStream(imageStream, null,
					options);
			image.compress(Bitmap.CompressFormat.JPEG, 65, baos);
			datas = baos.toByteArray();
		} catch (Exception ex) {
			AppUtil.logError(SynServiceDataToServer.class, "getBitMap", ex);
		}
		return datas;
	}

	public void syncDataToServer() {
		try {
			ExamDao mExamDao = new ExamDao(getApplicationContext());
			// Only type 1 uses this address; types 2 and 3 replace it, and since types run in
			// ascending order it is never needed again.
			String url = "User/SetData/";
			String postUrl = BaseActivity.serverUrl + url;

			// Indexes 0 to 3 hold these fixed parameters; each record's Data entry sits at index
			// 4.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(BaseActivity.appNameParam,
					BaseActivity.appKey));
			params.add(new BasicNameValuePair(BaseActivity.tokenParam,
					BaseActivity.apiToken));
			params.add(new BasicNameValuePair(BaseActivity.deviceParam,
					BaseActivity.platformName));
			params.add(new BasicNameValuePair("projectid",BaseActivity.selectedProjectId));

			InputStream is = null;

			String imgUploadUrl = BaseActivity.serverUrl + "common/uploadimage/"
					+ "?token=" + BaseActivity.apiToken;

			byte[] byteArray = null;
			List<String> localImages = new ArrayList<String>();
			// A JSONException only skips the current record; other exceptions end the run at the
			// outer catch.
			for (int i = 1; i < 4; i++) {
				List<SyncRecord> arrPacks = recordStore.getRecordsByType(i);
				packs: for (SyncRecord pack : arrPacks) {
					try {

						if (i == 2) {
							postUrl = BaseActivity.serverUrl + "VisitRemind/Syn/";
						} else if (i == 3) {
							postUrl = BaseActivity.serverUrl + "MedRemind/Syn/";
						}

						// drop the "Data" parameter left from the previous record
						if (params != null && params.size() >= 5) {
							params.remove(4);
						}

						// Holds only this record's local paths, so a success deletes just its
						// files.
						localImages.clear();
						StringBuilder sb = new StringBuilder();
						JSONArray dataArr = new JSONArray("" + pack.getData());

						JSONObject dataObj = dataArr.getJSONObject(0);

						String data = dataObj.optString("Data");
						final String imagesOpenTag = "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">";
						final String imagesCloseTag = "</images>";
						int index1 = data.indexOf(imagesOpenTag);
						int index2 = data.indexOf(imagesCloseTag);
						// With both tags present the block is rebuilt: text before the open tag is
						// kept, each image becomes an <img> entry, and the string ends with the
						// close tag and </item>; text after the close tag is dropped.
						if (index1 != -1 && index2 != -1) {
							String imgNode = data.substring(index1, index2
									+ imageTagLength);
							sb.append(data.substring(0, index1));

							List<String> imgs = new ArrayList<String>();
							imgs = HttpUtil.parseXmlItems(imgNode,
									imgs, null);

							sb.append(imagesOpenTag);
							for (String img : imgs) {
								if (img.indexOf("http") > -1) {
									sb.append("<img>" + img + "</img>");
									continue;
								}
								localImages.add(img);
								boolean exists;

								File file = new File(img);
								exists = file.exists();
								if (exists) {
									try {
										is = new FileInputStream(file);
										byteArray = compressImage(is);
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										if (is != null) {
											try {
												is.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
									// a picture that cannot be read keeps its record queued
									if (byteArray == null) {
										continue packs;
									}

									ByteArrayBody imageBody = new ByteArrayBody(
											byteArray, "jpg");
									// The upload response must be JSON whose "msg" holds the
									// server path that replaces the local path in the rewritten
									// block.
									String imgResult = HttpUtil.uploadImage(imgUploadUrl,
											imageBody);
									// An empty or unparsable response keeps the record and its
									// files for a later run.
									if (imgResult != null
											&& !"".equals(imgResult)) {
										try {
											JSONObject imgObj = new JSONObject(
													imgResult);
											String filePath = imgObj
													.getString("msg");
											sb.append("<img>" + filePath
													+ "</img>");
										} catch (Exception ex) {
											ex.printStackTrace();
											continue packs;
										}
									} else {
										continue packs;
									}
								}
							}
							sb.append("</images>");
							sb.append("</item>");
						} else {
							sb.append(data);
						}
						// reminder rows have no "Data" and are sent as they are
						if (dataObj.has("Data")) {
							dataObj.put("Data", sb.toString());
						}
						params.add(new BasicNameValuePair("Data", dataArr
								.toString()));

						BaseActivity.flagJ2 = false;
						String result = HttpUtil.httpPost(postUrl, params,
								getApplicationContext());

						if (result != null && !"".equals(result)) {

							JSONObject resultObj = new JSONObject(result);
							int res = resultObj.getInt("result");

							// Only result 1 removes the record and its pictures; other values keep
							// both and skip the exam update.
							if (res == 1) {
								recordStore.deleteRecord(pack.getId());
								deleteFiles(localImages);
							} else {
								continue;
							}

							// For type 1 the local exam row with the same ID gets the rewritten
							// Data, so it points to server paths rather than the deleted local
							// files.
							if (i == 1) {
								Map<String, Object> caseColumnMap = new HashMap<String, Object>();
								new CaseHistoryRecord();
								caseColumnMap.put("Data", dataArr
										.getJSONObject(0).getString("Data"));
								mExamDao.updateExam(dataObj.getString("ID"),
										caseColumnMap);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			// Records not reached before an exception here stay queued for a later run.
			Log.d("error", "SynServiceDataToServer--addDataToServer"
					+ ex.getMessage());
		}
	}
}
