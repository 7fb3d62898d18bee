/*
 * Feeds the health-tip grid from the shared AppUtil.tipList and also acts as the grid's click and
 * long-click listener. Each row shows the tip's title and its cover image from ImageCache,
 * starting a load when the image is not cached. A progress bar is shown only while the activity's
 * downloadTasks map holds a task for that tip. Taps go straight to activity.handleItemClick. A
 * long press on a downloaded tip marks it and opens a delete confirmation that reports back to the
 * activity.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.ganbing728.bean.HealthTip;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.ImageCache;

/**
 * 健康提示网格(AppUtil.tipList): 点击下载/暂停/继续或打开PDF, 长按已下载的提示可删除
 */
class TipsGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	final HealthTipsActivity activity;

	TipsGridAdapter(HealthTipsActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return AppUtil.tipList.size();
	}

	public Object getItem(int position) {
		return AppUtil.tipList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.layoutInflater.inflate(R.layout.health_tips_item, null);
		}
		HealthTip tip = (HealthTip) getItem(position);
		// handleItemClick 用 position 找到放进度的 RelativeLayout
		((ViewGroup) convertView).getChildAt(0).setId(position);
		((TextView) convertView.findViewById(R.id.tips_item_title)).setText(tip.getTitle());
		// The task key is the selected project id followed directly by the tip id, the same form
		// TipsHandler builds to pause a download.
		convertView.findViewById(R.id.progressbar).setVisibility(
				activity.downloadTasks.containsKey(BaseActivity.selectedProjectId + tip.getId()) ? View.VISIBLE : View.GONE);
		ImageView image = (ImageView) convertView.findViewById(R.id.tips_item_image);
		// The cached bitmap is set even when it is null, so a recycled row never keeps the
		// previous tip's picture; a load is started only on a cache miss.
		image.setImageBitmap(ImageCache.getCachedBitmap(tip.getTitleImage()));
		if (ImageCache.getCachedBitmap(tip.getTitleImage()) == null) {
			ImageCache.loadBitmap(tip.getTitleImage(), new TipImageCallback(image));
		}
		return convertView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HealthTip tip = (HealthTip) getItem(position);
		activity.handleItemClick(view, position, tip, tip);
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		HealthTip tip = (HealthTip) getItem(position);
		// Only tips whose orders is "1" can be deleted; returning false leaves the long press
		// unconsumed.
		if (!"1".equals(tip.getOrders())) {
			return false;
		}
		// The tip is flagged before the dialog opens; the dialog is given the names ensureDelete
		// and cancelDelete and the row position for each.
		tip.setDeleteFlag("1");
		new CustomDialog("确定删除“" + tip.getTitle() + "”吗？", activity, "删除健康提示", 0, activity,
				"ensureDelete", "cancelDelete", Integer.valueOf(position), Integer.valueOf(position)).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
