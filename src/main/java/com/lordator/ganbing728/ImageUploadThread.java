package com.lordator.ganbing728;

import android.os.Looper;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;

import com.lordator.ganbing728.util.HttpUtil;

/**
 * 上传图片线程
 * 
 *
 */
class ImageUploadThread extends Thread {
    final CaseHistoryThreeInfoAddActivity activity;

    ImageUploadThread(CaseHistoryThreeInfoAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Uploads each photoBodies entry in turn, then always sends message 16, even if some uploads
     * failed. Failures only clear photosUploaded, so later steps can tell.
     */
    @Override
    public void run() {
        // 上传图片 Thread 内部需要 Looper.prepare()
        Looper.prepare();
        // 先上传图片
        for (Iterator iter = this.activity.photoBodies.entrySet()
                .iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter
                    .next();
            // 上传图片 并解析图片返回地址
            String result = HttpUtil.uploadImage(BaseActivity.serverUrl
                    + "common/uploadimage/?token=" + CaseHistoryThreeInfoAddActivity.apiToken, (ByteArrayBody) entry
                    .getValue());
            // 图片返回数据解析
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                // A result of "0" is a failed upload. Otherwise msg holds the server path, which
                // is queued in pendingPhotos, and the entry's local path is dropped.
                if (obj.getString("result").equals("0")) {
                    // 上传图片失败
                    this.activity.photosUploaded = false;
                } else {
                    this.activity.pendingPhotos.add(obj.getString("msg"));
                    // 清除本地路径
                    this.activity.photoPaths.remove(entry.getKey());
                }

            } catch (Exception e) {
                // An unparseable reply posts message 32 and clears photosUploaded. The loop then goes on
                // with the next photo.
                this.activity.resultHandler.sendEmptyMessage(32);
                this.activity.photosUploaded = false;
                e.printStackTrace();
            }
        }
        // 图片上传完成并且赋值给带提交图片变量
        this.activity.resultHandler.sendEmptyMessage(16);
        super.run();
    }
}
