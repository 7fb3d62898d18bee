/*
 * Fetches a project's XML over HTTP in the background, saves the XML and its update time locally,
 * and reports back on the main thread. doInBackground passes its first parameter as the URL to
 * fetchAndSaveXml. That method clears BaseActivity.xmlDataList, stores the time found after the
 * ^$^ marker in the project's preferences, and then either writes the XML to the project's .xml
 * file and validates it or falls back to the local copy. onPostExecute hands the result string to
 * showParseResult, which always sends the data-success broadcast.
 */
package com.lordator.ganbing728.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.lordator.ganbing728.BaseActivity;

public class XmlParseTask extends AsyncTask {

     protected String fetchAndSaveXml(String... params) {
          HttpUtil util = new HttpUtil();
          BaseActivity.xmlDataList.clear();
          String xmlString = null;
          String datestr = null;
          String location=params[0];

        //返回xml字符串
          xmlString=util.httpGet2(location, HttpUtil.appContext);

          //获取服务器返回XML最后更新时间
         if(xmlString.indexOf("^$^")!=-1){
             // upString runs from the first marker to the end, and the time is whatever follows
             // its last ^, e.g. "<xml>^$^T" gives "T".
             String upString=xmlString.substring(xmlString.indexOf("^$^"));
         int datestart = upString.lastIndexOf("^") + 1;
         datestr = upString.substring(datestart);
        Log.e("xml的 最后时间",datestr+"");
         }
         //保存获取的XML最后更新时间
         SharedPreferences sp=HttpUtil.appContext.getSharedPreferences(BaseActivity.selectedProjectId+"", Context.MODE_PRIVATE);
         // When the response has no marker, datestr is still null and null is stored. The
         // preferences file is named after selectedProjectId.
         sp.edit().putString("XMLDisease", datestr).commit();

         //检查XML有效性
          String checkxml;
          //判断存储于服务器上的对应项目xml 是否取到，是则进行XML保存，否则加载本地xml
          if(xmlString!=null&&!"".equals(xmlString)&&(xmlString.trim().indexOf("^$^")!=0)){
               // Saved only when the response is non-empty and doesn't start with the marker,
               // meaning it carries XML before the time. Otherwise the locally stored XML is
               // loaded instead.
               FileWriteUtil.writeStringToFile(HttpUtil.appContext,BaseActivity.selectedProjectId+".xml",xmlString);
               checkxml=String.valueOf(HttpUtil.checkXmlValid(xmlString));
          }else{
               checkxml=HttpUtil.loadLocalXml("false");
          }

          return checkxml;
     }

     protected void showParseResult(String checkxml) {
          super.onPostExecute(checkxml);
          if(HttpUtil.checkNetwork(HttpUtil.appContext)){
               if(checkxml.equals("true")){
                    Log.d(HttpUtil.logTag,"解析xml成功---发送广播");
               }
          }
          // The broadcast goes out whether or not the network is up or parsing succeeded; the
          // checks above only add a log line.
          HttpUtil.appContext.sendBroadcast(new Intent("com.aishist.pull.data.success"));
          Log.i("API15", "API15获取成功+xml保存OK");
     }

     @Override
     protected Object doInBackground(Object... params) {
          return fetchAndSaveXml((String) params[0]);
     }

     @Override
     protected void onPostExecute(Object result) {
          showParseResult((String)result);
     }

     @Override
     protected void onPreExecute() {
          super.onPreExecute();
     }
}
