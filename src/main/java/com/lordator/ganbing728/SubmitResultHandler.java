/*
 * Handles UI-thread messages from the add-info screen's photo upload and submit threads. Message
 * 16 finishes the record's XML with the image paths, saves it through ExamDao and starts the
 * background sync. Message 1 or 2 reports success and closes the screen with result 200, and
 * message 32 shows an upload-failure toast. An exception in any case is logged, and steps already
 * done stay applied.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

/**
 * 处理更新UI消息
 * 
 *
 */
class SubmitResultHandler extends Handler {
    final CaseHistoryThreeInfoAddActivity activity;

    SubmitResultHandler(CaseHistoryThreeInfoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case 1:
                // 关闭 加载框
                AppUtil.closeDialogIfShown(this.activity);
                AppUtil.showToast(this.activity, R.string.data_add_success);
                // These statics outlive this activity instance, so they are reset to -1 and 1
                // before the screen closes.
                CaseHistoryThreeInfoAddActivity.selectedIndex = -1;
                AppUtil.index = 1;
                // 200 is a custom result code, not RESULT_OK (which is -1), so the caller must
                // test for 200.
                this.activity.setResult(200);
                this.activity.finish();
                AppUtil.skipActivityBack(this.activity);
                BaseActivity.dataChanged = true;
                break;
            case 16:
                // 全部图片上传成功
                // 设置 图片路径
                this.activity.photoPaths.addAll(this.activity.pendingPhotos);
                // 如果成功上传图片，需要更新XMLstring
                this.activity.builder.append("<images id=\""
                       + "c31184c4-30bb-4aa7-952d-eb45a4426f19" + "\">");
                // 图片路径
                for (String path : (List<String>) this.activity.photoPaths) {
                   // For example, paths ["a.jpg","b.jpg"] append <img>a.jpg</img><img>b.jpg</img>
                   // inside the images element.
                   String currentXml = "<img>" + path + "</img>";
                   this.activity.builder.append(currentXml);
                }
                // Only the images block and the closing tags are added here, so builder must
                // already hold the opening <item> and its content.
                this.activity.builder.append("</images>");

                // XML结束标签
                this.activity.builder.append("</item>");

                // The same finished XML goes into dataRecord, which is sent as JSON under "Data",
                // and into submitData, which ExamDao stores locally.
                this.activity.dataRecord.setXmlData(this.activity.builder.toString());

                this.activity.submitData.setContent(this.activity.builder.toString());
                // SubmitThread later reads requestParams.get(3) as the value to save locally, so
                // the number and order of parameters added before this one matter.
                this.activity.requestParams.add(new BasicNameValuePair("Data",
                       AppUtil.toJsonString(this.activity.dataRecord)));
                // DAO插入或更新
                ExamDao dao = new ExamDao(this.activity);
                // A null currentRecord means insert. Otherwise the existing exam row is updated by its
                // id.
                if (BaseActivity.currentRecord == null)
                {
                   // 插入
                   dao.insert(this.activity.submitData);
                }
                //  更新
                else
                {
                   // 更新数据
                   dao.updateExam(this.activity.submitData.getId(), HttpUtil
                          .entityToMap(this.activity.submitData));
                }
                // 发送至后台服务器
                  BaseActivity.syncFlag = false;
                  // 发送数据
                  this.activity.startBackgroundSync(this.activity.postUrl,
                        this.activity.requestParams);

                break;
            case 2:
                // Same as case 1, except that no loading dialog is closed.
                AppUtil.showToast(this.activity, R.string.data_add_success);
                CaseHistoryThreeInfoAddActivity.selectedIndex = -1;
                AppUtil.index = 1;
                this.activity.setResult(200);
                this.activity.finish();
                AppUtil.skipActivityBack(this.activity);
                BaseActivity.dataChanged = true;
                break;
            case 32:
               // 返回路径为空，图片上传失败
               AppUtil.showToastText(this.activity, "图片地址获取失败");
               break;
           }
        } catch (Exception e) {
            AppUtil.logError(Handler.class, "handleMessage", e);
        }
    }
}
