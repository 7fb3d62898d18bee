/*
 * Fetches case-history XML from the activity's xmlUrl on a worker thread and parses it, reading a
 * locally saved file instead when the reply starts with "^$^". After parsing it posts message 9 to
 * the activity's refreshHandler and advances pageIndex. Any exception skips both steps, and the
 * progress dialog is closed either way.
 */
package com.lordator.ganbing728;

import android.os.Looper;
import android.util.Log;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.XmlParser;

import java.io.FileInputStream;

class CaseHistoryParseTask implements Runnable{
	CaseHistoryActivity activity;
	CaseHistoryParseTask(CaseHistoryActivity activity){
		this.activity =activity;
	}
	@Override
	public void run() {
		// Looper.prepare gives this worker thread a looper, which Android requires for any Handler
		// created on it.
		Looper.prepare();
		 try {
			 BaseActivity.loadingData=true;
			// 从服务器获取xml数据
			String result = HttpUtil.httpGet(activity.xmlUrl,
					activity);
			if (result.trim().substring(0,3).equals("^$^")) {
				// 获得本地xml文件
				FileInputStream localFile = activity.getApplicationContext()
						.openFileInput(BaseActivity.selectedProjectId + ".xml");
				String localXml = null;
				if (null != localFile) {
					localXml = BaseActivity.readStream(localFile);
					Log.e("我的病例解析保存的xml","拿到本地的xml的文件");
				}else{
					Log.e("我的病例解析保存的xml","没有拿到本地的xml的文件");
				}

				if (null != localXml) {
					// 去掉末尾的"$"标记后解析
					String xml = localXml.substring(0,
							localXml.lastIndexOf("$") - 1);
					boolean parsed = XmlParser
							.parseXml(xml);
					Log.e("我的病例解析xml", "解析xml"+parsed);
				}

			} else {
				if (null != result) {
					String xml = result.substring(0,
							result.lastIndexOf("$") - 1);
					boolean parsed = XmlParser
							.parseXml(xml);
					Log.e("我的病例解析xml", "解析xml"+parsed);
				}
			}
			activity.refreshHandler.sendEmptyMessage(9);
			activity.pageIndex++;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			AppUtil.closeDialogIfShown(activity);
		}	
	
	}
}
