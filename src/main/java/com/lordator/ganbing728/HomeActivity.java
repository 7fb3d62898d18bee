/*
 * Runs the app's home screen. A FlipperView holds a settings menu page and a content page whose
 * TabHost embeds six activities through a LocalActivityManager, switched from a radio bar. A
 * refresh clears the chart pages, then starts server pulls for questions, opinions, drugs, the
 * project XML and notifications, each bounded by a stored last-seen value. loadPageData rebuilds
 * the chart pages into a ViewPager with indicator dots from the shared BaseActivity.itemList and
 * cachedList, and page images are decoded on a five-thread pool and posted back through uiHandler.
 * onCreate must run initPager before bindViews and setListeners. Inherited flags such as
 * refreshAllowed and refreshOnResume carry state between screens.
 */
package com.lordator.ganbing728;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.ganbing728.database.FollowupStore;
import com.lordator.ganbing728.database.DrugStore;
import com.lordator.ganbing728.database.MessageDao;
import com.lordator.ganbing728.database.NotificationDao;
import com.lordator.ganbing728.database.OpinionStore;
import com.lordator.ganbing728.database.QuestionLastTimeDao;
import com.lordator.ganbing728.database.RemindDao;
import com.lordator.ganbing728.database.TipsStore;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.NotificationItem;
import com.lordator.ganbing728.model.OpinionRecord;
import com.lordator.ganbing728.model.PageItem;
import com.lordator.ganbing728.service.OwnPushService;
import com.lordator.ganbing728.service.SynServiceDataToServer;
import com.lordator.ganbing728.threaddownload.DownloadTaskManager;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.IntHolder;
import com.lordator.ganbing728.util.StringHolder;
import com.lordator.ganbing728.util.TextHolder;
import com.lordator.ganbing728.util.NetworkChangeReceiver;
import com.lordator.ganbing728.util.ValueHolder;
import com.lordator.ganbing728.util.XmlParser;
import com.lordator.ganbing728.view.FlipperView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single onClick serves the twelve settings rows and the five tab radio buttons, and tells them
 * apart only by view id. The back button, the refresh button and the chart pager instead get touch
 * listener objects that are each handed this activity.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener{
	static boolean loadingDisabled, chartVisible;
	/**
	 * Created once in bindViews, with a NetworkSyncListener attached and started there, and
	 * stopped in onDestroy.
	 */
	public NetworkChangeReceiver networkChangeReceiver;
	/**
	 * Children are added in bindViews in a fixed order: verificationView first at index 0, then
	 * homeContentView at index 1.
	 */
	FlipperView flipperView;
	private View verificationView;
	private View homeContentView;
	private RelativeLayout myAccountLayout;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout myInfoLayout;
	private ImageView myInfoIcon;
	private ImageView remindIcon;
	private ImageView remindYaoIcon;
	private ImageView feedbackIcon;
	private ImageView aboutIcon;
	private ImageView versionUpdateIcon;
	private ImageView cancellationIcon;
	private ImageView notificationIcon;
	private ImageView switchIcon;
	private ImageView syncIcon;

	private TextView titleText;
	private Button backButton;
	private Button refreshButton;
	/**
	 * fourNumberBadge sits on the content page and is hidden when tab five is chosen.
	 * fiveNumberBadge is looked up in verificationView, not in the content page.
	 */
	ImageView fourNumberBadge;
	ImageView fiveNumberBadge;
	ImageView feedbackBadge;
	/**
	 * Registered in onCreate for the "xiaoxi" action and unregistered in onDestroy.
	 */
	private MessageReceiver messageReceiver;
	/**
	 * Scratch holder that setTabFocus reuses for every drawable it loads; it holds no state
	 * between calls.
	 */
	private Drawable tabDrawable;
	RadioGroup tabRadioGroup;
	RadioButton firstRadio;
	RadioButton secondRadio;
	private RadioButton thirdRadio;
	private RadioButton fourRadio;
	private RadioButton fiveRadio;
	/**
	 * Set by showChartLoading, which dismisses any earlier popup first. dismissLoading sets it
	 * back to null, so at most one popup is referenced at a time.
	 */
	private PopupWindow loadingPopup; // 加载弹出框
	private RelativeLayout remindLayout;
	private RelativeLayout remindYaoLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout versionUpdateLayout;
	private RelativeLayout cancellationLayout;
	private RelativeLayout notificationLayout;
	private RelativeLayout switchLayout;
	private RelativeLayout syncLayout;
	private TextView myAccountText;
	private TextView changePasswordText;
	private TextView myInfoText;
	private TextView remindText;
	private TextView remindYaoText;
	private TextView feedbackText;
	private TextView aboutText;
	private TextView versionUpdateText;
	private TextView cancellationText;
	private TextView notificationText;
	private TextView versionNumberText;
	private TextView switchText;
	TextView projectNameText;
	private TextView syncText;
	private ImageView myAccountIcon;
	private ImageView changePasswordIcon;
	/**
	 * Holds one TextView per kept chart page. It is emptied and filled again on each loadPageData.
	 */
	LinearLayout pageIndicator; // 图标指示点
	/**
	 * Filled alongside pageItems in loadPageData, so the dot at index i belongs to
	 * pageItems.get(i).
	 */
	List indicatorDots; // 指示点数组
	/**
	 * pagerParams, indicatorParams and dotParams are built once in initPager and reused each time
	 * loadPageData adds the pager, the indicator row and the dots.
	 */
	private LayoutParams pagerParams;
	private LayoutParams indicatorParams;
	private LayoutParams dotParams;
	View chartPlaceholder;
	/**
	 * A new adapter is created on every loadPageData. clearPages notifies it only when one exists.
	 */
	ChartPagerAdapter pageAdapter;
	/**
	 * A DrugStore despite the field name; onDestroy closes it.
	 */
	DrugStore syncManager;
	private TipsStore tipsStore;
	private FollowupStore followupStore;
	private RemindDao userStore;
	private GestureDetector gestureDetector;
	TabHost tabHost;
	/**
	 * Created and dispatched in onCreate before bindViews, because tabHost.setup needs it to start
	 * the tab activities given as Intents.
	 */
	private LocalActivityManager activityManager;
	private TabHost.TabSpec firstTab;
	private TabHost.TabSpec secondTab;
	private TabHost.TabSpec thirdTab;
	private TabHost.TabSpec fourTab;
	private TabHost.TabSpec fiveTab;
	private TabHost.TabSpec zeroTab;
	MessageDao messageStore;
	/**
	 * Set to true in onCreate.
	 */
	private boolean created;
	private NotificationDao notificationStore;
	private QuestionLastTimeDao questionStore;
	private OpinionStore recordStore;
	/**
	 * notifications, questionList and records keep the last rows read from their stores. Each load
	 * method reads them to pick the lower bound it sends to the server.
	 */
	private List notifications;
	private List questionList;
	private List records;
	/**
	 * Created in registerReceivers. It is unregistered in logOut and again in onDestroy.
	 */
	private ClearReceiver clearReceiver;
	/**
	 * Created in initPager and removed from and re-added to the chart tab's case_one_line
	 * container by clearPages and loadPageData. clearPages calls removeAllViews on it without a
	 * null check, so initPager must run first.
	 */
	ViewPager chartPager; // 图表容器
	TextView pageTitleText;
	/**
	 * Rebuilt in loadPageData from the non-empty entries of BaseActivity.cachedList. Its first
	 * item supplies the page title and currentPage.
	 */
	List pageItems;
    private long lastActionTime = 0L;
    private View loadingView = null;
    float touchStartX = 0;
    float touchStartY = 0;
    int pullSuccessCount = 0;
    /**
     * While false, showChartLoading shows nothing.
     */
    boolean chartEnabled = true;
    /**
     * Written by checkUpdate just before the thread running checkUpdateTask starts.
     */
    String checkupUrl = null; // 标识请求的URL
    /**
     * Lower bound sent to the server when no last-read value is stored or no rows exist. It is
     * used by loadQuestions, loadOpinions and loadNotifications.
     */
    private String defaultDate = "2011-01-30 11:51:36";
    /**
     * Filled in loadPageData from BaseActivity.itemList. Index 0 is the page whose image loads
     * first. clearPages empties it.
     */
    List pageViews = new ArrayList();
    /**
     * Set to pageItems.get(0) when loadPageData finds at least one indicator dot.
     */
    PageItem currentPage = null;
    /**
     * Starts at -1, a value no ViewPager page index takes.
     */
    private int currentPosition = -1;
    
    private String logTag = "HomeActity";
    /**
     * Five threads decode chart images off the main thread. loadImage submits to this pool and
     * loadBitmap posts the results back.
     */
    private ExecutorService imageExecutor = Executors.newFixedThreadPool(5);

    /**
     * Receives the three home_case_history actions registered in registerReceivers and is
     * unregistered in onDestroy.
     */
    BroadcastReceiver homeReceiver = new HomeReceiver(this);
    /**
     * Run on a new Thread by checkUpdate, only after checkupUrl has been set.
     */
    private Runnable checkUpdateTask = new CheckUpdateTask(this);
    /**
     * Receives the bitmap tasks posted by loadBitmap and message 1 from refreshChart. What message
     * 1 triggers is decided in UiMessageHandler.
     */
    Handler uiHandler = new UiMessageHandler(this);
   
	/**
	 * 从文件读取图表图片并交给主线程显示
	 */
	void loadBitmap(BitmapFactory.Options options, ImageView imageView, int position) {
		try {
			// The file name concatenates the int position with selectedProjectId: position 0 and
			// project "12" give "012.png". A missing file makes openFileInput throw
			// FileNotFoundException, so the null check does not catch it; the catch below does.
			FileInputStream is = openFileInput(position + selectedProjectId + ".png");
			if (is != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				// The SoftReference lets the collector reclaim the bitmap under memory pressure.
				// loadImage reuses a reference from the view's tag only while get() still returns
				// a bitmap.
				SoftReference reference = new SoftReference(bitmap);
				BitmapShowTask bitmapShowTask = new BitmapShowTask(this, reference, imageView);
				// Decoding runs on an imageExecutor thread, so the bitmap is handed to the main
				// thread through uiHandler before any view is touched.
				uiHandler.post(bitmapShowTask);
			}
		} catch (Exception e) {
			// Any failure, including a missing file or a decode error, is only logged. Nothing is
			// posted, so the ImageView keeps whatever it showed before.
			AppUtil.logError(HomeActivity.class, "getBitMap",
					e);
		}
	}

	/**
	 * 设置tab选项卡
	 * 
	 * @param tabButton
	 */
	private void setTabFocus(Button tabButton) {

		// Every radio button is first reset to its own unselected icon and text colour. The switch
		// below then gives only the tapped button its selected icon and colour. setBounds is
		// needed because setCompoundDrawables draws a drawable at its preset bounds, and without
		// it the icon would not show.
		tabDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_firstunbg0);
		tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
				tabDrawable.getMinimumHeight());
		firstRadio.setCompoundDrawables(null, tabDrawable, null, null);

		tabDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_firstunbg);
		tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
				tabDrawable.getMinimumHeight());
		secondRadio.setCompoundDrawables(null, tabDrawable, null, null);

		tabDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_secondunbg);
		tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
				tabDrawable.getMinimumHeight());
		thirdRadio.setCompoundDrawables(null, tabDrawable, null, null);
		tabDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_thirdunbg);
		tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
				tabDrawable.getMinimumHeight());
		fourRadio.setCompoundDrawables(null, tabDrawable, null, null);

		tabDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_fourunbg);
		tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
				tabDrawable.getMinimumHeight());
		fiveRadio.setCompoundDrawables(null, tabDrawable, null, null);

		// All five labels are reset to the normal colour before one is highlighted.
		firstRadio.setTextColor(
				getResources().getColor(R.color.home_content_rbtn_textcolor));
		secondRadio.setTextColor(
				getResources().getColor(R.color.home_content_rbtn_textcolor));
		thirdRadio.setTextColor(
				getResources().getColor(R.color.home_content_rbtn_textcolor));
		fourRadio.setTextColor(
				getResources().getColor(R.color.home_content_rbtn_textcolor));
		fiveRadio.setTextColor(
				getResources().getColor(R.color.home_content_rbtn_textcolor));

		// An id that matches none of the five cases leaves every button in its unselected look.
		switch (tabButton.getId()) {
		case R.id.home_content_rbtn_first:
			tabDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_firstbg0);
			tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
					tabDrawable.getMinimumHeight());
			firstRadio.setCompoundDrawables(null, tabDrawable, null, null);
			firstRadio.setTextColor(
					getResources().getColor(R.color.verification_tv));
			break;

		case R.id.home_content_rbtn_second:
			tabDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_firstbg);
			tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
					tabDrawable.getMinimumHeight());
			secondRadio.setCompoundDrawables(null, tabDrawable, null, null);
			secondRadio.setTextColor(
					getResources().getColor(R.color.verification_tv));
			break;

		case R.id.home_content_rbtn_third:
			tabDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_secondbg);
			tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
					tabDrawable.getMinimumHeight());
			thirdRadio.setCompoundDrawables(null, tabDrawable, null, null);
			thirdRadio.setTextColor(
					getResources().getColor(R.color.verification_tv));
			break;
		case R.id.home_content_rbtn_four:

			tabDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_thirdbg);
			tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
					tabDrawable.getMinimumHeight());
			fourRadio.setCompoundDrawables(null, tabDrawable, null, null);
			fourRadio.setTextColor(
					getResources().getColor(R.color.verification_tv));
			break;
		case R.id.home_content_rbtn_five:
			tabDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_fourbg);
			tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(),
					tabDrawable.getMinimumHeight());
			fiveRadio.setCompoundDrawables(null, tabDrawable, null, null);
			fiveRadio.setTextColor(
					getResources().getColor(R.color.verification_tv));

			break;
		// Reached for any other id; nothing is highlighted.
		default:
			break;
		}
	}

	/**
	 * 图片加载至内存，处理过大图片
	 * 
	 * @param imageView
	 *            图片容器
	 * @param position
	 *            图片序号
	 */
	void loadImage(ImageView imageView, int position) {
		// When the view's tag holds a SoftReference whose bitmap is still alive, the bitmap is
		// shown at once on the calling thread. Otherwise a BitmapLoadTask goes to imageExecutor
		// and the image arrives later through loadBitmap. The tag must be null or a SoftReference,
		// because any other type fails the cast.
		Bitmap bitmap = null;
		BitmapFactory.Options options_resize = new BitmapFactory.Options();
		SoftReference reference = (SoftReference) imageView.getTag();
		options_resize.inPurgeable = true;
		options_resize.inJustDecodeBounds = true;
		// Both checks are needed: a reference can exist while its bitmap has already been
		// reclaimed, and then the image is decoded again.
		if (reference != null && reference.get() != null) {
			bitmap = (Bitmap) reference.get();
			imageView.setImageBitmap(bitmap);
		} else {
			BitmapLoadTask bitmapLoadtask = new BitmapLoadTask(this, imageView,
					position);
			imageExecutor.submit(bitmapLoadtask);

		}
	}

	/**
	 * 验证用户菜单（tab）显示选择
	 * 
	 * @param selectedMenu
	 *            当前选择菜单布局
	 * @param img
	 *            选择菜单中图标
	 * @param tv
	 *            选择菜单中文字
	 */
	private void selectMenuItem(RelativeLayout selectedMenu, ImageView img, TextView tv) {
		// All twelve menu rows are reset to the unchecked background, then selectedMenu alone gets
		// the checked one. A null selectedMenu leaves every row unchecked. tv and img must not be
		// null, because both are used with no check.
		myAccountLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		changePasswordLayout
				.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		myInfoLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		remindLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		remindYaoLayout
				.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		feedbackLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		aboutLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		versionUpdateLayout
				.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		cancellationLayout
				.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		notificationLayout
				.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		switchLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		syncLayout.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		if (selectedMenu != null) {
			selectedMenu.setBackgroundResource(R.drawable.verification_tv_bg_check);
		}

		myAccountText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		changePasswordText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		myInfoText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		remindText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		remindYaoText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		feedbackText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		aboutText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		versionUpdateText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		// The version number and the project name are secondary labels. They are dimmed here, and
		// only the version-update case colours the version number again.
		versionNumberText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		cancellationText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		notificationText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		switchText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		projectNameText
				.setTextColor(getResources().getColor(R.color.verification_tv_un));
		syncText.setTextColor(getResources().getColor(R.color.verification_tv_un));

		tv.setTextColor(getResources().getColor(R.color.verification_tv));

		myAccountIcon.setBackgroundResource(R.drawable.verification_tv_myaccount_un);
		changePasswordIcon
				.setBackgroundResource(R.drawable.verification_tv_changepasswor_un);
		myInfoIcon.setBackgroundResource(R.drawable.verification_tv_myinfo_un);
		remindIcon.setBackgroundResource(R.drawable.verification_tv_remind_un);
		remindYaoIcon.setBackgroundResource(R.drawable.verification_tv_remindyao_un);
		feedbackIcon.setBackgroundResource(R.drawable.verification_tv_feedback_un);
		aboutIcon.setBackgroundResource(R.drawable.verification_tv_about_un);
		versionUpdateIcon
				.setBackgroundResource(R.drawable.verification_tv_versionupdate_un);
		cancellationIcon.setBackgroundResource(R.drawable.verification_tv_cancellation_un);
		notificationIcon.setBackgroundResource(R.drawable.verification_tv_tongzhi_un);
		switchIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan_un);
        syncIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan_un);
		// Icons are chosen by the id of img. The sync row gets the same selected drawable as the
		// switch row.
		switch (img.getId()) {
		case R.id.verification_btn_myaccount:

			myAccountIcon
					.setBackgroundResource(R.drawable.verification_tv_myaccount);
			break;
		case R.id.verification_btn_changepasswor:

			changePasswordIcon
					.setBackgroundResource(R.drawable.verification_tv_changepasswor);
			break;
		case R.id.verification_btn_myinfo:

			myInfoIcon.setBackgroundResource(R.drawable.verification_tv_myinfo);
			break;
		case R.id.verification_btn_remind:

			remindIcon.setBackgroundResource(R.drawable.verification_tv_remind);
			break;
		case R.id.verification_btn_remindyao:

			remindYaoIcon.setBackgroundResource(R.drawable.verification_tv_remindyao);
			break;
		case R.id.verification_btn_feedback:

			feedbackIcon.setBackgroundResource(R.drawable.verification_tv_feedback);
			break;
		case R.id.verification_btn_about:

			aboutIcon.setBackgroundResource(R.drawable.verification_tv_about);
			break;
		case R.id.verification_btn_versionupdate:

			versionUpdateIcon
					.setBackgroundResource(R.drawable.verification_tv_versionupdate);
			versionNumberText.setTextColor(
					getResources().getColor(R.color.verification_tv));
			break;
		case R.id.verification_rl9_btn_cancellation:

			cancellationIcon
					.setBackgroundResource(R.drawable.verification_tv_cancellation);

			break;
		case R.id.verification_btn_tongzhi:

			notificationIcon
					.setBackgroundResource(R.drawable.verification_tv_tongzhi);

			break;
		// Besides the switch icon, this case colours switchText again, which the reset above had
		// dimmed.
		case R.id.verification_btn_qiehuan:

			switchIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan);
			switchText.setTextColor(
					getResources().getColor(R.color.verification_tv));
			break;
		case R.id.verification_btn_tongbu:

			syncIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan);

			break;

		default:
			break;
		}
	}
	/**
	 * 删除用户缓存的项目信息
	 */
	private void clearPreferences() {
		
		// The preference file name is selectedProjectId followed by loginUserId: project "12" and
		// user "7" give "127". logOut calls this before it nulls loginUserId so the name still
		// matches. clear plus apply empties the file and writes in the background.
		SharedPreferences sharedPreferences = getSharedPreferences(selectedProjectId+loginUserId, 
		MODE_APPEND);
		SharedPreferences.Editor sessionEditor = sharedPreferences.edit();
		sessionEditor.clear();
		sessionEditor.apply();
		
   } 
	
	/**
	 * Deletes depth first: files in a directory go before the directory, because File.delete does
	 * not remove a non-empty directory. When listFiles returns null or an empty array, the
	 * directory itself is deleted at once. A path that is neither a file nor a directory, such as
	 * one that does not exist, is left alone. Return values of delete are ignored.
	 */
	public static void deleteRecursively(final File file) {
		if (file.isFile()) {
			file.delete();

		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				file.delete();

			} else {
				file.delete();

			}
		}
	}
	
	/**
	 * 跳转到病历详情页
	 * @param projectName
	 * @param form
	 */
	void openCaseHistory(String projectName, CaseForm form) {
		// currentForm, caseHistoryMode, flagX and the title extra are all set before
		// startActivity. A failure while starting is only logged.
		Intent intent = null;
		try {
			intent = new Intent(this, CaseHistoryThreeInfoActivity.class);
			currentForm = form;
			caseHistoryMode = "2";
			intent.putExtra("titleName", projectName);
			flagX = true;
			startActivity(intent);
			AppUtil.skipActivityForward(this);
		} catch (Exception e) {
			AppUtil.logError(HomeActivity.class, "chartLineActivitySkip",
					e);
		}
	}
	
	/**
	 * 读取并解析保存的项目xml，读取失败时返回传入值
	 */
	final String parseSavedXml(final String fallback) {
		// Returns "true" or "false", the parse result, when the saved file <selectedProjectId>.xml
		// can be read. When it is missing, openFileInput throws FileNotFoundException, content
		// stays null and fallback is returned unchanged.
		String content = null;
		try {
			Log.e("疾病ID",  selectedProjectId +"");
		    FileInputStream inputStream = getApplicationContext().openFileInput(selectedProjectId +".xml");
			if (inputStream != null) {
				content =  readStream(inputStream);
			}
		
		} catch (FileNotFoundException e1) {
		    e1.printStackTrace();
		}
		// The boolean parse result becomes the string "true" or "false" through concatenation with
		// "".
		if (content != null) {
		       String result = parseXml(content) +"";
		       Log.e("解析保存的xml", "拿到解析xml的文件");
		      return result;
		}else {
			Log.e("解析保存的xml", "没有拿到解析xml的文件");
			return fallback;
		}
	}

	/**
	 * When the text contains "$" at an index above 0, everything from one character before the
	 * last "$" is cut off. For "<a/>x$", lastIndexOf gives 5, cutIndex is 4 and the parsed text is
	 * "<a/>". A "$" only at index 0 does not count. Any exception during parsing gives false.
	 */
	private boolean parseXml(String content){
		boolean parsed;
		try {
			if (content.lastIndexOf("$")>0) {//判断是否有“$”符号
				int cutIndex=content.lastIndexOf("$")-1;
				String trimmed=content.substring(0, cutIndex);
				parsed=XmlParser.parseXml(trimmed);
			}else {
				parsed=	XmlParser.parseXml(content);
			}
			Log.e("解析xml", "解析xml"+parsed);
		} catch (Exception e) {
			e.printStackTrace();
			parsed=false;
			Log.e("解析xml", "解析xml——parseSavedXml()异常："+e);
		}
		return parsed;
	}
	
    /**
     * 非wifi情况弹出提醒
     * @param filePath
     *            下载地址
     */
    private void warnNonWifi(final String filePath){
        // The dialog is given this activity, the method name "openUpdateUrl" and filePath as the
        // value passed on confirm.
        CustomDialog dialog = new CustomDialog("您正在使用非wifi网络，会产生流量费用，是否继续？",
                this, "网络提示", 0, this, "openUpdateUrl", null, filePath,
                null);
        dialog.show();
    }

	
	/** 配置ViewPager图表显示 */
	private void initPager() {
		// 设置ViewPager父组件及子组件显示
		chartPager = new ViewPager(this);
		// The card height is the screen height minus a third of it (integer division) minus the
		// view_pager_delete_values dimension. A 1280-pixel screen with a 100-pixel dimension gives
		// 1280 - 426 - 100 = 754.
		indicatorDots = new ArrayList();
		// 获取屏幕高度
		WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// 从资源文件中获取指示点高度
		int pointHeight = (int) this.getResources()
				.getDimension(R.dimen.point_height);
		// 计算卡片高度
		int cardHeight = manager.getDefaultDisplay().getHeight()
				- manager.getDefaultDisplay().getHeight() / 3
				- getResources()
						.getDimensionPixelSize(R.dimen.view_pager_delete_values);
		// 设置ViewPager参数
		pagerParams = new LayoutParams(LayoutParams.FILL_PARENT, cardHeight);
		// The pager is pinned to the top of its container, and the indicator row is added below it
		// in loadPageData.
		pagerParams.gravity = Gravity.TOP;
		chartPager.setLayoutParams(pagerParams);

		// 初始化指示点
		pageIndicator = new LinearLayout(this);
		pageIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
		pageIndicator.setOrientation(LinearLayout.HORIZONTAL);
		int pointWidth = (int) this.getResources().getDimension(
				R.dimen.point_width);
		int pointMargin = (int) this.getResources().getDimension(
				R.dimen.point_margin_left);
		// The indicator row fills the width at the height of one dot. Each dot is point_width by
		// point_height with a left margin only, so the dots are spaced from the second one onward
		// and the centred row stays even.
		indicatorParams = new LayoutParams(LayoutParams.FILL_PARENT, pointHeight);

		// 设置指示点参数
		dotParams = new LayoutParams(pointWidth, pointHeight);
		dotParams.setMargins(pointMargin, 0, 0, 0);
	}
	
	private void openUpdateUrl(final String url) {
		// The login preferences get "shuoming" set to "0" and "isFirstIn" set to true. The
		// project's "XMLDisease" value is reset to a fixed early value. Both are committed before
		// the URL opens in an ACTION_VIEW activity.
		editor.putString("shuoming", "0");
		editor.putBoolean("isFirstIn", true);
		editor.commit();
		SharedPreferences	projectPreferences = getSharedPreferences(selectedProjectId + "", MODE_PRIVATE);
		SharedPreferences.Editor projectEditor = projectPreferences.edit();
		projectEditor.putString("XMLDisease", "2011-01-30 11:51:36").commit();
		Intent downloadIntent = new Intent();
		downloadIntent.setAction(Intent.ACTION_VIEW);
		Uri downloadUrl = Uri.parse(url);
		downloadIntent.setData(downloadUrl);
		startActivity(downloadIntent);
	}
	private void loadData() {
      // Shows the load_data dialog before HttpUtil.initXmlData starts. loadPageData closes it with
      // AppUtil.closeDialogIfShown once the charts are built.
      AppUtil.showDialogWithMessage(this, R.string.load_data, false);
      HttpUtil.initXmlData(this);
	}

	/**
	 * 加载问答信息
	 */
	private void loadQuestions() {
		// The last-read value comes from the per-project file selectedProjectId + "LASTQUST" under
		// "QusetDisease". Since defaultDate is given as the default to getString, both branches
		// below hand TextHolder a value.
		questionList = questionStore.queryAll();
		SharedPreferences spQuestion = getSharedPreferences(selectedProjectId + "LASTQUST",
				MODE_PRIVATE);
		String lastReadDate = spQuestion.getString("QusetDisease", defaultDate);
		if (lastReadDate == null) {
			TextHolder.setText(defaultDate);
		} else {
			TextHolder.setText(lastReadDate);
		}
		boolean hasNet = HttpUtil.checkNetwork(this);
		if (hasNet) {
			// Spaces in the stored value become '+' so the value keeps its space when sent as a
			// query parameter. Offline, no URL is built and no task runs.
			String questionUrl = serverUrl + "QA/MyUnreadQA/?appname=" + appKey
					+ "&device=" + platformName + "&token=" + apiToken
					+ "&departmentID=" + selectedDepartmentId + "&createUserID="
					+ loginUserId + "&projectid=" + selectedProjectId
					+ "&lastreaddate=" + TextHolder.getText().replace(' ', '+');
			// 只记录不含token的地址
			Log.i("问答~~~~~", questionUrl.substring(0, questionUrl.indexOf('?')));
			QuestionSyncTask task = new QuestionSyncTask(this);
			task.execute(questionUrl);
		}
	}
	
	/**
	 * 加载用户反馈信息
	 */
	private void loadOpinions() {
		// Unlike notifications, which take row 0, opinions use the last row that queryAll returns
		// as their lower bound. With no rows, defaultDate is sent.
		records = recordStore.queryAll();
		if (records != null && records.size() != 0) {
			StringHolder.setValue(((OpinionRecord) records.get(records.size() - 1)).getDate());
		} else {
			StringHolder.setValue(defaultDate);
		}
		boolean isConnect = HttpUtil.checkNetwork(this);
		if (isConnect) {
			String opinionurl = serverUrl + "Opinion/GetUnreadOpinion/?appname="
					+ appKey + "&device=" + platformName + "&token=" + apiToken
					+ "&projectid=" + selectedProjectId + "&lastupdatetime="
					+ StringHolder.getValue().replace(' ', '+') + "&userID="
					+ loginUserId;
			// 只记录不含token的地址
			Log.i("反馈~~~~~~", opinionurl.substring(0, opinionurl.indexOf('?')));
			OpinionSyncTask task = new OpinionSyncTask(this);
			task.execute(opinionurl);
		}
	}
	
	/**
	 * 加载药品信息
	 */
	private void loadDrugs() {
		// No last-seen bound is sent, so each run asks for the full drug list of the user and
		// project. Offline, nothing happens.
		boolean isConnect = HttpUtil.checkNetwork(this);
		if (isConnect) {
			String drugUrl = serverUrl + "Drug/index/?appname=" + appKey
					+ "&device=" + platformName + "&token=" + apiToken
					+ "&userID=" + loginUserId + "&projectid=" + selectedProjectId;
			DrugSyncTask task = new DrugSyncTask(this);
			task.execute(drugUrl);
		}
	}

	/**
	 * 加载消息信息
	 */
	private void loadNotifications() {
		// The newest stored notification's date (row 0, id desc) is the lower bound sent to the
		// server. With no rows, defaultDate is sent instead.
		notifications = notificationStore.queryAll();
		if (notifications != null && notifications.size() != 0) {
			ValueHolder.setValue(((NotificationItem) notifications.get(0))
					.getDate());
		} else {
			ValueHolder.setValue(defaultDate);
		}
		boolean isConnect = HttpUtil.checkNetwork(this);
		if (isConnect) {
			String notificationurl = serverUrl
					+ "Notification/MyNotification/?appname=" + appKey
					+ "&device=" + platformName + "&token=" + apiToken
					+ "&userID=" + loginUserId + "&projectid="
					+ selectedProjectId + "&date="
					+ ValueHolder.getValue().replace(' ', '+');
			// The task is started before the log line. The log keeps only the part of the URL
			// before '?', so the token and ids are not written.
			NotificationSyncTask task = new NotificationSyncTask(this);
			task.execute(notificationurl);
			// 只记录不含token的地址
			Log.e("消息~~~~~~~~", notificationurl.substring(0, notificationurl.indexOf('?')));
		}
	}

	/**
	 * 注册广播接收器
	 */
	private void registerReceivers() {
		// homeReceiver gets the three home_case_history actions. clearReceiver gets four:
		// "clearNotificationCast" from the IntentFilter constructor plus the three added after it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("home_case_history");
		filter.addAction("home_case_history_two");
		filter.addAction("home_case_history_verification_ganbing728");
		registerReceiver(homeReceiver, filter);
		clearReceiver = new ClearReceiver(this);
		IntentFilter clearfilter = new IntentFilter("clearNotificationCast");
		clearfilter.addAction("line_data_load_success");
		clearfilter.addAction("line_chart_data_load_success");
		clearfilter.addAction("com.aishist.pull.data.success");
		registerReceiver(clearReceiver, clearfilter);
	}
	
    /** 初始化界面元素*/
	private void bindViews() {
		// bindViews can run twice, from onCreate and again from onResume when backButton is null.
		// The guard below keeps it to a single NetworkChangeReceiver.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();
		if (networkChangeReceiver == null) {
			this.networkChangeReceiver = new NetworkChangeReceiver(this);
			networkChangeReceiver.setListener(new NetworkSyncListener(this));

			networkChangeReceiver.start();
		}
		// Both pages are inflated anew here, so a second bindViews call from onResume adds another
		// pair of children to the flipper.
		flipperView = (FlipperView) findViewById(R.id.home_flipper);
		verificationView = LayoutInflater.from(this).inflate(
				R.layout.user_verification, null);
		homeContentView = LayoutInflater.from(this).inflate(R.layout.home_content,
				null);
		flipperView.addView(verificationView);
		flipperView.addView(homeContentView);

		// flagH is compared with the empty string, and is set to true only when equals returns
		// true.
		if ("".equals(flagH)) {
			flagH = true;
		}
		myAccountText = (TextView) verificationView
				.findViewById(R.id.verification_tv_MyAccount);
		changePasswordText = (TextView) verificationView
				.findViewById(R.id.verification_tv_ChangePassword);
		myInfoText = (TextView) verificationView
				.findViewById(R.id.verification_tv_MyInfo);
		remindText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Remind);
		remindYaoText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Remindyao);
		feedbackText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Feedback);
		aboutText = (TextView) verificationView
				.findViewById(R.id.verification_tv_About);
		versionUpdateText = (TextView) verificationView
				.findViewById(R.id.verification_tv_VersionUpdate);
		cancellationText = (TextView) verificationView
				.findViewById(R.id.verification_rl9_tv_cancellation);
		notificationText = (TextView) verificationView
				.findViewById(R.id.verification_tv_tongzhi);
		switchText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Qiehuan);
		projectNameText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Qiehuan_info);
		versionNumberText = (TextView) verificationView
				.findViewById(R.id.verification_tv_VersionUpdate_number);
		// The stored versionName wins over appVersionName and is shown with a "V" prefix: "1.2"
		// shows as "V1.2".
		String showVersionValues = preferences.getString("versionName",
				appVersionName);
		versionNumberText.setText("V" + showVersionValues);
		syncText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Tongbu);

		myAccountIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_myaccount);
		changePasswordIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_changepasswor);
		myInfoIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_myinfo);
		remindIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_remind);
		remindYaoIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_remindyao);
		feedbackIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_feedback);
		aboutIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_about);
		versionUpdateIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_versionupdate);
		cancellationIcon = (ImageView) verificationView
				.findViewById(R.id.verification_rl9_btn_cancellation);
		notificationIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_tongzhi);
		switchIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_qiehuan);
		syncIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_tongbu);
		myAccountLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl1);
		changePasswordLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl2);
		myInfoLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl3);
		remindLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl4);
		remindYaoLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl5);
		feedbackLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl6);
		aboutLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl7);
		versionUpdateLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl8);
		cancellationLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl9);
		notificationLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl10);
		switchLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl11);
		syncLayout = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl12);
		// The sync row is hidden, so its case in onClick can be reached only if the row is made
		// visible again.
		syncLayout.setVisibility(View.GONE);
		feedbackBadge = (ImageView) verificationView
				.findViewById(R.id.Feedback_nums);
		//选项卡
		titleText = (TextView) homeContentView.findViewById(R.id.title_font);
		titleText.setText(R.string.yishitong);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) homeContentView.findViewById(R.id.home_case_history_three_btn_back);
		Drawable left=getResources().getDrawable(R.drawable.shezhi);  
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());	
		backButton.setCompoundDrawables(left, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) homeContentView.findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable right=getResources().getDrawable(R.drawable.shuaxin); 
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());	
		refreshButton.setCompoundDrawables(right, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		// setup must receive the LocalActivityManager because every tab content below is an Intent
		// that starts an activity.
		tabHost = (TabHost) homeContentView.findViewById(android.R.id.tabhost);
		tabHost.setup(activityManager);
		tabRadioGroup = (RadioGroup) homeContentView.findViewById(R.id.home_content_rg);
		firstRadio = (RadioButton) homeContentView.findViewById(R.id.home_content_rbtn_first);
		Drawable top = getResources().getDrawable(R.drawable.home_content_rbtn_firstbg0);
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		firstRadio.setCompoundDrawables(null, top, null, null);
		firstRadio.setTextColor(getResources().getColor(R.color.verification_tv));
		secondRadio = (RadioButton) homeContentView.findViewById(R.id.home_content_rbtn_second);
		thirdRadio = (RadioButton) homeContentView.findViewById(R.id.home_content_rbtn_third);
		fourRadio = (RadioButton) homeContentView.findViewById(R.id.home_content_rbtn_four);
		fiveRadio = (RadioButton) homeContentView.findViewById(R.id.home_content_rbtn_five);
		fourNumberBadge = (ImageView) homeContentView.findViewById(R.id.home_content_tvnumber_four);
		fiveNumberBadge = (ImageView) verificationView.findViewById(R.id.home_content_tvnumber_five);
		// Tabs are added in this order, so their indexes are first 0, second 1, third 2, four 3,
		// five 4 and zero 5. setCurrentTab(5) below therefore opens the project switch screen.
		firstTab = tabHost.newTabSpec("first").setIndicator("first").setContent(new Intent(this, CaseHistoryOneActivity.class));
		secondTab = tabHost.newTabSpec("second").setIndicator("second").setContent(new Intent(this, CaseHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		thirdTab = tabHost.newTabSpec("third").setIndicator("third").setContent(new Intent(this, HospitalStyleActivity.class));
		fourTab = tabHost.newTabSpec("four").setIndicator("four").setContent(new Intent(this, HealthTipsActivity.class));
		fiveTab = tabHost.newTabSpec("five").setIndicator("five").setContent(new Intent(this, QuestionsActivity.class));
		zeroTab = tabHost.newTabSpec("zero").setIndicator("zero").setContent(new Intent(this, UserVerificationQiehuanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tabHost.addTab(firstTab);
		tabHost.addTab(secondTab);
		tabHost.addTab(thirdTab);
		tabHost.addTab(fourTab);
		tabHost.addTab(fiveTab);
		tabHost.addTab(zeroTab);
		 // A project counts as selected only when both "Projects_ID" and "Projects_ProjectName"
		 // are stored. Then tab 0 opens and refreshOnResume asks onResume to refresh. Otherwise the project
		 // switch tab opens and the radio bar is hidden.
		 if(preferences.getString("Projects_ID", null)!=null&&preferences.getString("Projects_ProjectName", null)!=null){
			 tabHost.setCurrentTab(0);
			 refreshOnResume = true;
		 }else {
			 tabHost.setCurrentTab(5);
			 tabRadioGroup.setVisibility(View.GONE);
			 refreshOnResume=false;
		 }
		
		
        // The listener is attached after the initial setCurrentTab, so that first selection is not
        // reported to TabChangeListener.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
		
		// Fed only from onTouchEvent.
		gestureDetector = new GestureDetector(this, new GestureListener(this));
		
	}
	
	/**
	 * Needs the views bound by bindViews. The cancellation row, its text and its icon all get this
	 * listener and meet in one onClick case.
	 */
	private void setListeners() {
		myAccountLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		myInfoLayout.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
		remindYaoLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		versionUpdateLayout.setOnClickListener(this);
		cancellationLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		switchLayout.setOnClickListener(this);
		syncLayout.setOnClickListener(this);
		cancellationText.setOnClickListener(this);
		cancellationIcon.setOnClickListener(this);
		backButton.setOnTouchListener(new BackTouchListener(this));
		refreshButton.setOnTouchListener(new RefreshTouchListener(this));
		// tab的切换，监听器
		firstRadio.setOnClickListener(this);
		secondRadio.setOnClickListener(this);
		thirdRadio.setOnClickListener(this);
		fourRadio.setOnClickListener(this);
		fiveRadio.setOnClickListener(this);

	}
	
	/**
	 * 图表页(选项卡 "first")的窗口; 未打开时为选项卡内容, 其中找不到图表页的控件
	 */
	View chartTabView() {
		// getActivity returns null until the "first" tab's activity has been started. The tab
		// content view is then searched instead, where case_one_line and the other chart views are
		// absent.
		android.app.Activity first = activityManager.getActivity("first");
		return first == null ? tabHost.getTabContentView() : first.getWindow().getDecorView();
	}

	/**
	 * 清除当前页面数据
	 */
	final void clearPages(){
		// Tab 0's views are looked up in its own window (chartTabView). It also empties the static
		// AppUtil.dataList and BaseActivity.itemList, which other screens
		// share.
		View tabContentView = chartTabView();
		// AppUtil.dataList is static and may be null, so it is emptied only when present.
		if(AppUtil.dataList!=null){
			AppUtil.dataList.clear();
		}
		// The pager and the indicator row are taken out of the chart container so that
		// loadPageData can add them again without the child-already-has-a-parent error addView
		// raises.
		chartPager.removeAllViews();
		LinearLayout container = (LinearLayout) tabContentView.findViewById(R.id.case_one_line);
		if(container!=null&&chartPager!=null){
			container.removeView(chartPager);
		}
		if(container!=null&&pageIndicator!=null){
			container.removeView(pageIndicator);
		}
		if(pageTitleText!=null){
			pageTitleText.setText("");
		}
		if(chartPlaceholder!=null){
			chartPlaceholder.setVisibility(View.VISIBLE);
		}
		// BaseActivity.itemList is emptied before pageViews, so the next loadPageData copies only
		// pages built after this call.
		BaseActivity.itemList.clear();
		if(pageViews!=null){
			pageViews.clear();
			if(pageAdapter!=null){
				pageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 刷新首页
	 */
	final void refresh(){
		try {
			// refreshAllowed gates refresh so only one runs at a time. It is cleared here and set again on
			// every exit path of loadPageData, and also by an ACTION_OUTSIDE touch. clearPages
			// runs before the pulls start so the new data does not land on old pages. Any
			// exception is only logged, which leaves refreshAllowed false.
			if(refreshAllowed){
				// debugFlag stays false until loadPageData sets it back to true. The
				// SynServiceDataToServer service is started before the old pages are cleared and
				// the pulls begin.
				AppUtil.debugFlag = false;
				refreshAllowed = false;
				flagJ2 = true;
				Intent intent = new Intent(this, SynServiceDataToServer.class);
				startService(intent);
				clearPages();
				HttpUtil.pullData(this, HomeActivity.class.getName());
				loadQuestions();
				loadOpinions();
				loadDrugs();
				loadData();
				loadNotifications();
			}
	       } catch (Exception e) {
			Log.d("error", "HomeActivity.this----refresh"+e.getMessage());
			
	     }
	}
	
	/**
	 * 从登录配置中读取用户信息
	 */
	final void loadUserInfo() {
		// Every value comes from the "login" preferences that bindViews opens, so bindViews must
		// have run first. A missing key gives null, except versionCode, which keeps the current
		// appVersionCode.
		HttpUtil.readObjectFile("projectsEntitiesList", this);
		avatar = preferences.getString("Avatar", null);
		loginUserId = preferences.getString("ID", null);
		idCard = preferences.getString("IDCard", null);
		loginName = preferences.getString("LoginName", null);
		mobile = preferences.getString("Mobile", null);
		realName = preferences.getString("Realname", null);
		roleId = preferences.getString("RoleID", null);
		selectedProjectId = preferences.getString("Projects_ID", null);
		selectedProjectName = preferences.getString("Projects_ProjectName", null);
		codeNo = preferences.getString("CodeNo", null);
		selectedDepartmentId = preferences.getString("DepartmentID", null);
		doctorName = preferences.getString("DoctorName", null);
		hospitalName = preferences.getString("HospitalName", null);
		contacts = preferences.getString("Contacts", null);
		contactsMobile = preferences.getString("ContactsMobile", null);
		address = preferences.getString("Address", null);
		zipcode = preferences.getString("Zipcode", null);
		sex = preferences.getString("Sex", null);
		appVersionCode = preferences.getInt("versionCode", appVersionCode);
		appVersionName = preferences.getString("versionName", null);
		appPackageName = preferences.getString("packageNames", null);
	}
	
	/**
	 * 点击响应
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Each radio case first repaints the bar with setTabFocus and then switches the tab by
		// tag. Tabs first, four and five also send a broadcast, and tab five additionally hides
		// the radio bar and fourNumberBadge.
		switch (v.getId()) {
		case R.id.home_content_rbtn_first:
			setTabFocus(firstRadio);
			sendBroadcast(new Intent("home_content_rbtn_first"));
			tabHost.setCurrentTabByTag("first");
			break;
		case R.id.home_content_rbtn_second:
			setTabFocus(secondRadio);
			tabHost.setCurrentTabByTag("second");
			break;
		case R.id.home_content_rbtn_third:
			setTabFocus(thirdRadio);
			tabHost.setCurrentTabByTag("third");
			break;
		case R.id.home_content_rbtn_four:
			setTabFocus(fourRadio);
			tabHost.setCurrentTabByTag("four");
			sendBroadcast(new Intent("healthTipsBroadcast"));
			break;
		case R.id.home_content_rbtn_five:
			setTabFocus(fiveRadio);
			tabHost.setCurrentTabByTag("five");
			tabRadioGroup.setVisibility(View.GONE);
			sendBroadcast(new Intent("questionsBroadcast"));
			fourNumberBadge.setVisibility(View.INVISIBLE);
			break;

		// Every menu row that opens a screen highlights itself with selectMenuItem, starts the
		// activity and then calls AppUtil.skipActivityForward.
		case R.id.verification_rl1:
			selectMenuItem(myAccountLayout, myAccountIcon, myAccountText);
			Intent intentMyaccount = new Intent(this,
					UserVerificationMyAccountActivity.class);

			startActivity(intentMyaccount);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl2:
			selectMenuItem(changePasswordLayout, changePasswordIcon,
					changePasswordText);
			Intent intentChangePassword = new Intent(this,
					UserVerificationChangePasswordActivity.class);
			startActivity(intentChangePassword);
			AppUtil.skipActivityForward(this);
			break;

		case R.id.verification_rl3:
			selectMenuItem(myInfoLayout, myInfoIcon, myInfoText);
			startActivity(new Intent(this, UserVerificationMyInfoActivity.class));
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl4:
			selectMenuItem(remindLayout, remindIcon, remindText);
			startActivity(new Intent(this, RemindActivity.class));
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl5:
			selectMenuItem(remindYaoLayout, remindYaoIcon, remindYaoText);
			startActivity(new Intent(this, RemindYaoActivity.class));
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl11:
			selectMenuItem(switchLayout, switchIcon, switchText);
			Intent qiehuanIntent = new Intent(this, UserVerificationQiehuanActivity.class);
			final Bundle bundle = new Bundle();
			// The switch screen opened from the menu gets the extra "intent11". The copy embedded
			// as the "zero" tab is started without it.
			bundle.putString("intent11", "intent11");
			qiehuanIntent.putExtras(bundle);
			startActivity(qiehuanIntent);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl10:
			selectMenuItem(notificationLayout, notificationIcon, notificationText);
			Intent intentNotification = new Intent(this,
					NotificationActivity.class);
			startActivity(intentNotification);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl6:
			selectMenuItem(feedbackLayout, feedbackIcon, feedbackText);
			Intent intentFeedback = new Intent(this,
					UserVerificationFeedbackActivity.class);
			startActivity(intentFeedback);
			// Opening feedback hides feedbackBadge.
			feedbackBadge.setVisibility(View.INVISIBLE);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl7:
			selectMenuItem(aboutLayout, aboutIcon, aboutText);
			Intent intentAbout = new Intent(this,
					UserVerificationAboutActivity.class);
			startActivity(intentAbout);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.verification_rl8:

			selectMenuItem(versionUpdateLayout, versionUpdateIcon,
					versionUpdateText);
			// No screen opens here; checkUpdate works in the background and shows a dialog only
			// when online.
			checkUpdate();
			break;

		case R.id.verification_rl12:
			selectMenuItem(syncLayout, syncIcon,
					syncText);
			Intent intentTongbu = new Intent(this, SynServiceDataToServer.class);
			startService(intentTongbu);
			break;

		// The row, its icon and its text share one case, so a tap on any of them opens the same
		// logout dialog.
		case R.id.verification_rl9:
		case R.id.verification_rl9_btn_cancellation:
		case R.id.verification_rl9_tv_cancellation:

			// 注销当前用户
			selectMenuItem(cancellationLayout, cancellationIcon, cancellationText);
			// The dialog receives this activity and the method name "logOut" for its confirm
			// action.
			new CustomDialog(
					getResources().getString(
							R.string.quedingyaotuichudengluma),
					HomeActivity.this,
					getResources().getString(R.string.zhuxiao), 0,
					HomeActivity.this, "logOut", null, null, null).show();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 检查更新
	 */
	private void checkUpdate(){
        boolean connected = HttpUtil.checkNetwork(this);
        if (connected) {
            AppUtil.showDialogWithMessage(this, R.string.checkup_message, false);
            // The URL is versionCheckBaseUrl followed by "vid=", the version code, "&signature="
            // and packageName. Base "B?", code 5 and package "p" give "B?vid=5&signature=p".
            // Offline, no URL is built and no dialog shows.
            checkupUrl = new StringBuilder(String.valueOf(versionCheckBaseUrl)).append("vid=")
                    .append(appVersionCode).append("&signature=")
                    .append(packageName).toString();
            new Thread(checkUpdateTask).start();
        }
	}
	
	/**
	 * 清空图表并重新生成
	 */
	private void refreshChart() {
		// The pages are cleared before message 1 is sent. The loading popup appears only when tab
		// 0 is current; showChartLoading checks this again.
		clearPages();
		uiHandler.sendEmptyMessage(1);
		if (tabHost.getCurrentTab() == 0) {
			showChartLoading();
		}
	}
	
   @Override
protected void onCreate(Bundle savedInstanceState) {
    	// Order matters: the stores exist before the receivers can fire; activityManager is
    	// created and dispatched before bindViews calls tabHost.setup; initPager builds chartPager
    	// before anything clears it; setListeners runs last because it needs the bound views.
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
	     // The screen width in pixels is kept in the static IntHolder.screenWidth for other screens to
	     // read.
	     IntHolder.screenWidth = dm.widthPixels;
	   
	    messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("xiaoxi");
		registerReceiver(messageReceiver, filter);
		messageStore = new MessageDao(this);
		syncManager = new DrugStore(this);
		followupStore = new FollowupStore(this);
		userStore = new RemindDao(this);
		tipsStore = new TipsStore(this);
		notificationStore = new NotificationDao(this);
		questionStore = new QuestionLastTimeDao(this);
		recordStore = new OpinionStore(this);
		created = true;
		// AppUtil.syncing is set to true on every create.
		AppUtil.syncing = true;
		activityManager = new LocalActivityManager(this, false);
		// A LocalActivityManager gets no lifecycle calls by itself. Create and resume are
		// dispatched here and destroy in onDestroy.
		activityManager.dispatchCreate(savedInstanceState);
		activityManager.dispatchResume();
		registerReceivers();
		initPager();
		bindViews();
		boolean isConnect = HttpUtil.checkNetwork(this);
		if (isConnect) {
			// The push service starts only when a network is present at create time. A later
			// connection does not start it from here.
			startPushService();
		}
		setListeners();

	}
  @Override
protected void onDestroy() {
	// dispatchDestroy(true) finishes the embedded tab activities. shutdown stops imageExecutor
	// from taking new tasks while already submitted ones may still run.
	activityManager.dispatchDestroy(true);
	Log.d("short", "HomeActivity--ondestroy");
	imageExecutor.shutdown();
	try {
		AppUtil.closeDialogIfShown(this);
		// All the cleanup shares one try, so the first call that throws skips every step after it,
		// and the empty catch hides the error. super.onDestroy runs either way.
		unregisterReceiver(homeReceiver);
		unregisterReceiver(messageReceiver);
		syncManager.close();
		networkChangeReceiver.stop();
		// logOut has already unregistered it; that throws here, after the rest is done.
		unregisterReceiver(clearReceiver);
	} catch (Exception e) {
	}
	super.onDestroy();
}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here and onResume in onResume are paired for the Umeng analytics
		// session.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null backButton means the views are not bound, so they are bound and wired again
		// before anything below uses them.
		if(backButton==null){
			bindViews();
			setListeners();
		}
		// User data is read from preferences only when the user id or the project id is null or
		// empty.
		if (loginUserId == null || loginUserId.equals("")
				|| selectedProjectId == null || selectedProjectId.equals("")) {
			loadUserInfo();
		}
		// refreshOnResume is cleared only after an online refresh. Offline, it stays true, so a later
		// resume with a network connection tries again. Meanwhile the success broadcast is sent
		// and UserLoadThread loads local data.
		if (refreshOnResume == true) {
			boolean isActive = HttpUtil.checkNetwork(this);
			if (isActive) {
				refresh();
				refreshOnResume = false;
			} else {
				sendBroadcast(new Intent("com.aishist.pull.data.success"));
				AppUtil.showDialogWithMessage(this, R.string.load_data, false);
				new UserLoadThread(this).start();
			}
		}
		// refreshChartOnResume is cleared after one rebuild, so each request rebuilds the chart
		// once.
		if (refreshChartOnResume) {
			refreshChart();
			AppUtil.debugFlag = false;
			refreshChartOnResume = false;
		}
		// The stored project name wins; selectedProjectName is shown only when the key is missing.
		projectNameText.setText(preferences.getString("Projects_ProjectName",selectedProjectName));
		MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the window reopens the refresh gate. The event is then passed to
		// gestureDetector and always consumed.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			refreshAllowed = true;
		}
		gestureDetector.onTouchEvent(event);
		return true;
	}
	
	/**
	 * 加载图表页面数据
	 */
	final void loadPageData() {
		try {
			// Every exit from this method, including the catch, sets refreshAllowed back to true. Otherwise
			// refresh would stay blocked for good.
			chartPager.removeAllViews();
			View tabContentView = chartTabView();
			LinearLayout container = (LinearLayout) tabContentView
					.findViewById(R.id.case_one_line);
			// A null container means the chart tab's views are not available yet. The gate is
			// reopened and the popup closed without building any page.
			if (container == null) {
				refreshAllowed = true;
				dismissLoading();
			} else {
				// Old dots are dropped and the pager and row are detached from the container
				// before being added again below, since addView refuses a view that still has a
				// parent.
				pageIndicator.removeAllViews();

				if (container != null) {
					refreshAllowed = true;
					container.removeView(chartPager);
					container.removeView(pageIndicator);
				}
				if (pageViews != null) {
					pageViews.clear();
					pageViews.addAll(BaseActivity.itemList);
					pageAdapter = new ChartPagerAdapter(this);
					chartPager.setAdapter(pageAdapter);
					pageAdapter.notifyDataSetChanged();
				}
				List caches = BaseActivity.cachedList;
				pageItems = new ArrayList();
				// With no pages, the chart placeholder stays visible and only the gate, debugFlag
				// and the popup are reset.
				if (pageViews.size() == 0) {
					AppUtil.debugFlag = true;
					refreshAllowed = true;
					dismissLoading();
				} else {
					chartPlaceholder = container.findViewById(R.id.pic_chart);
					chartPlaceholder.setVisibility(View.GONE);
					dismissLoading();
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					AppUtil.debugFlag = true;
					// 加载第一个图表内容
					loadImage((ImageView) ((View) pageViews.get(0))
							.findViewById(11), 0);
					pageTitleText = (TextView) tabContentView
							.findViewById(R.id.page_title);
					chartPager.setOnTouchListener(new PagerTouchListener(this));

					TextView indicator;
					// Entries that are null or equal to "" are skipped, and each kept entry gets
					// one PageItem and one dot. For caches [A, null, B], pageItems is [A, B] with
					// two dots, the first blue. For [null, A, B], both dots start gray because no
					// kept entry has i == 0, and the line after the loop turns child 0 blue.
					if (caches != null) { // 指示点显示切换
						int cacheSize = caches.size();
						indicatorDots.clear();
						for (int i = 0; i < cacheSize; i++) {
							if (caches.get(i) != null
									&& !"".equals(caches.get(i))) {
								pageItems.add((PageItem) caches.get(i));

								indicator = new TextView(this);
								indicatorDots.add(indicator);
								if (i == 0) {
									indicator
											.setBackgroundResource(R.drawable.bluedian);
								} else {
									indicator
											.setBackgroundResource(R.drawable.gray);
								}
								pageIndicator.addView(indicator, dotParams);
							}
						}
						indicator = (TextView) pageIndicator.getChildAt(0);
						// A dot exists only when a PageItem was added, so pageItems.get(0) is
						// present here. With no dots, the pager and indicator are not re-added and
						// the title keeps its earlier text.
						if (indicator != null) {
							indicator.setBackgroundResource(R.drawable.bluedian);
							pageTitleText.setText(((PageItem) pageItems.get(0)).title);
							currentPage = (PageItem) pageItems.get(0);
							container.addView(chartPager, pagerParams);
							container.addView(pageIndicator, indicatorParams);
						}
						// 指示点切换监听
						chartPager.setOnPageChangeListener(new PageChangeListener(this));
						Button detailButton = (Button) tabContentView
								.findViewById(R.id.btn_detail);
						// btn_detail must be in the tab's layout. If it is missing, the exception
						// goes to the catch below, which reopens the gate.
						detailButton.setOnClickListener(new DetailClickListener(this));
						refreshAllowed = true;
						// Closes the load_data dialog opened by loadData.
						AppUtil.closeDialogIfShown(this);
					} else {
						refreshAllowed = true;
					}
				}
			}
		} catch (Exception e) {
			refreshAllowed = true;
			AppUtil.logError(HomeActivity.class, "LoadViewPageData", e);
		}

	}
	
	private void startPushService() {
		Intent service = new Intent(HomeActivity.this, OwnPushService.class);
		HomeActivity.this.startService(service);
	}
	
    /** 版本更新操作 */
	public void banbengengxin(final String url) {
		// On Wi-Fi the update URL opens at once. On other networks, warnNonWifi asks first.
		boolean wifiOn = HttpUtil.isActiveWifi(this);
		if (wifiOn) {
			openUpdateUrl(url);
		} else {
			warnNonWifi(url);
		}
	}
	
    /**
     * 显示图表加载动画
     */
    public void showChartLoading() {
        // Shows a popup only when no AppUtil dialog is open, the TabHost exists, tab 0 is current
        // and chartEnabled is true. Any earlier popup is dismissed first so loadingPopup never
        // loses track of one that is open.
        if (!AppUtil.isDialogShowing() && tabHost != null && tabHost.getCurrentTab() == 0 && chartEnabled) {
            dismissLoading();
            int verticalPosition = this.getResources().getDimensionPixelSize(R.dimen.popuwindow_y);
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadingView = inflater.inflate(R.layout.dialog, null);
            loadingView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) loadingView
                    .findViewById(R.id.load_font);
            textView.setText("正在生成图表信息");
            textView.setVisibility(View.VISIBLE);
            loadingPopup = new PopupWindow(loadingView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The popup is anchored to the first child of the tab content and offset vertically by
            // the popuwindow_y dimension.
            loadingPopup.showAtLocation(
                    tabHost.getTabContentView().getChildAt(0), Gravity.CENTER,
                    0, verticalPosition);
            // 更新popupWindow的状态
            loadingPopup.update();
        }
    }


	/** 
	 * 关闭图表加载动画
	 * 
	 */
    public void dismissLoading() {
    	Log.d("PopWin", "dismiss");
    	// A second call does nothing because the field is set to null after dismissing.
    	if (loadingPopup != null) {
			loadingPopup.dismiss();
			loadingPopup = null;
			Log.d("PopWin", "dismiss ok");
		}
	}
    
	/**
	 * Logout stops the push service, opens the login screen and then clears user state. The
	 * "login" keys are cleared, the session store is emptied and downloads are cancelled. The
	 * per-project preference files and last dates are reset, files and reminders are deleted, and
	 * clearReceiver is unregistered before finishing. refreshOnResume is set so that the next HomeActivity
	 * to resume runs a full refresh.
	 */
	public void logOut() {
		Intent pushIntent = new Intent(this,OwnPushService.class);
		stopService(pushIntent);
		startActivity(new Intent(this, LoginActivity.class));
		refreshOnResume = true;
		editor.putString("login24", "false");
		editor.putString("ID", null);
		// clearPreferences must run before loginUserId is nulled, because the preference file name
		// is built from it. selectedProjectId is still needed by the steps below, so it is left
		// set.
		clearPreferences();
		loginUserId = null;
		editor.commit();
		tipsStore.clear();
		SharedPreferences lastPreferences = getSharedPreferences(selectedProjectId
				+ "LAST", MODE_PRIVATE);
		SharedPreferences.Editor lastEditor = lastPreferences.edit();
		lastEditor.putString("HealthDisease", "2011-01-30 11:51:36").commit();
		// 删除用户下载的pdf文件
		String pdfPath = appPackageName + "pdf/";
		DownloadTaskManager.getInstance(this).clear();
		deleteRecursively(new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/YST/" + pdfPath));
		SharedPreferences remindPreferences = getSharedPreferences("remind_last_date", MODE_APPEND);
	    SharedPreferences.Editor lastDateEditor =	remindPreferences.edit();
		// Per-project last dates are keyed by selectedProjectId and reset to a fixed early date.
		// apply and then commit both write the same change.
		lastDateEditor.putString(selectedProjectId, "2001-01-01 00:00:00");
		lastDateEditor.apply();
		lastDateEditor.commit();
		SharedPreferences remindYaoPreferences = getSharedPreferences("remind_yao_last_date", MODE_APPEND);
	    SharedPreferences.Editor remindYaoLastDateEditor =	remindYaoPreferences.edit();
		remindYaoLastDateEditor.putString(selectedProjectId, "2001-01-01 00:00:00");
		remindYaoLastDateEditor.apply();
		remindYaoLastDateEditor.commit();
		// Local follow-up and reminder rows are removed, and the chart pager is emptied before the
		// activity finishes.
		followupStore.clearAll();
		userStore.deleteAll();
		chartPager.removeAllViews();
		try {
			// clearReceiver is unregistered here. Unregistering it again in onDestroy throws
			// IllegalArgumentException, which is caught there after the other receivers.
			unregisterReceiver(clearReceiver);
		} catch (Exception e) {
		}
		// finish runs after LoginActivity has been started, and skipActivityBack is called after
		// finish.
		HomeActivity.this.finish();
		AppUtil.skipActivityBack(HomeActivity.this);
	
	}


}
