/*
 * Downloads the drug list from the URL passed to execute and rebuilds two copies of it: the
 * in-memory medicineList of name and id pairs, and the drug table kept by the activity's
 * syncManager.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;

import com.lordator.ganbing728.model.Department;
import com.lordator.ganbing728.model.DrugItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugSyncTask extends AsyncTask{
	HomeActivity activity;
	DrugSyncTask(HomeActivity activity){
		this.activity =activity;
	}
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Object doInBackground(Object... params) {
		// Runs on a background thread; the reply string goes unchanged to onPostExecute on the UI
		// thread.
		String result = HttpUtil.httpGet((String)params[0], this.activity);
		return result;
	}


	protected void onPostExecute(Object result) {
		try {
			JSONObject jo = new JSONObject((String) result);
			// A result of "0" only shows the server message, and both copies stay as they were.
			if (jo.getString("result").equals("0"))
				AppUtil.showToastText(this.activity.getApplicationContext(),jo.getString("msg"));
			else {
				JSONArray ja = jo.getJSONArray("data");
				Department info = null;
				// The same DrugItem instance is passed to insertDrug on every iteration, with new
				// name and id values.
				DrugItem info2 = new DrugItem();
				// Both copies are cleared before they are refilled, so if a JSON error stops the
				// loop, only the entries added before it remain.
				BaseActivity.medicineList.clear();
				this.activity.syncManager.clearDrugs();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jon = (JSONObject) ja.opt(i);
					String name = jon.getString("DrugName");
					String iDs = jon.getString("ID");
					info2.setDrugName(name);
					info2.setId(iDs);
					info = new Department();
					info.setName(name);
					info.setId(iDs);
					BaseActivity.medicineList.add(info);
					this.activity.syncManager.insertDrug(info2);
				}
			}

		} catch (Exception e) {}
		super.onPostExecute(result);
	}


}
