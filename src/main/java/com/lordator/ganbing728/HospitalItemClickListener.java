/*
 * Handles a tap on one hospital search result. It copies the name, cooperation value and id of the
 * item at the stored position into a new HospitalInfo and saves it in hospitalDataStore. It then
 * returns the same three values to the caller as a RESULT_OK intent and finishes the search screen
 * with the backward transition.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.model.HospitalInfo;
import com.lordator.ganbing728.util.AppUtil;

/**
 * 列表中的每项绑定监听对象
 * 需要将每项中的数据传回主页面
 *
 */
class HospitalItemClickListener implements View.OnClickListener {

    /**
     * Row index into search.hospitalItems, fixed when the row view was built; it must still be a
     * valid index when the tap arrives.
     */
    private final int position;
    final HospitalListAdapter adapter;

    HospitalItemClickListener(HospitalListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        HospitalInfo hospitalInfo = new HospitalInfo();
        // 用户选定的医院名称
        String hospitalName = adapter.search.hospitalItems.get(position)
                .getHospitalName();
        // 用户选定的合作医院
        String cooperation = adapter.search.hospitalItems.get(position)
                .getCooperation();
        // 用户选定的医院id
        String hospitalId = adapter.search.hospitalItems.get(position)
                .getId();
        hospitalInfo.setHospitalName(hospitalName);
        hospitalInfo.setCooperation(cooperation);
        hospitalInfo.setId(hospitalId);
        adapter.search.hospitalDataStore.save(hospitalInfo);
        // 将用户所选中的医院信息放入返回的内容中
        Intent intent = new Intent();
        intent.putExtra("name", hospitalName);
        intent.putExtra("Cooperation", cooperation);
        intent.putExtra("hospitalID", hospitalId);
        adapter.search.setResult(Activity.RESULT_OK, intent);
        adapter.search.finish();
        AppUtil.skipActivityBack(adapter.search);
    }
}
