package com.lordator.ganbing728;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.database.DrugStore;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.ButtonAction;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ConfigRecord;
import com.lordator.ganbing728.model.Department;
import com.lordator.ganbing728.model.DrugItem;
import com.lordator.ganbing728.model.FieldTag;
import com.lordator.ganbing728.model.FormField;
import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CameraHelper;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class CaseHistoryThreeInfoAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts as BaseActivity.currentRecord in onCreate, so while editing it holds the record being
	 * changed; validateAndSubmit replaces it with a fresh CaseHistoryRecord that addDataToLocal
	 * fills with the XML and stores.
	 */
	CaseHistoryRecord submitData;
	private CaseForm formInfo;
	private List sections;
	/**
	 * Cursor over the field being built. onCreate and addChildOptions both reassign it, and
	 * addChildOptions calls itself for nested options, so every loop over a field's options first
	 * copies them into a local list.
	 */
	private FormField currentSection;
	private DrugStore drugStore;
	private Button backButton;
	private Button saveButton;
	int pickedDay;
	String pickedDate;
	/**
	 * Pixel width of the screen, read at the start of onCreate before any row is built; every
	 * field label is capped at half of it.
	 */
	private int screenWidth;
	/**
	 * Label made by the latest createSectionLayout call. For select, radio and checkbox fields it
	 * is not added to the row there; onCreate later moves it into the row that holds the choice
	 * text, so that call must come first.
	 */
	private TextView labelView;
	/**
	 * Field id to the control whose value is serialized: an EditText, a choice TextView, the
	 * tempLayout of a scientific field or the holder of a two-box field. It is a HashMap, so its
	 * iteration order, and with it the order of field elements in the saved XML, does not follow
	 * the form.
	 */
	HashMap viewsById;
	//子选项分组，键为父选项的id
	IdentityHashMap groupLayouts;
	/**
	 * Hidden group layout to a map of field id to the controls addChildOptions built inside that
	 * group.
	 */
	private HashMap groupFieldMap;
	private View.OnClickListener photoClickListener;
	private ByteArrayOutputStream photoBuffer;
	/**
	 * Controls checked by validateAndSubmit and by the back-button change test, in form order.
	 * Drug fields and child text or number fields go only into viewsById, so they are saved but
	 * take part in neither.
	 */
	private List fieldViews;
	private List spareViews;
	String tappedFieldId;
	SyncStore syncService;
	/**
	 * XML of the entry being saved. validateAndSubmit starts it with the item element and all
	 * field elements, and addDataToLocal appends the images element and closes the item, so the
	 * two must run in that order on the same builder.
	 */
	StringBuilder builder;
	String postUrl;
	/**
	 * Request form pairs. validateAndSubmit adds the first three; addDataToLocal appends the Data
	 * pair as the fourth, and both addDataToLocal and markDataTypeEdited read it back by index 3,
	 * so the order of these additions matters.
	 */
	List requestParams;
	/**
	 * Metadata record for the current save, created in validateAndSubmit; syncToLocal takes its id
	 * for the sync entry, so it must exist before that call.
	 */
	ConfigRecord dataRecord;
	/**
	 * One entry per serialized control, 1 when it has text and 0 when empty; if no 1 is present
	 * the save stops with a hint.
	 */
	private List filledFlags;
	private View titleBar;
	private TextView titleText;
	/**
	 * Points at the most recently built hospital box; onActivityResult writes the result of
	 * request 99 into it.
	 */
	private EditText hospitalInput;
	private EditText drugInput;
	private LinearLayout.LayoutParams rowParams;
	private LinearLayout.LayoutParams cellParams;
	private LinearLayout.LayoutParams photoIconParams;
	private LinearLayout.LayoutParams photoParams;
	private LinearLayout.LayoutParams dividerParams;
	private LinearLayout.LayoutParams hospitalParams;
	/**
	 * Row of photo previews and the add button; stays null unless a photo field makes onCreate
	 * call initPhotoSection.
	 */
	LinearLayout photoRow;
	private LinearLayout photoAddRow;
	private LinearLayout photoLabelRow;
	LinearLayout formContainer;
	private FrameLayout photoFrame;
	/**
	 * Null when the form has no photo field, which is why registerListeners checks it before
	 * wiring the picker dialog.
	 */
	ImageView addPhotoButton;
	TextView photoLabel;
	LinearLayout photoSection;
	private LinearLayout.LayoutParams photoSectionParams;
	private LayoutInflater inflater;
	private String photoName;
	private DatePickerDialog datePicker;
	private Calendar calendar;
	int pickedYear;
	int pickedMonth;
	CameraHelper cameraHelper;
	/**
	 * Paths written into the images element: camera files added in onActivityResult and, at save
	 * time, the images already on the record.
	 */
	List photoPaths = new ArrayList();
	/**
	 * Image paths of the record being edited, copied in by initPhotoSection and merged into
	 * photoPaths when saving so an edit keeps its old pictures.
	 */
	List pendingPhotos = new ArrayList();
	boolean busy = false;
	/**
	 * Gates every required-field check in validateAndSubmit; two-box fields are also range-checked
	 * only while it is true. A field counts as required when its tag reads True in any letter
	 * case.
	 */
	boolean requireFields = true;
	/**
	 * Pending photo uploads: the key is the camera file path or gallery URI string that photoPath
	 * held when the crop result arrived, the value the compressed JPEG body. A non-empty map makes
	 * uploadPhotos start ImageUploadThread.
	 */
	HashMap photoBodies = new HashMap();
	/**
	 * Every date EditText on the screen; addDateField appends each box and hands this same list to
	 * every date dialog.
	 */
	List dateInputs = new ArrayList();
	/**
	 * Runs ImageLoadRunnable jobs for saved photos, at most five at a time; shut down in
	 * onDestroy.
	 */
	private ExecutorService threadPool = Executors.newFixedThreadPool(5);
	/**
	 * Key for the photo being cropped: the camera file path or the gallery URI string. The crop
	 * result stores its body under this key, so it must be set before cropImage runs.
	 */
	private String photoPath = "";
	/**
	 * Saved details by field id from indexById, or null for a new record or one without details;
	 * every pre-fill looks values up here.
	 */
	HashMap previousValues = null;
	//字段id对应是否可见
	private HashMap visibilityMap = new HashMap();
	boolean pendingUpload = true;
	boolean photosUploaded = true;
	boolean ready;
	/**
	 * Receives the two actions listed in registerReceivers; registered early in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver visibilityReceiver = new FormBroadcastReceiver(this);
	private DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this);
	/**
	 * Receives message 2 after a local save and message 16 when no photo needs uploading.
	 */
	Handler resultHandler = new SubmitResultHandler(this);

	/**
	 * Builds the outer row for one top-level field and, except for choice types, puts its title
	 * label in it. Areatext rows get a left-aligned background, choice types a bare vertical
	 * layout with no padding, and 'edouble' and 'double' rows 13dp vertical padding instead of
	 * 19dp. The label text is the title plus a full-width colon and is kept in labelView whichever
	 * branch runs.
	 */
	private LinearLayout createSectionLayout(String fieldType, String fieldUnit, String fieldTitle) {
		LinearLayout group = new LinearLayout(this);
		if (fieldType != null && fieldType.equals("areatext")) {
			group.setBackgroundResource(R.drawable.info_verification_my2);
			group.setGravity(Gravity.LEFT);
		} else if (!fieldType.equals("select") && !fieldType.equals("radio") && !fieldType.equals("checkbox")) {
			group.setBackgroundResource(R.drawable.info_verification_my);
			group.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			group.setGravity(Gravity.CENTER_VERTICAL);
		}
		if (!"edouble".equals(fieldType) && !"double".equals(fieldType)) {
			if (!fieldType.equals("select") && !fieldType.equals("radio") && !fieldType.equals("checkbox")) {
				group.setOrientation(LinearLayout.HORIZONTAL);
				group.setPadding(dp2px(this, 15f), dp2px(this, 19f), dp2px(this, 15f), dp2px(this, 19f));
			} else {
				group.setOrientation(LinearLayout.VERTICAL);
				group.setPadding(dp2px(this, 0f), dp2px(this, 0f), dp2px(this, 0f), dp2px(this, 0f));
			}
		} else {
			group.setOrientation(LinearLayout.HORIZONTAL);
			group.setPadding(dp2px(this, 15f), dp2px(this, 13f), dp2px(this, 15f), dp2px(this, 13f));
		}
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, 0, 0, 0);
		labelView = new TextView(this);
		labelView.setText(fieldTitle + "：");
		labelView.setTextSize(15);
		// The label wraps once it reaches half the screen width instead of pushing the input off
		// the row.
		labelView.setMaxWidth(screenWidth / 2);
		if (fieldType.equals("label")) {
			labelView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
		}
		// Choice types get no label here; onCreate places labelView next to the choice text later.
		if (!"number".equals(fieldType) && !"auto".equals(fieldType)) {
			if (!fieldType.equals("select") && !fieldType.equals("checkbox") && !fieldType.equals("radio")) {
				cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				group.addView(labelView, cellParams);
			}
		} else {
			// For number and auto fields the label takes a zero-width cell of weight 1, and
			// onCreate gives the input group weight 1 as well, so the two split the row evenly.
			cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 1f);
			group.addView(labelView, cellParams);
		}
		return group;
	}

	//按字段id索引已保存的明细
	private HashMap indexById(List detailList) {
		// Returns null instead of an empty map for a null or empty list, so callers test
		// previousValues for null. When two details share an id, the later one wins.
		if (detailList != null && detailList.size() != 0) {
			HashMap temp = new HashMap();
			for (AnswerDetail answer : (List<AnswerDetail>) detailList) {
				temp.put(answer.getId(), answer);
			}
			return temp;
		}
		return null;
	}

	/**
	 * 拼接控件上附带的字段对象
	 */
	private void addTagField(View tv, AnswerDetail tempDetail, List answerList) {
		// Does nothing unless the view carries a FieldTag under other_data_obj. When it does, that
		// tag's own field element is written ahead of the control's element and the passed detail
		// is filled and added, so one control can yield two entries in answers.
		if (tv.getTag(R.id.other_data_obj) != null) {
			FieldTag fieldTag = (FieldTag) tv.getTag(R.id.other_data_obj);
			builder.append("<field ");
			builder.append("id=\"" + fieldTag.id + "\"");
			builder.append(" title=\"" + fieldTag.title + "\"");
			if (fieldTag.unit == null) {
				// A missing unit is written as an empty attribute; plain string concatenation
				// would write the text null.
				builder.append(" unit=\"\">");
			} else {
				builder.append(" unit=\"" + fieldTag.unit + "\">");
			}
			tempDetail.setId(fieldTag.id);
			tempDetail.setTitle(fieldTag.title);
			tempDetail.setUnit(fieldTag.unit);
			tempDetail.setValue(fieldTag.value);
			builder.append(fieldTag.value + "</field>");
			answerList.add(tempDetail);
		}
	}

	/**
	 * Marks every field id listed in the view's id_list tag as shown or hidden in visibilityMap; a
	 * view without that tag changes nothing. It touches only the map, so callers set the view's
	 * own visibility themselves.
	 */
	void setVisibilityFor(View parent, boolean isVisible) {
		try {
			List childIds = (List) parent.getTag(R.id.id_list);
			if (childIds != null) {
				for (String childId : (List<String>) childIds) {
					visibilityMap.put(childId, isVisible);
				}
			}
		} catch (Exception e) {
			AppUtil.logError(CaseHistoryThreeInfoAddActivity.class, "changeHashMapStatus", e);
		}
	}

	//显示编辑记录里已有的图片
	private void addExistingPhotos(LinearLayout layout) {
		// Adds one preview per image path already on the record, each inflated from the
		// activity_login layout. The delete button carries the path in its tag for
		// SavedPhotoDeleteListener, and the picture loads off the main thread through loadImage.
		for (String image : (List<String>) BaseActivity.currentRecord.getImages()) {
			View view = inflater.inflate(R.layout.activity_login, null);
			ImageButton delButton = (ImageButton) view.findViewById(R.id.image_btn_del);
			delButton.setTag(image);
			delButton.setOnClickListener(new SavedPhotoDeleteListener(this, layout));
			loadImage(image, (ImageView) view.findViewById(R.id.photo));
			layout.addView(view);
		}
	}

	/**
	 * Sets up the photo strip: a black frame, previews of saved images when editing, and the add
	 * button last in the row. It starts hidden and the photo branch in onCreate makes it visible;
	 * photoInForm decides whether it sits inside the form container or below it in allLayout.
	 */
	private void initPhotoSection(LinearLayout allLayout, LinearLayout container) {
		photoSectionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		photoSection.setOrientation(LinearLayout.VERTICAL);
		photoSection.setVisibility(View.GONE);
		photoSection.setLayoutParams(photoSectionParams);
		photoRow = new LinearLayout(this);
		photoRow.setBackgroundResource(R.drawable.photo_ug_re);
		photoRow.setPadding(dp2px(this, 8f), 0, dp2px(this, 10f), 0);
		photoRow.setGravity(Gravity.CENTER);
		photoSectionParams.setMargins(0, dp2px(this, 0f), 0, dp2px(this, 0f));
		photoSection.addView(photoRow, photoSectionParams);
		photoFrame = new FrameLayout(this);
		photoFrame.setBackgroundColor(getResources().getColor(R.color.black));
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		frameParams.setMargins(dp2px(this, 10f), dp2px(this, 1f), dp2px(this, 15f), dp2px(this, 1f));
		photoRow.addView(photoFrame, frameParams);
		photoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addPhotoButton = new ImageView(this);
		// When editing a record that has images, the add button switches to the imviewadd icon and
		// the saved paths go into pendingPhotos so the next save writes them again.
		if (BaseActivity.currentRecord != null && BaseActivity.currentRecord.getImages().size() > 0) {
			addExistingPhotos(photoRow);
			addPhotoButton.setBackgroundResource(R.drawable.imviewadd);
			pendingPhotos.addAll(BaseActivity.currentRecord.getImages());
		} else {
			addPhotoButton.setBackgroundResource(R.drawable.photo_im_ug);
		}
		photoIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		photoIconParams.setMargins(0, 10, 0, 0);
		// Added after any saved previews; new crops are inserted at index 0, so the add button
		// stays at the end of the row.
		photoRow.addView(addPhotoButton, photoIconParams);
		if (photoInForm) {
			container.addView(photoSection);
		} else {
			allLayout.addView(photoSection);
		}
	}

	//根据选项的子字段生成默认隐藏的子控件组
	private void addChildOptions(LinearLayout container, LinearLayout group, Department department, HashMap valueMap) {
		// Only options with children get a group. The group is added under the choice row but
		// starts GONE, is keyed in groupLayouts by the option's parent id, and carries the option
		// title, id and the list of child ids. Every child id starts hidden in visibilityMap, so
		// checking and saving skip the group until it is opened.
		if (department.getChildren() != null && department.getChildren().size() > 0) {
			rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout ll = new LinearLayout(this);
			// The tag is '1' for a top-level choice row (set in onCreate) and '2' for a choice row
			// that itself sits inside a group, so nested groups get the f8f8f8 shade instead of
			// f5f5f5.
			if ("1".equals(group.getTag(R.id.tag_spinner_isone))) {
				ll.setBackgroundColor(getResources().getColor(R.color.f5f5f5));
			} else {
				ll.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
			}
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setFocusable(true);
			ll.setFocusableInTouchMode(true);
			ll.setPadding(dp2px(this, 0f), dp2px(this, 0f), dp2px(this, 0f), dp2px(this, 0f));
			ll.setTag(R.id.tag_parentid, department.getParentId());
			ll.setTag(R.id.tag_title, department.getTitle());
			ll.setTag(R.id.tag_id, department.getId());
			group.addView(ll, rowParams);
			ll.setVisibility(View.GONE);
			// Keyed by the parent id, not the option id; onCreate later matches the saved value
			// against the group's title tag to reopen it.
			groupLayouts.put(department.getParentId(), ll);
			HashMap thisGroupFields = new HashMap();
			AnswerDetail detail = null;
			List idList = new ArrayList();
			// exponent and mantissa start afresh for each child, so a child without a saved value
			// shows empty boxes.
			for (int j = 0; j < department.getChildren().size(); j++) {
				// exponent and mantissa are reset per child; see the top-level scientific field in
				// onCreate for how a saved value is split into them.
				int exponent = 0;
				String mantissa = null;
				// Reassigning the shared cursor here also moves it for the caller that is looping
				// over options, which is why callers loop over a copy.
				currentSection = (FormField) department.getChildren().get(j);
				if (currentSection != null) {
					String fieldId = currentSection.getId();
					String fieldTitle = currentSection.getTitle();
					String fieldType = currentSection.getType();
					String fieldUnit = currentSection.getUnit();
					String fieldRequired = currentSection.getRequired();
					String fieldLogic = currentSection.getLogic();
					String max = currentSection.getMax();
					String min = currentSection.getMin();
					idList.add(fieldId);
					visibilityMap.put(fieldId, false);
					List optionNames = new ArrayList();
					if (currentSection.getOptions() != null && currentSection.getOptions().size() > 0) {
						for (int i = 0; i < currentSection.getOptions().size(); i++) {
							optionNames.add(((Department) currentSection.getOptions().get(i)).getName());
						}
					}
					// detail is reassigned for every child whenever saved values exist, so one
					// child's value never carries into the next; without saved values it stays
					// null.
					if (valueMap != null) {
						detail = (AnswerDetail) valueMap.get(fieldId);
					}
					LinearLayout itemGroup = new LinearLayout(this);
					if (fieldType != null && fieldType.equals("areatext")) {
						itemGroup.setBackgroundResource(R.drawable.info_verification_my2);
						itemGroup.setGravity(Gravity.LEFT);
					} else if (!fieldType.equalsIgnoreCase("select") && !fieldType.equalsIgnoreCase("checkbox")
							&& !fieldType.equalsIgnoreCase("radio")) {
						itemGroup.setBackgroundResource(R.drawable.info_verification_my);
						itemGroup.setGravity(Gravity.CENTER_VERTICAL);
					}
					if (!fieldType.equals("select") && !fieldType.equals("radio") && !fieldType.equals("checkbox")) {
						itemGroup.setOrientation(LinearLayout.HORIZONTAL);
						itemGroup.setPadding(dp2px(this, 15f), dp2px(this, 19f), dp2px(this, 15f), dp2px(this, 19f));
					} else {
						itemGroup.setOrientation(LinearLayout.VERTICAL);
					}
					rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					rowParams.setMargins(0, 0, 0, 0);
					ll.addView(itemGroup, rowParams);
					TextView itemLabel = new TextView(this);
					itemLabel.setText(fieldTitle + "：");
					itemLabel.setTextSize(15);
					itemLabel.setMaxWidth(screenWidth / 2);
					if (fieldType.equals("label")) {
						itemLabel.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
					}
					cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (!fieldType.equalsIgnoreCase("select") && !fieldType.equalsIgnoreCase("checkbox")
							&& !fieldType.equalsIgnoreCase("radio")) {
						itemGroup.addView(itemLabel, cellParams);
					}
					// Scientific-notation child: the same integer, fraction and exponent digit
					// boxes as the top-level version built in onCreate.
					if (fieldType.equals("edouble")) {
						LinearLayout digitsLayout = new LinearLayout(this);
						digitsLayout.setOrientation(LinearLayout.HORIZONTAL);
						digitsLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						itemGroup.addView(digitsLayout, rowParams);
						if (fieldUnit.contains(",")) {
							itemGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
						}
						//把已保存的科学计数值拆成整数位、小数位和指数
						try {
							if (detail != null && detail.getValue() != null && !"".equals(detail.getValue())) {
								String value = detail.getValue();
								if (value.indexOf("E") != -1) {
									if (value.indexOf("E") + 1 < value.length()) {
										exponent = Integer.parseInt(value.substring(value.indexOf("E") + 1));
									}
									if (value.indexOf(".") != -1) {
										mantissa = value.substring(0, value.indexOf("E"));
									} else {
										mantissa = value.substring(0, value.indexOf("E")) + ".0";
									}
								} else if (Double.parseDouble(value) < 10) {
									exponent = -1;
									if (value.indexOf(".") != -1) {
										mantissa = value;
									} else {
										mantissa = value + ".0";
									}
								} else if (value.indexOf("0") != -1) {
									if (value.indexOf(".") != -1) {
										value = value.substring(0, value.indexOf("."));
									}
									if (value.indexOf("0") != -1) {
										exponent = value.substring(value.indexOf("0")).length();
										value = value.substring(0, value.indexOf("0"));
									}
									if (value != null && !"".equals(value)) {
										double sourceFloat = Double.parseDouble(value);
										if (sourceFloat > 10) {
											exponent++;
											sourceFloat = sourceFloat / 10;
										}
										mantissa = String.valueOf(sourceFloat);
									}
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoAddActivity--init" + e.getMessage());
						}
						EditText formEdit = new EditText(this);
						formEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
						formEdit.setBackgroundResource(R.drawable.info_verificationmy);
						// Each box takes a single digit, so a value is entered as d.d × 10^d, for
						// example 2, 5 and 3 for 2500.
						formEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
						formEdit.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
						if (mantissa != null && !"".equals(mantissa)) {
							formEdit.setText(mantissa.split("\\.")[0]);
						}
						formEdit.setHint("");
						formEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						formEdit.setSingleLine(true);
						formEdit.setTextSize(15);
						cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
								getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
						cellParams.setMargins(dp2px(this, 5f), 0, dp2px(this, 5f), 0);
						formEdit.setTag(R.id.control_max, max);
						formEdit.setTag(R.id.control_min, min);
						formEdit.setTag(R.id.et_text_type, fieldType);
						digitsLayout.addView(formEdit, cellParams);
						LinearLayout tempLayout = new LinearLayout(this);
						tempLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
						cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
								getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_layout_weight));
						digitsLayout.addView(tempLayout, cellParams);
						TextView pointText = new TextView(this);
						pointText.setText(".");
						cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
								getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_dian_weight));
						tempLayout.addView(pointText, cellParams);
						formEdit.setId(R.id.et_text_first_value);
						EditText formEdit2 = new EditText(this);
						if (mantissa != null && !"".equals(mantissa)) {
							formEdit2.setText(mantissa.split("\\.")[1]);
						}
						formEdit2.setId(R.id.et_text_ge_second_value);
						formEdit2.setBackgroundResource(R.drawable.info_verificationmy);
						formEdit2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
						formEdit2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						formEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);
						formEdit2.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
						formEdit2.setSingleLine(true);
						formEdit2.setTextSize(15);
						cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
								getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
						cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
						tempLayout.addView(formEdit2, cellParams);
						TextView eText = new TextView(this);
						eText.setText("E");
						cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
								getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_chen_weight));
						cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
						tempLayout.addView(eText, cellParams);
						EditText exponentEdit = new EditText(this);
						// A positive exponent is shown as is; -1 marks a saved plain value under
						// 10 and shows as 0, meaning times 10^0; 0 leaves the box empty.
						if (exponent != 0 && exponent > 0) {
							exponentEdit.setText(String.valueOf(exponent));
						} else if (exponent == -1) {
							exponentEdit.setText("0");
						}
						exponentEdit.setId(R.id.et_text_zs_thrid_value);
						exponentEdit.setBackgroundResource(R.drawable.info_verificationmy);
						exponentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
						exponentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
						exponentEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						exponentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
						exponentEdit.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
						exponentEdit.setSingleLine(true);
						exponentEdit.setTextSize(15);
						cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
								getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_zs_weight));
						cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
						tempLayout.addView(exponentEdit, cellParams);
						TextView dividerView = new TextView(this);
						dividerView.setBackgroundColor(getResources()
								.getColor(R.color.UserVerificationMyAccountActivity_fgx_color));
						// 设置分割线的宽度
						dividerParams = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
						dividerParams.setMargins(dp2px(this, 5f), 0, 0, 0);
						tempLayout.addView(dividerView, dividerParams);
						// A comma in the unit means several units to choose from. A fixed unit is
						// stored as a String under tag_unit instead of a TextView, which is why
						// readers of tag_unit try a TextView cast first and fall back to the
						// string.
						if (fieldUnit.contains(",")) {
							RelativeLayout rl = new RelativeLayout(this);
							rl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							rl.setBackgroundColor(getResources().getColor(R.color.Transparent));
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.MATCH_PARENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
							tempLayout.addView(rl, cellParams);
							LinearLayout child = new LinearLayout(this);
							child.setBackgroundColor(getResources().getColor(R.color.Transparent));
							cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							rl.addView(child, cellParams);
							TextView spinnerView = new TextView(this);
							spinnerView.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
							spinnerView.setHint(R.string.danwei);
							spinnerView.setTextSize(12);
							spinnerView.setHintTextColor(getResources().getColor(R.color.black));
							//按逗号拆分出可选单位
							String[] units = fieldUnit.split(",");
							List contents = new ArrayList();
							if (units.length > 1) {
								for (String unit : units) {
									Department unitItem = new Department();
									unitItem.setName(unit);
									contents.add(unitItem);
								}
							}
							rl.setTag(R.id.id_dialog, new CustomDialog(contents, spinnerView, this,
									fieldTitle + "单位", null, null, false, null));
							rl.setOnClickListener(new UnitClickListener(this));
							if (detail != null && detail.getUnit() != null && !"".equals(detail.getUnit())) {
								spinnerView.setText(detail.getUnit());
							}
							cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							// tag_unit holds the picker TextView here, so the chosen unit is read
							// when saving rather than fixed now.
							tempLayout.setTag(R.id.tag_unit, spinnerView);
							child.addView(spinnerView, cellParams);
						} else if (!"".equals(fieldUnit)) {
							TextView unitLabel = new TextView(this);
							unitLabel.setText(fieldUnit);
							unitLabel.setTextSize(12);
							unitLabel.setSingleLine(true);
							unitLabel.setGravity(Gravity.LEFT);
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
							cellParams.setMargins(dp2px(this, 5f), 0, dp2px(this, 8f), 0);
							tempLayout.addView(unitLabel, cellParams);
							tempLayout.setTag(R.id.tag_unit, fieldUnit);
						}
						tempLayout.setTag(R.id.tag_title, fieldTitle);
						tempLayout.setTag(R.id.et_text_type, fieldType);
						tempLayout.setTag(R.id.et_text_is_required, fieldRequired);
						tempLayout.setTag(R.id.tag_id, fieldId);
						// tempLayout stands for the whole field in fieldViews and viewsById; the
						// integer box sits beside it in digitsLayout and is reached through its
						// parent.
						fieldViews.add(tempLayout);
						viewsById.put(fieldId, tempLayout);
					} else if (!fieldType.equals("text") && !fieldType.equals("area") && !fieldType.equals("areatext")) {
						// Drug field: read-only text filled by the drug picker dialog. It goes
						// only into viewsById, so it is saved but never checked or seen by the
						// back-button test.
						if (fieldType.equals("drug")) {
							drugInput = new EditText(this);
							if (detail != null && detail.getValue() != null && !"".equals(detail.getValue())) {
								drugInput.setText(detail.getValue());
							}
							drugInput.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 20f), dp2px(this, 1f));
							drugInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							drugInput.setBackgroundColor(getResources().getColor(R.color.Transparent));
							// Not focusable, so a tap reaches DrugClickListener without opening
							// the keyboard.
							drugInput.setFocusable(false);
							drugInput.setTextSize(15);
							drugInput.setSingleLine(true);
							CustomDialog customDialog = new CustomDialog(BaseActivity.medicineList, null, this,
									fieldTitle, null, drugInput, false, previousValues);
							drugInput.setTag(R.id.id_dialog, customDialog);
							drugInput.setOnClickListener(new DrugClickListener(this));
							rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							itemGroup.setBackgroundResource(R.drawable.info_verification_my8_f5f5f5);
							itemGroup.setGravity(Gravity.CENTER_VERTICAL);
							itemGroup.addView(drugInput, rowParams);
							drugInput.setTag(R.id.tag_title, fieldTitle);
							viewsById.put(fieldId, drugInput);
						} else if (!fieldType.equals("number") && !"auto".equals(fieldType)) {
							if (!fieldType.equals("select") && !fieldType.equals("checkbox") && !fieldType.equals("radio")) {
								// Date and hospital are the only other text-like types built here;
								// any other type that reaches this branch creates no control.
								if (fieldType.equals("date")) {
									addDateField(fieldId, itemGroup, fieldTitle, max, min, fieldRequired, fieldViews,
											viewsById, detail, thisGroupFields);
								} else if (fieldType.equals("hospital")) {
									// Overwrites the shared hospitalInput, so picks returned
									// through onActivityResult go to the last hospital box built.
									hospitalInput = new EditText(this);
									if (detail != null && detail.getValue() != null && !"".equals(detail.getValue())) {
										hospitalInput.setText(detail.getValue());
									}
									hospitalInput.setBackgroundColor(getResources().getColor(R.color.Transparent));
									hospitalInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
									hospitalInput.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 20f),
											dp2px(this, 1f));
									hospitalInput.setFocusable(false);
									hospitalInput.setTextSize(15);
									hospitalInput.setSingleLine(true);
									hospitalInput.clearFocus();
									hospitalInput.setOnClickListener(new HospitalClickListener(this));
									rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									itemGroup.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.info_verification_my8_f5f5f5));
									itemGroup.setGravity(Gravity.CENTER_VERTICAL);
									itemGroup.setFocusable(true);
									itemGroup.setFocusableInTouchMode(true);
									itemGroup.addView(hospitalInput, rowParams);
									// A touch anywhere in the row also goes to a
									// HospitalClickListener, not only a tap on the text.
									itemGroup.setOnTouchListener(new HospitalClickListener(this));
									hospitalInput.setTag(R.id.tag_title, fieldTitle);
									hospitalInput.setTag(R.id.et_text_is_required, fieldRequired);
									hospitalInput.setTag(R.id.tag_id, fieldId);
									fieldViews.add(hospitalInput);
									viewsById.put(fieldId, hospitalInput);
									thisGroupFields.put(fieldId, hospitalInput);
								}
							} else {
								// Choice field inside a group. The option list rides on the view
								// under tag_spinner_select, and SpinnerTouchListener gets
								// childFlags, which tells whether an option owns a hidden group.
								TextView spinnerEnumView = new TextView(this);
								spinnerEnumView.setBackgroundColor(getResources().getColor(R.color.Transparent));
								spinnerEnumView.setTextColor(getResources()
										.getColor(R.color.UserVerificationMyInfoActivity_text_color));
								spinnerEnumView.setHint("");
								spinnerEnumView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								spinnerEnumView.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 20f),
										dp2px(this, 1f));
								spinnerEnumView.setTextSize(15);
								spinnerEnumView.setSingleLine(true);
								spinnerEnumView.setTag(R.id.tag_title, fieldTitle);
								if (detail != null && detail.getValue() != null && !"".equals(detail.getValue())) {
									spinnerEnumView.setText(detail.getValue());
								}
								spinnerEnumView.setTag(R.id.tag_id, fieldId);
								spinnerEnumView.setTag(R.id.tag_unit, fieldUnit);
								spinnerEnumView.setTag(R.id.et_text_is_required, fieldRequired);
								spinnerEnumView.setTag(R.id.tag_spinner_select, currentSection.getOptions());
								spinnerEnumView.setTag(R.id.tag_spinner_title, fieldTitle);
								viewsById.put(fieldId, spinnerEnumView);
								thisGroupFields.put(fieldId, spinnerEnumView);
								fieldViews.add(spinnerEnumView);
								rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								LinearLayout spinnerGroup = new LinearLayout(this);
								spinnerGroup.setOrientation(LinearLayout.HORIZONTAL);
								spinnerGroup.setPadding(dp2px(this, 15f), dp2px(this, 19f), dp2px(this, 15f),
										dp2px(this, 19f));
								// Reuses itemLabel, which choice types skipped above, together
								// with the cellParams set for it; nothing in between replaced
								// cellParams.
								spinnerGroup.addView(itemLabel, cellParams);
								spinnerGroup.addView(spinnerEnumView, rowParams);
								if ("1".equals(group.getTag(R.id.tag_spinner_isone))) {
									spinnerGroup.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.info_verification_my8_f5f5f5));
								} else {
									spinnerGroup.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.info_verification_my8_f8f8f8));
								}
								itemGroup.addView(spinnerGroup, rowParams);
								//记录每个选项是否带有子字段
								IdentityHashMap childFlags = new IdentityHashMap();
								if (currentSection.getOptions() != null && currentSection.getOptions().size() > 0) {
									// Options are copied first because the recursive
									// addChildOptions call reassigns currentSection while this
									// loop runs.
									List departments = new ArrayList();
									departments.addAll(currentSection.getOptions());
									for (int k = 0; k < departments.size(); k++) {
										Department option = (Department) departments.get(k);
										if (option.getChildren() != null && option.getChildren().size() > 0
												&& !"其他".equals(option.getTitle())) {
											childFlags.put(option, "有");
											// Marks this row as nested, so groups built for its
											// options pick the f8f8f8 shade.
											itemGroup.setTag(R.id.tag_spinner_isone, "2");
											addChildOptions(container, itemGroup, option, valueMap);
										} else if (!"其他".equals(option.getTitle())) {
											childFlags.put(option, "无");
										}
									}
								}
								spinnerEnumView.setOnTouchListener(new SpinnerTouchListener(this, childFlags, fieldType,
										spinnerEnumView));
							}
						} else {
							// Number or auto field inside a group: digits and one decimal point
							// only, no sign, with the unit as fixed text. It is not put in
							// fieldViews, so its range is never checked.
							LinearLayout fieldGroup = new LinearLayout(this);
							fieldGroup.setOrientation(LinearLayout.HORIZONTAL);
							fieldGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							itemGroup.setFocusable(true);
							itemGroup.setFocusableInTouchMode(true);
							itemGroup.addView(fieldGroup, rowParams);
							EditText formEditView = new EditText(this);
							formEditView.setBackgroundColor(getResources().getColor(R.color.Transparent));
							formEditView.setHint("");
							formEditView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							formEditView.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
							formEditView.setSingleLine(true);
							if (detail != null && detail.getValue() != null && !"".equals(detail.getValue())) {
								formEditView.setText(detail.getValue());
							}
							formEditView.setKeyListener(new DigitsKeyListener(false, true));
							formEditView.setTextSize(15);
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 4f);
							fieldGroup.addView(formEditView, cellParams);
							formEditView.setTag(R.id.tag_id, fieldId);
							itemGroup.setOnTouchListener(new EditTextTouchListener(this, formEditView));
							if (fieldUnit != null && !fieldUnit.equals("")) {
								TextView unitTextView = new TextView(this);
								unitTextView.setText(fieldUnit);
								unitTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								unitTextView.setSingleLine(true);
								unitTextView.setEllipsize(TextUtils.TruncateAt.END);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 1f);
								cellParams.setMargins(dp2px(this, 1f), 0, 0, 0);
								fieldGroup.addView(unitTextView, cellParams);
							}
							formEditView.setTag(R.id.tag_title, fieldTitle);
							formEditView.setTag(R.id.tag_unit, fieldUnit);
							formEditView.setTag(R.id.tag_required, fieldRequired);
							// Auto fields are filled by calculation, so the box is disabled;
							// tag_type and tag_logic let the second pass in onCreate attach the
							// watchers.
							if ("auto".equals(fieldType)) {
								formEditView.setTag(R.id.tag_type, fieldType);
								formEditView.setTag(R.id.tag_logic, fieldLogic);
								formEditView.setEnabled(false);
								formEditView.setTextColor(getResources().getColor(R.color.black));
							}
							viewsById.put(fieldId, formEditView);
						}
					} else {
						// Plain text, area or areatext child: a single-line box saved through
						// viewsById only.
						EditText formEdit = new EditText(this);
						if (detail != null && detail.getValue() != null && !"".equals(detail.getValue())) {
							formEdit.setText(detail.getValue());
						}
						formEdit.setTag(R.id.tag_id, fieldId);
						formEdit.setBackgroundColor(getResources().getColor(R.color.Transparent));
						formEdit.setHint("");
						formEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						formEdit.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
						formEdit.setTextSize(15);
						formEdit.setSingleLine(true);
						rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						itemGroup.addView(formEdit, rowParams);
						itemGroup.setOnTouchListener(new EditTextTouchListener(this, formEdit));
						formEdit.setTag(R.id.tag_title, fieldTitle);
						formEdit.setTag(R.id.tag_required, fieldRequired);
						viewsById.put(fieldId, formEdit);
						thisGroupFields.put(fieldId, formEdit);
					}
				}
			}
			// Lets other code reach the controls of one group through its layout.
			groupFieldMap.put(ll, thisGroupFields);
			// The id list is what setVisibilityFor walks, so opening or closing this group toggles
			// these child ids.
			ll.setTag(R.id.id_list, idList);
			setVisibilityFor(ll, false);
		}
	}

	/**
	 * Queues one pending sync entry with status '1', the current time, the selected project and
	 * the id of dataRecord, then closes any progress dialog. Failures are only logged, leaving
	 * nothing queued and showing the user nothing.
	 */
	void syncToLocal(SyncStore syncService, String param, String requestType) {
		try {
			SyncRecord syncRecord = new SyncRecord();
			syncRecord.setData(param);
			syncRecord.setStatus("1");
			syncRecord.setTime(BaseActivity.currentTime());
			syncRecord.setOperateType(requestType);
			syncRecord.setProjectId(BaseActivity.selectedProjectId);
			syncRecord.setRecordId(dataRecord.getId());
			syncService.insert(syncRecord);
			AppUtil.closeDialogIfShown(this);
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService," + e.toString());
		}
	}

	//把待同步数据标记为编辑后存到本地
	void markDataTypeEdited(SyncStore syncService, List params) {
		// Reads the Data pair at index 3 of params as a JSON array, sets DataType to 'E' on its
		// first object and queues it with operation 'E'. It needs params built in the order
		// validateAndSubmit and addDataToLocal use.
		try {
			JSONArray array = new JSONArray(((BasicNameValuePair) params.get(3)).getValue());
			array.getJSONObject(0).put("DataType", "E");
			syncToLocal(syncService, array.toString(), "E");
		} catch (Exception e) {
			AppUtil.logError(CaseHistoryThreeInfoActivity.class, "updateDataType", e);
		}
	}

	/**
	 * Tags the view with the path before queuing the load on threadPool.
	 */
	private void loadImage(String imagePath, ImageView view) {
		view.setTag(imagePath);
		threadPool.submit(new ImageLoadRunnable(this, imagePath, view));
	}

	/**
	 * Adds a read-only date box to group and records it in fieldViews, viewsById, dateInputs and,
	 * for child groups, the group's field map; container is null for top-level dates. Input type
	 * NULL and no focus keep the keyboard closed, a tap goes through TagClickListener to the
	 * CustomDialog stored under id_dialog, and a touch on the row goes to DateTouchListener.
	 * tappedFieldId is handed over as it stands when the box is built.
	 */
	private void addDateField(String fieldId, LinearLayout group, String fieldTitle, String max, String min,
			String fieldRequired, List fieldViews, HashMap viewsById, AnswerDetail previousDetail, HashMap container) {
		EditText dateEdit = new EditText(this);
		if (previousDetail != null && previousDetail.getValue() != null && !"".equals(previousDetail.getValue())) {
			dateEdit.setText(previousDetail.getValue());
		}
		dateEdit.setBackgroundColor(getResources().getColor(R.color.Transparent));
		dateEdit.setFocusable(false);
		dateEdit.setTextSize(15);
		dateEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		dateEdit.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
		dateEdit.setInputType(InputType.TYPE_NULL);
		dateEdit.setTag(R.id.et_tag_id, fieldId);
		dateEdit.setTag(R.id.tag_id, fieldId);
		group.setTag(R.id.et_tag_id, fieldId);
		dateEdit.setTag(R.id.id_dialog, new CustomDialog(dateEdit, null, "日期", this, 1, tappedFieldId, dateInputs));
		dateEdit.setOnClickListener(new TagClickListener(this));
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		group.addView(dateEdit, rowParams);
		group.setOnTouchListener(new DateTouchListener(this));
		dateEdit.setTag(R.id.tag_title, fieldTitle);
		dateEdit.setTag(R.id.control_max, max);
		dateEdit.setTag(R.id.control_min, min);
		dateEdit.setTag(R.id.et_text_is_required, fieldRequired);
		fieldViews.add(dateEdit);
		viewsById.put(fieldId, dateEdit);
		if (container != null) {
			container.put(fieldId, dateEdit);
		}
		dateInputs.add(dateEdit);
	}

	/**
	 * Starts a SubmitThread with the request body and pairs; nothing here waits for it to finish.
	 */
	void startBackgroundSync(String param, List data) {
		new SubmitThread(this, param, data).start();
	}

	//只注册需要的接收广播
	private void registerReceivers() {
		// Only these two actions reach visibilityReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_verification_myInfo_isVisibility");
		filter.addAction("user_verification_zidongjisuan");
		registerReceiver(visibilityReceiver, filter);
	}

	//初始化药品列表、标题文本和按钮等
	private void initTitleBar() {
		// Refills the shared BaseActivity.medicineList from the local drug table as Department
		// items with name and id; clearing first keeps repeated openings from piling up
		// duplicates. onCreate calls this after building the form, so the drug dialogs already
		// hold this same list object when it is filled.
		BaseActivity.medicineList.clear();
		List drugs = drugStore.getDrugs();
		for (int i = 0; i < drugs.size(); i++) {
			String drugName = ((DrugItem) drugs.get(i)).getName();
			String drugId = ((DrugItem) drugs.get(i)).getId();
			Department department = new Department();
			department.setName(drugName);
			department.setId(drugId);
			BaseActivity.medicineList.add(department);
		}
		try {
			titleText = (TextView) titleBar.findViewById(R.id.title_font);
			if (formInfo != null) {
				// A null currentRecord means a new record, so the title says add rather than edit.
				if (BaseActivity.currentRecord == null) {
					titleText.setText("添加" + formInfo.getName());
				} else {
					titleText.setText("编辑" + formInfo.getName());
				}
			}
			titleText.setVisibility(View.VISIBLE);
			backButton = (Button) titleBar.findViewById(R.id.home_case_history_three_btn_back);
			Drawable drawable = getResources().getDrawable(R.drawable.back);
			// setCompoundDrawables uses the drawable's bounds as given, so they are set first,
			// here to the image's own size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			backButton.setCompoundDrawables(drawable, null, null, null);//设置左图标
			backButton.setVisibility(View.VISIBLE);
			saveButton = (Button) titleBar.findViewById(R.id.home_case_history_three_btn_refresh);
			saveButton.setText(R.string.baocun);
			saveButton.setCompoundDrawables(null, null, null, null);
			saveButton.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity-init" + e.toString() + e.getLocalizedMessage());
		}
	}

	// 初始化主页面的所有点击事件
	private void registerListeners() {
		try {
			// Wires both title buttons to onClick and gives the add-photo button a picker dialog.
			// The dialog entries name makePhoto and showMakePhoto as strings, so those two public
			// methods must keep their names.
			if (backButton != null) {
				backButton.setOnClickListener(this);
			}
			if (saveButton != null) {
				saveButton.setOnClickListener(this);
			}
			List textList = new ArrayList();
			textList.add("拍照");
			textList.add("相册");
			ButtonAction buttonAction = new ButtonAction();
			ButtonAction buttonAction2 = new ButtonAction();
			buttonAction.methodName = "makePhoto";
			buttonAction2.methodName = "showMakePhoto";
			HashMap map = new HashMap();
			map.put("拍照", buttonAction);
			map.put("相册", buttonAction2);
			CustomDialog dialog = new CustomDialog(textList, this, "选择图片", map, 1, this);
			if (addPhotoButton != null) {
				addPhotoButton.setTag(R.id.id_dialog, dialog);
			}
			photoClickListener = new TagClickListener(this);
			if (addPhotoButton != null) {
				addPhotoButton.setOnClickListener(photoClickListener);
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity---registerListener" + e.toString() + e.getLocalizedMessage());
		}
	}

	//校验必填项和取值范围，通过后拼装提交的XML
	private void validateAndSubmit() {
		// Walks fieldViews in form order and stops at the first failure with a toast; every break
		// without a label leaves the while loop with valid false. Range failures do not stop it:
		// the field title is appended to scopeBuilder and the save goes on after a warning dialog.
		int count = fieldViews.size();
		StringBuilder scopeBuilder = new StringBuilder("您的");
		boolean outOfRange = false;
		int startIndex = 0;
		boolean valid;
		while (true) {
			if (startIndex >= count) {
				valid = true;
				break;
			}
			double fieldValue = 0.0;
			View value = (View) fieldViews.get(startIndex);
			Object fieldIdTag = value.getTag(R.id.tag_id);
			// checkField covers one field; breaking out of it skips the remaining checks and moves
			// on to the next index.
			checkField: {
				if (fieldIdTag != null && !"".equals(fieldIdTag)) {
					String fieldId = (String) value.getTag(R.id.tag_id);
					// 隐藏的字段不做校验
					if (visibilityMap != null && visibilityMap.get(fieldId) != null
							&& !(Boolean) visibilityMap.get(fieldId)) {
						break checkField;
					}
				}
				String fieldTitle;
				Object minValue;
				Object maxValue;
				String fieldType;
				boolean isScope;
				// readField gathers the type, range tags, title and value; breaking out of it
				// jumps straight to the shared range check below.
				readField: {
					// EditText is tested before TextView because an EditText is also a TextView
					// and would otherwise take the TextView branch.
					if (EditText.class.isInstance(value)) {
						EditText text = (EditText) value;
						fieldType = (String) text.getTag(R.id.et_text_type);
						maxValue = text.getTag(R.id.control_max);
						minValue = text.getTag(R.id.control_min);
						fieldTitle = (String) text.getTag(R.id.tag_title);
						String fieldRequired = (String) text.getTag(R.id.et_text_is_required);
						if (requireFields && "True".equalsIgnoreCase(fieldRequired)) {
							if (text.getText().toString() == null || "".equals(text.getText().toString())) {
								AppUtil.showToastText(this, "请输入" + text.getTag(R.id.tag_title));
								valid = false;
								break;
							}
						}
						// Unit-picker fields: once a value is typed, a unit must also be chosen,
						// whether or not the field is required.
						if (text.getTag(R.id.et_text_spiner_unit) != null) {
							try {
								if (text.getText().toString() != null && !"".equals(text.getText().toString())) {
									TextView spinnerUnitView = (TextView) text.getTag(R.id.et_text_spiner_unit);
									if (spinnerUnitView != null && (spinnerUnitView.getText().toString() == null
											|| "".equals(spinnerUnitView.getText().toString()))) {
										AppUtil.showToastText(this, "请选择" + text.getTag(R.id.tag_title) + "的单位");
										valid = false;
										break;
									}
								}
							} catch (Exception e) {
								AppUtil.logError(CaseHistoryThreeInfoAddActivity.class, "AddData", e);
							}
						}
						// Only 'number' boxes get a parsed value. An empty one becomes -1.0, which
						// the range checks treat as no value, so an empty optional field never
						// fails a range; other EditTexts keep 0.0.
						if (fieldType != null && "number".equals(fieldType)) {
							if (text.getText().toString() != null && !"".equals(text.getText().toString())) {
								fieldValue = Double.parseDouble(text.getText().toString());
							} else {
								fieldValue = -1.0;
							}
						}
						isScope = true;
					} else {
						// A plain TextView here is a choice field: it gets only the required
						// check, then the defaults below switch the range check off.
						if (TextView.class.isInstance(value)) {
							TextView textView = (TextView) value;
							String fieldRequired = (String) textView.getTag(R.id.et_text_is_required);
							if (requireFields && "True".equalsIgnoreCase(fieldRequired)) {
								if (textView.getText() == null) {
									AppUtil.showToastText(this, "请输入" + textView.getTag(R.id.tag_title));
									valid = false;
									break;
								}
								if (textView.getText().toString() == null || "".equals(textView.getText().toString())) {
									AppUtil.showToastText(this, "请输入" + textView.getTag(R.id.tag_title));
									valid = false;
									break;
								}
							}
						} else if (LinearLayout.class.isInstance(value)) {
							LinearLayout layout = (LinearLayout) value;
							maxValue = layout.getTag(R.id.control_max);
							minValue = layout.getTag(R.id.control_min);
							fieldType = (String) layout.getTag(R.id.et_text_type);
							fieldTitle = (String) layout.getTag(R.id.tag_title);
							String fieldRequired = (String) layout.getTag(R.id.et_text_is_required);
							// The integer-digit box lives in digitsLayout beside tempLayout, not
							// inside it, so it is looked up from tempLayout's parent. The fraction
							// and exponent boxes are found inside tempLayout.
							View sourceView = (View) layout.getParent();
							// Scientific field: a required one needs all three boxes filled;
							// ranges are never checked because the shared check skips 'edouble'.
							if ("edouble".equals(fieldType)) {
								EditText formEdit = (EditText) sourceView.findViewById(R.id.et_text_first_value);
								EditText formEdit2 = (EditText) layout.findViewById(R.id.et_text_ge_second_value);
								EditText formEdit3 = (EditText) layout.findViewById(R.id.et_text_zs_thrid_value);
								if (requireFields && "True".equalsIgnoreCase(fieldRequired)) {
									if (formEdit.getText() == null || "".equals(formEdit.getText().toString())) {
										AppUtil.showToastText(this, "请输入" + layout.getTag(R.id.tag_title));
										valid = false;
										break;
									}
									if (formEdit2.getText() == null || "".equals(formEdit2.getText().toString())) {
										AppUtil.showToastText(this, "请输入" + layout.getTag(R.id.tag_title));
										valid = false;
										break;
									}
									if (formEdit3.getText() == null || "".equals(formEdit3.getText().toString())) {
										AppUtil.showToastText(this, "请输入" + layout.getTag(R.id.tag_title));
										valid = false;
										break;
									}
									// The digits are only test-parsed; a parse error is logged and
									// the field still passes.
									String edoubleNum = formEdit.getText().toString() + "." + formEdit2.getText().toString();
									try {
										Double.parseDouble(edoubleNum);
										Double.parseDouble(formEdit3.getText().toString());
									} catch (Exception e) {
										Log.d("error", "CaseHistoryThreeInfoAddActivity---addData" + e.getMessage());
									}
									fieldValue = Math.pow(10.0, 0.0) * 0.0;
								} else {
									fieldValue = 0.0;
								}
								if (formEdit.getText() != null && formEdit.getText().toString() != null
										&& !"".equals(formEdit.getText().toString())) {
									try {
										// When tag_unit holds a picker TextView, a typed integer
										// digit needs a chosen unit. With a fixed unit the tag is
										// a String, the cast throws, and the catch accepts the
										// field.
										TextView unitView = (TextView) layout.getTag(R.id.tag_unit);
										if (unitView != null && (unitView.getText().toString() == null
												|| "".equals(unitView.getText().toString()))) {
											AppUtil.showToastText(this, "请选择" + fieldTitle + "单位");
											valid = false;
											break;
										}
									} catch (Exception e) {
										Log.d("error", "CaseHistoryThreeInfoAddActivity---AddData" + e.getMessage());
										isScope = true;
										break readField;
									}
								}
								isScope = true;
								break readField;
							}
							// Two-box field: while requireFields is on and the field is required,
							// both boxes must be filled and each box is range-checked against its
							// own max and min tags. Otherwise it falls to the shared check, where
							// the holder has no range tags and nothing is checked.
							if ("double".equals(fieldType) && requireFields) {
								EditText wanEdit = (EditText) layout.findViewById(1);
								EditText qianEdit = (EditText) layout.findViewById(2);
								if ("True".equalsIgnoreCase(fieldRequired)) {
									if (wanEdit.getText() != null && !"".equals(wanEdit.getText().toString())) {
										if (qianEdit.getText() != null && !"".equals(qianEdit.getText().toString())) {
											List doubleEdits = new ArrayList();
											doubleEdits.add(wanEdit);
											doubleEdits.add(qianEdit);
											int editCount = doubleEdits.size();
											isScope = true;
											fieldValue = 0.0;
											// Boxes are checked in turn: with max '140' and min
											// '90', entries 150 and 60 put both box titles in the
											// warning, the first failing max and the second min.
											for (int k = 0; k < editCount; k++) {
												EditText et = (EditText) doubleEdits.get(k);
												fieldTitle = (String) et.getTag(R.id.tag_title);
												if (et != null && et.getText().toString() != null
														&& !"".equals(et.getText().toString())) {
													fieldValue = Double.parseDouble(et.getText().toString());
													String etMax = (String) et.getTag(R.id.control_max);
													String etMin = (String) et.getTag(R.id.control_min);
													if (etMax != null && !"".equals(etMax)) {
														double maxNumber = Double.parseDouble(etMax);
														if (fieldValue != -1.0 && fieldValue > maxNumber) {
															scopeBuilder.append(fieldTitle + ",");
															outOfRange = true;
														} else {
															isScope = false;
														}
													} else {
														isScope = false;
													}
													if (etMin != null && !"".equals(etMin) && !isScope) {
														double minNumber = Double.parseDouble(etMin);
														if (fieldValue != -1.0 && fieldValue < minNumber) {
															scopeBuilder.append(fieldTitle + ",");
															outOfRange = true;
														}
													}
												}
											}
											break readField;
										}
										AppUtil.showToastText(this, "请输入" + qianEdit.getTag(R.id.tag_title));
										valid = false;
										break;
									}
									AppUtil.showToastText(this, "请输入" + wanEdit.getTag(R.id.tag_title));
									valid = false;
									break;
								}
							}
							isScope = true;
							break readField;
						}
						// TextViews after their required check, and any other view, get empty tags
						// so the range check below finds nothing to compare.
						fieldType = "";
						minValue = "";
						maxValue = "";
						isScope = true;
						fieldTitle = "";
					}
				}
				// Shared range check; min is tested only when max did not flag. With max '10' and
				// min '2', a value of 12 is flagged by max and the min test is skipped, while 1
				// passes max, clears isScope and is flagged by min, so each title is added at most
				// once.
				if (fieldType != null && !"edouble".equals(fieldType)) {
					if (maxValue != null && !"".equals(maxValue)) {
						double maxNumber = Double.parseDouble((String) maxValue);
						if (fieldValue != -1.0 && fieldValue > maxNumber) {
							scopeBuilder.append(fieldTitle + ",");
							outOfRange = true;
						} else {
							isScope = false;
						}
					} else {
						isScope = false;
					}
					if (minValue != null && !"".equals(minValue) && !isScope) {
						double minNumber = Double.parseDouble((String) minValue);
						if (fieldValue != -1.0 && fieldValue < minNumber) {
							scopeBuilder.append(fieldTitle + ",");
							outOfRange = true;
						}
					}
				}
			}
			startIndex++;
		}
		// Builds the item element: each visible entry in viewsById adds a field element with id,
		// title and unit attributes and its value, plus an AnswerDetail in answers; hidden child
		// fields are left out entirely.
		if (valid) {
			builder = new StringBuilder();
			builder.append("<item id=\"" + BaseActivity.currentForm.getId().toLowerCase() + "\">");
			List answers = new ArrayList();
			String unitText = "";
			for (Map.Entry entry : (Set<Map.Entry>) viewsById.entrySet()) {
				String mapId = (String) entry.getKey();
				AnswerDetail detail = new AnswerDetail();
				View value = (View) entry.getValue();
				if (visibilityMap != null && visibilityMap.get(mapId) != null && !(Boolean) visibilityMap.get(mapId)) {
					continue;
				}
				try {
					if (EditText.class.isInstance(value)) {
						EditText text = (EditText) value;
						addTagField(text, detail, answers);
						AnswerDetail textDetail = new AnswerDetail();
						builder.append("<field ");
						builder.append("id=\"" + mapId + "\"");
						builder.append(" title=\"" + text.getTag(R.id.tag_title) + "\"");
						// The unit comes from the picker's current text when the box has one,
						// otherwise from the fixed unit string on the box.
						if (text.getTag(R.id.et_text_spiner_unit) != null) {
							TextView unitTextValue = (TextView) text.getTag(R.id.et_text_spiner_unit);
							if (unitTextValue != null) {
								unitText = unitTextValue.getText().toString();
							}
						} else {
							unitText = (String) text.getTag(R.id.tag_unit);
						}
						if (unitText == null) {
							builder.append(" unit=\"\">");
						} else {
							builder.append(" unit=\"" + unitText + "\">");
						}
						textDetail.setId(mapId);
						if (text.getTag(R.id.tag_title) != null) {
							textDetail.setTitle((String) text.getTag(R.id.tag_title));
						}
						textDetail.setUnit(unitText);
						// Every EditText counts toward filledFlags, filled or not, for the
						// all-empty test further down.
						if (text.getText().toString() != null && !"".equals(text.getText().toString())) {
							filledFlags.add(1);
						} else {
							filledFlags.add(0);
						}
						if (text != null && text.getText().toString() != null && !"".equals(text.getText().toString())) {
							textDetail.setValue(text.getText().toString());
							// Typed text is HTML-encoded before it goes into the XML.
							builder.append(TextUtils.htmlEncode(text.getText().toString()) + "</field>");
						} else {
							textDetail.setValue(text.getText().toString());
							builder.append("</field>");
						}
						answers.add(textDetail);
					} else if (TextView.class.isInstance(value)) {
						TextView tv = (TextView) value;
						addTagField(tv, detail, answers);
						AnswerDetail textDetail = new AnswerDetail();
						builder.append("<field ");
						builder.append("id=\"" + mapId + "\"");
						builder.append(" title=\"" + tv.getTag(R.id.tag_title) + "\"");
						if (tv.getTag(R.id.tag_unit) == null) {
							builder.append(" unit=\"\">");
						} else {
							builder.append(" unit=\"" + tv.getTag(R.id.tag_unit) + "\">");
						}
						if (tv.getText() != null && tv.getText().toString() != null && !"".equals(tv.getText().toString())) {
							filledFlags.add(1);
							textDetail.setValue(tv.getText().toString());
						} else {
							filledFlags.add(0);
							textDetail.setValue("");
						}
						textDetail.setId(mapId);
						textDetail.setTitle((String) tv.getTag(R.id.tag_title));
						textDetail.setUnit((String) tv.getTag(R.id.tag_unit));
						if (textDetail != null && !"".equals(textDetail.getValue()) && textDetail.getValue() != null) {
							builder.append(textDetail.getValue() + "</field>");
						} else {
							builder.append("</field>");
						}
						answers.add(textDetail);
					} else if (LinearLayout.class.isInstance(value)) {
						LinearLayout layout = (LinearLayout) value;
						String fieldType = (String) layout.getTag(R.id.et_text_type);
						if ("edouble".equals(fieldType)) {
							EditText formEdit = (EditText) ((View) layout.getParent()).findViewById(R.id.et_text_first_value);
							EditText formEdit2 = (EditText) layout.findViewById(R.id.et_text_ge_second_value);
							EditText formEdit3 = (EditText) layout.findViewById(R.id.et_text_zs_thrid_value);
							builder.append("<field ");
							builder.append("id=\"" + mapId + "\"");
							builder.append(" title=\"" + layout.getTag(R.id.tag_title) + "\"");
							String unitName;
							try {
								TextView spinnerUnitView = (TextView) layout.getTag(R.id.tag_unit);
								if (spinnerUnitView != null) {
									unitName = spinnerUnitView.getText().toString();
									detail.setUnit(unitName);
								} else {
									unitName = null;
								}
							} catch (Exception e) {
								// 单位不可选时标签里存的是字符串
								unitName = (String) layout.getTag(R.id.tag_unit);
								detail.setUnit((String) layout.getTag(R.id.tag_unit));
							}
							if (unitName == null) {
								builder.append(" unit=\"\">");
							} else {
								builder.append(" unit=\"" + unitName + "\">");
							}
							// All three boxes must hold a digit to write a value; otherwise an
							// empty element is written and counted as empty.
							if (formEdit.getText().toString() != null && !"".equals(formEdit.getText().toString())
									&& formEdit2.getText().toString() != null && !"".equals(formEdit2.getText().toString())
									&& formEdit3.getText().toString() != null && !"".equals(formEdit3.getText().toString())) {
								// Integer and fraction digit joined with a point, times 10 to the
								// exponent: boxes 2, 5 and 3 give 2.5 × 1000 = 2500.0, which
								// onCreate can split back into the same boxes.
								double total = Double.parseDouble(formEdit.getText().toString() + "."
										+ formEdit2.getText().toString())
										* Math.pow(10.0, Double.parseDouble(formEdit3.getText().toString()));
								detail.setValue(String.valueOf(total));
								detail.setId(mapId);
								detail.setTitle((String) layout.getTag(R.id.tag_title));
								builder.append(total + "</field>");
								filledFlags.add(1);
							} else {
								builder.append("</field>");
								filledFlags.add(0);
							}
							answers.add(detail);
						} else if ("double".equals(fieldType)) {
							EditText formEditEdit = (EditText) layout.findViewById(1);
							EditText formEditEdit2 = (EditText) layout.findViewById(2);
							List doubleViews = new ArrayList();
							doubleViews.add(formEditEdit);
							doubleViews.add(formEditEdit2);
							doubleViews.add(layout);
							for (View childView : (List<View>) doubleViews) {
								EditText waitCompareView = null;
								AnswerDetail childDetail = new AnswerDetail();
								String doubleUnit = (String) childView.getTag(R.id.tag_unit);
								String doubleParentId = (String) childView.getTag(R.id.tag_id);
								String doubleTitle = (String) childView.getTag(R.id.tag_title);
								String doubleValue;
								if (EditText.class.isInstance(childView)) {
									waitCompareView = (EditText) childView;
									if (waitCompareView != null && waitCompareView.getText().toString() != null) {
										doubleValue = waitCompareView.getText().toString();
									} else {
										doubleValue = "";
									}
								} else if (LinearLayout.class.isInstance(childView)) {
									// 整组的值用"/"拼接两个输入框
									if (formEditEdit != null && formEditEdit.getText().toString() != null) {
										doubleValue = formEditEdit.getText().toString();
									} else {
										doubleValue = "";
									}
									if (formEditEdit2 != null && formEditEdit2.getText().toString() != null) {
										doubleValue = doubleValue + "/" + formEditEdit2.getText().toString();
									}
								} else {
									doubleValue = "";
								}
								builder.append("<field ");
								builder.append("id=\"" + doubleParentId + "\"");
								builder.append(" title=\"" + doubleTitle + "\"");
								if (doubleUnit == null) {
									builder.append(" unit=\"\">");
									childDetail.setUnit("");
								} else {
									builder.append(" unit=\"" + doubleUnit + "\">");
									childDetail.setUnit(doubleUnit);
								}
								if (doubleValue != null && !"".equals(doubleValue)) {
									childDetail.setValue(doubleValue);
									builder.append(doubleValue + "</field>");
								} else {
									builder.append("</field>");
								}
								childDetail.setId((String) waitCompareView.getTag(R.id.tag_id));
								childDetail.setTitle((String) waitCompareView.getTag(R.id.tag_title));
								answers.add(childDetail);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Refuses to save when every control written above was empty.
			boolean allEmpty = true;
			Iterator iterator = filledFlags.iterator();
			while (iterator.hasNext()) {
				if (((Integer) iterator.next()).intValue() == 1) {
					allEmpty = false;
					break;
				}
			}
			if (allEmpty) {
				AppUtil.showToast(this, R.string.tips);
				return;
			}
			Log.d("short", builder.toString());
			// A new record gets a fresh random id; an edit gives both records the existing record
			// id and type 'E' instead of 'A'.
			String recordId = AppUtil.randomUuid();
			dataRecord = new ConfigRecord();
			dataRecord.setId(recordId);
			dataRecord.setLastTime(BaseActivity.currentTime());
			dataRecord.setCreateTime(BaseActivity.currentTime());
			dataRecord.setProjectId(BaseActivity.selectedProjectId);
			dataRecord.setFormId(BaseActivity.currentForm.getId().toLowerCase());
			dataRecord.setUserId(BaseActivity.loginUserId);
			submitData = new CaseHistoryRecord();
			submitData.setFormId(BaseActivity.currentForm.getId().toLowerCase());
			// Only the three fixed pairs are added now; the Data pair follows in addDataToLocal
			// once the XML is complete.
			postUrl = serverUrl + "User/SetData/";
			requestParams = new ArrayList();
			requestParams.add(new BasicNameValuePair(appNameParam, appKey));
			requestParams.add(new BasicNameValuePair(tokenParam, apiToken));
			requestParams.add(new BasicNameValuePair(deviceParam, platformName));
			submitData.setProjectId(BaseActivity.selectedProjectId);
			submitData.setTableId(BaseActivity.currentForm.getId().toLowerCase());
			if (BaseActivity.currentRecord == null) {
				submitData.setRecordId(recordId);
				dataRecord.setDataType("A");
				submitData.setDataType("A");
			} else {
				//编辑时沿用原记录的ID
				submitData.setRecordId(BaseActivity.currentRecord.getRecordId());
				dataRecord.setDataType("E");
				dataRecord.setId(BaseActivity.currentRecord.getRecordId());
				submitData.setDataType("E");
			}
			submitData.setCreateTime(BaseActivity.currentTime());
			submitData.setUpdateTime(BaseActivity.currentTime());
			submitData.setUserId(BaseActivity.loginUserId);
			// Out-of-range values only warn: the dialog is handed the name addDataTransferMethod
			// to continue the save, so that public method must keep its name.
			if (outOfRange) {
				scopeBuilder.append("检查已超过正常值范围，建议您尽早去医院做进一步的检查");
				new CustomDialog(scopeBuilder.toString(), this, "温馨提示", 1, this, "addDataTransferMethod", null,
						null, null).show();
				return;
			}
			addDataTransferMethod();
		}
	}

	private void addDataToLocal() {
		try {
			// Closes the XML with an images element listing camera files and the record's saved
			// images, then stores the record locally: updated in place for an edit, inserted
			// otherwise.
			builder.append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
			photoPaths.addAll(pendingPhotos);
			for (String image : (List<String>) photoPaths) {
				builder.append("<img>" + image + "</img>");
			}
			builder.append("</images>");
			builder.append("</item>");
			Log.d("builderbuilderbuilderbuilderbuilderbuilderbuilder", "" + builder);
			dataRecord.setContent(builder.toString());
			submitData.setContent(builder.toString());
			ExamDao localDao = new ExamDao(this);
			if ("E".equals(submitData.getDataType())) {
				localDao.updateExam(submitData.getRecordId(), HttpUtil.entityToMap(submitData));
			} else {
				localDao.insert(submitData);
			}
			// Added here, after the three pairs from validateAndSubmit, because the next line
			// reads it back as index 3.
			requestParams.add(new BasicNameValuePair("Data", AppUtil.toJsonString(dataRecord)));
			syncToLocal(syncService, ((BasicNameValuePair) requestParams.get(3)).getValue(), dataRecord.getDataType());
			// Message 2 tells resultHandler that the record and sync entry have been written.
			resultHandler.sendEmptyMessage(2);
			BaseActivity.refreshChartOnResume = true;
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity----addDataToLocal" + e.toString());
		}
	}

	//有待上传的图片时先上传图片
	private void uploadPhotos() {
		try {
			// With photos waiting, ImageUploadThread takes over; with none, message 16 goes to
			// resultHandler at once.
			if (photoBodies.size() != 0) {
				new ImageUploadThread(this).start();
			} else {
				resultHandler.sendEmptyMessage(16);
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService," + e.toString());
		}
	}

	public void cropImage(Uri uri) {
		// Launches the system crop screen as request 3 with a 1:1 box and an output size chosen by
		// screen width in pixels: up to 480 gives 96×139, 481 to 640 gives 129×185, exactly 720
		// gives 130×185 and exactly 1080 gives 217×310; any other width sets no output size.
		// return-data asks for the bitmap in the result extras, which onActivityResult reads under
		// 'data'.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//屏幕宽度
		int screenWidth = dm.widthPixels;
		//屏幕高度
		int screenHeight = dm.heightPixels;
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置剪裁框的宽高比例，以及剪裁后图片的宽高
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		if (screenWidth <= 480) {
			intent.putExtra("outputX", 96);
			intent.putExtra("outputY", 139);
		}
		if (screenWidth <= 640 && screenWidth > 480) {
			intent.putExtra("outputX", 129);
			intent.putExtra("outputY", 185);
		}
		if (screenWidth == 720) {
			intent.putExtra("outputX", 130);
			intent.putExtra("outputY", 185);
		}
		if (screenWidth == 1080 && screenWidth > 720) {
			intent.putExtra("outputX", 217);
			intent.putExtra("outputY", 310);
		}
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		AppUtil.closeDialogIfShown(this);
	}

	//添加或编辑病例记录数据
	public void addDataTransferMethod() {
		// Shows a progress dialog, then uploads photos when a network is present or saves locally
		// when not; public because the out-of-range warning dialog calls it by name.
		try {
			AppUtil.showDialogWithMessage(this, R.string.add_data_to_server, false);
			if (HttpUtil.checkNetwork(this)) {
				uploadPhotos();
			} else {
				addDataToLocal();
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity---addDataTransferMethod" + e.getMessage());
		}
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public String getPhotoName() {
		return photoName;
	}

	/**
	 * Leaves without saving. The unsaved-changes dialog in onClick names it as a string, so it
	 * must stay public under this name; unlike the plain back path it sets no result code.
	 */
	public void caseHistoryThreeInfoAddActivityFinish() {
		finish();
		AppUtil.wakeScreen(this);
		BaseActivity.flagX = false;
	}

	public void makePhoto() {
		// Uses the current time in milliseconds as the photo name and asks the camera to write
		// <external storage>/YST/<name>.jpg as request 1. onActivityResult rebuilds the same path
		// from photoName, so the name must not change between the two calls; the photo dialog
		// calls this by name.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Date date = new Date();
		setPhotoName(String.valueOf(date.getTime()));
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/YST/" + getPhotoName() + ".jpg")));
		startActivityForResult(intent, 1);
		AppUtil.closeDialogIfShown(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Picker results: 99 carries a hospital name under 'name', 8 a drug text under 'add',
			// each written into the last-built hospital or drug box.
			if (resultCode == RESULT_OK) {
				if (requestCode == 99) {
					String content = data.getStringExtra("name");
					hospitalInput.setText(content);
				} else if (requestCode == 8) {
					drugInput.setText(data.getStringExtra("add"));
				}
			}
			// Camera, gallery and crop results are handled for any result code other than
			// cancelled.
			if (resultCode != RESULT_CANCELED) {
				// The camera branch does not need data: with EXTRA_OUTPUT the photo is already in
				// the file, and the camera may return no Intent.
				if (requestCode == 1) {
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Log.i("TestFile", "SD card is not avaiable/writeable right now.");
						return;
					}
					File sdFile = new File(Environment.getExternalStorageDirectory() + "/YST/" + getPhotoName() + ".jpg");
					photoPath = sdFile.getAbsolutePath();
					// Only camera files enter photoPaths; gallery picks are tracked by URI in
					// photoBodies alone.
					photoPaths.add(sdFile.getAbsolutePath());
					cropImage(Uri.fromFile(sdFile));
				}
				if (data != null) {
					if (requestCode == 2) {
						// A gallery photo is keyed by the picked image, as a camera photo by its file.
						photoPath = data.getData().toString();
						cropImage(data.getData());
					}
					if (requestCode == 3) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							// The cropped bitmap arrives in the extras because cropImage asked for
							// return-data; it is compressed to JPEG at quality 75 and kept as the
							// upload body for photoPath.
							Bitmap photo = (Bitmap) extras.getParcelable("data");
							photoBuffer = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 75, photoBuffer);
							photoRow.setGravity(Gravity.CENTER_VERTICAL);
							View view = inflater.inflate(R.layout.activity_login, null);
							ImageView photoImage = (ImageView) view.findViewById(R.id.photo);
							ByteArrayBody uploadBody = new ByteArrayBody(photoBuffer.toByteArray(), "jpg");
							// The pending upload is keyed by photoPath, which the camera and
							// gallery branches set.
							photoBodies.put(photoPath, uploadBody);
							ImageButton delButton = (ImageButton) view.findViewById(R.id.image_btn_del);
							delButton.setTag(R.id.photo_image_key, photoPath);
							delButton.setOnClickListener(new PhotoRemoveListener(this));
							photoImage.setBackgroundDrawable(new BitmapDrawable(photo));
							addPhotoButton.setBackgroundResource(R.drawable.imviewadd);
							// Inserted at index 0 so the newest preview comes first and the add
							// button stays last.
							photoRow.addView(view, 0);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity===onActivityResult" + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.home_case_history_three_btn_back: {
					selectedIndexA = -1;
					// Back: any non-empty control in fieldViews counts as a change and asks for
					// confirmation; a form with nothing typed closes at once with result code 100.
					// Controls outside fieldViews, such as drug boxes, and added photos do not
					// count.
					int count = fieldViews.size();
					// 用来表示是否填写数据..
					boolean modify = false;
					for (int i = 0; i < count; i++) {
						View view = (View) fieldViews.get(i);
						// EditText is tested before TextView because it is a subclass.
						if (EditText.class.isInstance(view)) {
							EditText e = (EditText) view;
							if (e.getText().toString() != null && !"".equals(e.getText().toString())) {
								modify = true;
								break;
							}
						} else if (TextView.class.isInstance(view)) {
							TextView t = (TextView) view;
							if (t.getText().toString() != null && !"".equals(t.getText().toString())) {
								modify = true;
								break;
							}
						} else if (LinearLayout.class.isInstance(view)) {
							// Scientific and two-box fields are checked box by box, found the same
							// way as in validateAndSubmit.
							LinearLayout layout = (LinearLayout) view;
							View parent = (View) layout.getParent();
							String fieldType = (String) layout.getTag(R.id.et_text_type);
							if ("edouble".equals(fieldType)) {
								EditText formEdit = (EditText) parent.findViewById(R.id.et_text_first_value);
								if (formEdit.getText().toString() != null && !"".equals(formEdit.getText().toString())) {
									modify = true;
									break;
								}
								EditText formEdit2 = (EditText) layout.findViewById(R.id.et_text_ge_second_value);
								if (formEdit2.getText().toString() != null && !"".equals(formEdit2.getText().toString())) {
									modify = true;
									break;
								}
								EditText formEdit3 = (EditText) layout.findViewById(R.id.et_text_zs_thrid_value);
								if (formEdit3.getText().toString() != null && !"".equals(formEdit3.getText().toString())) {
									modify = true;
									break;
								}
							} else if ("double".equals(fieldType)) {
								EditText formEdit = (EditText) layout.findViewById(1);
								if (formEdit.getText().toString() != null && !"".equals(formEdit.getText().toString())) {
									modify = true;
									break;
								}
								EditText formEdit2 = (EditText) layout.findViewById(2);
								if (formEdit2.getText().toString() != null && !"".equals(formEdit2.getText().toString())) {
									modify = true;
									break;
								}
							}
						}
					}
					if (modify) {
						new CustomDialog("信息尚未保存，确定要返回吗？", this, "提示", 0, this,
								"caseHistoryThreeInfoAddActivityFinish", null, null, null).show();
						break;
					}
					setResult(100, new Intent());
					finish();
					AppUtil.wakeScreen(this);
					BaseActivity.flagX = false;
					break;
				}
				// 提交的内容信息
				case R.id.home_case_history_three_btn_refresh:
					validateAndSubmit();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity  ----  onClick " + e.toString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width feeds the half-width cap on labels, so it is read before any row is built.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		cameraHelper = new CameraHelper();
		// Registered before the form exists; onDestroy unregisters it.
		registerReceivers();
		// A non-null currentRecord means an existing record is being edited. onDestroy clears it, so
		// edit mode lasts only for this screen.
		submitData = BaseActivity.currentRecord;
		syncService = new SyncStore(this);
		drugStore = new DrugStore(this);
		filledFlags = new ArrayList();
		calendar = Calendar.getInstance();
		inflater = LayoutInflater.from(this);
		View inflateView = inflater.inflate(R.layout.home_case_history_three_info_add, null);
		titleBar = inflateView.findViewById(R.id.include_add_title);
		viewsById = new HashMap();
		groupLayouts = new IdentityHashMap();
		groupFieldMap = new HashMap();
		LinearLayout allLayout = (LinearLayout) inflateView.findViewById(R.id.all_layout);
		formContainer = (LinearLayout) inflateView.findViewById(R.id.home_case_history_three_add_info_ll);
		photoSection = new LinearLayout(this);
		formInfo = BaseActivity.currentForm;
		// Without a current form the screen shows only the inflated layout and the title bar.
		if (formInfo != null) {
			AnswerDetail previousDetail = null;
			if (submitData != null) {
				previousValues = indexById(submitData.getDetails());
			}
			fieldViews = new ArrayList();
			spareViews = new ArrayList();
			sections = formInfo.getFields();
			if (sections != null) {
				for (int i = 0; i < sections.size(); i++) {
					currentSection = (FormField) sections.get(i);
					if (currentSection != null) {
						// trim() and the option loop below assume id, title, type, unit, required
						// and the option list are all non-null.
						String fieldId = currentSection.getId().trim();
						String fieldTitle = currentSection.getTitle().trim();
						String fieldType = currentSection.getType().trim();
						String fieldUnit = currentSection.getUnit().trim();
						String max = currentSection.getMax();
						String min = currentSection.getMin();
						String fieldRequired = currentSection.getRequired().trim();
						String fieldLogic = currentSection.getLogic();
						List items = new ArrayList();
						for (int j = 0; j < currentSection.getOptions().size(); j++) {
							items.add(((Department) currentSection.getOptions().get(j)).getTitle());
						}
						// previousDetail is reassigned only when saved values exist, so for a new
						// record it stays null for every field.
						if (previousValues != null) {
							previousDetail = (AnswerDetail) previousValues.get(fieldId);
						}
						//照片字段不生成分组
						LinearLayout group;
						if (!"photo".equals(fieldType)) {
							group = createSectionLayout(fieldType, fieldUnit, fieldTitle);
							rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							rowParams.setMargins(0, 0, 0, 0);
							formContainer.addView(group, rowParams);
						} else {
							group = null;
						}
						String mantissa = null;
						int exponent = 0;
						// Scientific-notation field: integer digit, a point, fraction digit, 'E'
						// and exponent digit, each box one character long, then the unit.
						if (fieldType.equals("edouble")) {
							LinearLayout digitsLayout = new LinearLayout(this);
							digitsLayout.setOrientation(LinearLayout.HORIZONTAL);
							digitsLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							group.addView(digitsLayout, rowParams);
							if (fieldUnit.contains(",")) {
								group.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
							}
							//需要考虑11111E-05之类的情况
							try {
								if (previousDetail != null && previousDetail.getValue() != null
										&& !"".equals(previousDetail.getValue())) {
									String formText = previousDetail.getValue();
									// How a saved value is split: '1.5E3' gives 1, 5 and exponent
									// 3; '3E2' gets '.0' added and gives 3, 0 and 2; '7.2' is
									// under 10, so exponent is -1 and shows as 0.
									if (formText.indexOf("E") != -1) {
										if (formText.indexOf("E") + 1 < formText.length()) {
											exponent = Integer.parseInt(formText.substring(formText.indexOf("E") + 1));
										}
										if (formText.indexOf(".") != -1) {
											mantissa = formText.substring(0, formText.indexOf("E"));
										} else {
											mantissa = formText.substring(0, formText.indexOf("E")) + ".0";
										}
									} else if (Double.parseDouble(formText) < 10) {
										exponent = -1;
										if (formText.indexOf(".") != -1) {
											mantissa = formText;
										} else {
											mantissa = formText + ".0";
										}
									} else if (formText.indexOf("0") != -1) {
										//1.去掉.和.后面的数字
										if (formText.indexOf(".") != -1) {
											formText = formText.substring(0, formText.indexOf("."));
										}
										//末尾的0的个数作为指数
										if (formText.indexOf("0") != -1) {
											exponent = formText.substring(formText.indexOf("0")).length();
											formText = formText.substring(0, formText.indexOf("0"));
										}
										if (formText != null && !"".equals(formText)) {
											double sourceFloat = Double.parseDouble(formText);
											if (sourceFloat > 10) {
												sourceFloat = sourceFloat / 10;
												exponent++;
											}
											mantissa = String.valueOf(sourceFloat);
										}
									}
								}
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoAddActivity--init" + e.getMessage());
							}
							EditText formEdit = new EditText(this);
							formEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
							formEdit.setBackgroundResource(R.drawable.info_verificationmy);
							formEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
							formEdit.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
							if (mantissa != null && !"".equals(mantissa)) {
								// This splits on the literal point. mantissa always holds one
								// after the branches above, so index 1 exists for the fraction
								// box.
								formEdit.setText(mantissa.split("\\.")[0]);
							}
							formEdit.setHint("");
							formEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							formEdit.setSingleLine(true);
							formEdit.setTextSize(15);
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
							cellParams.setMargins(dp2px(this, 5f), 0, dp2px(this, 5f), 0);
							// 设置最小值和最大值的存储
							formEdit.setTag(R.id.control_max, max);
							formEdit.setTag(R.id.control_min, min);
							formEdit.setTag(R.id.et_text_type, fieldType);
							digitsLayout.addView(formEdit, cellParams);
							LinearLayout tempLayout = new LinearLayout(this);
							tempLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_layout_weight));
							digitsLayout.addView(tempLayout, cellParams);
							TextView pointText = new TextView(this);
							pointText.setText(".");
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_dian_weight));
							tempLayout.addView(pointText, cellParams);
							formEdit.setId(R.id.et_text_first_value);
							EditText formEdit2 = new EditText(this);
							if (mantissa != null && !"".equals(mantissa)) {
								formEdit2.setText(mantissa.split("\\.")[1]);
							}
							formEdit2.setId(R.id.et_text_ge_second_value);
							formEdit2.setBackgroundResource(R.drawable.info_verificationmy);
							formEdit2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
							formEdit2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							formEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);
							formEdit2.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
							formEdit2.setSingleLine(true);
							formEdit2.setTextSize(15);
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
							cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
							tempLayout.addView(formEdit2, cellParams);
							TextView eText = new TextView(this);
							eText.setText("E");
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_chen_weight));
							cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
							tempLayout.addView(eText, cellParams);
							EditText exponentEdit = new EditText(this);
							if (exponent != 0 && exponent > 0) {
								exponentEdit.setText(String.valueOf(exponent));
							} else if (exponent == -1) {
								exponentEdit.setText("0");
							}
							exponentEdit.setId(R.id.et_text_zs_thrid_value);
							exponentEdit.setBackgroundResource(R.drawable.info_verificationmy);
							exponentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
							exponentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
							exponentEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							exponentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
							exponentEdit.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
							exponentEdit.setSingleLine(true);
							exponentEdit.setTextSize(15);
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
									getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_zs_weight));
							cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
							tempLayout.addView(exponentEdit, cellParams);
							TextView dividerView = new TextView(this);
							dividerView.setBackgroundColor(getResources()
									.getColor(R.color.UserVerificationMyAccountActivity_fgx_color));
							// 设置分割线的宽度
							dividerParams = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
							dividerParams.setMargins(dp2px(this, 5f), 0, 0, 0);
							tempLayout.addView(dividerView, dividerParams);
							if (fieldUnit.contains(",")) {
								RelativeLayout rl = new RelativeLayout(this);
								rl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
								rl.setBackgroundColor(getResources().getColor(R.color.Transparent));
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.MATCH_PARENT,
										getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
								tempLayout.addView(rl, cellParams);
								LinearLayout child = new LinearLayout(this);
								child.setBackgroundColor(getResources().getColor(R.color.Transparent));
								cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								rl.addView(child, cellParams);
								TextView spinnerView = new TextView(this);
								spinnerView.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
								spinnerView.setHint(R.string.danwei);
								spinnerView.setTextSize(12);
								spinnerView.setHintTextColor(getResources().getColor(R.color.black));
								//按逗号拆分出可选单位
								String[] units = fieldUnit.split(",");
								List contents = new ArrayList();
								if (units.length > 1) {
									for (String unit : units) {
										Department unitItem = new Department();
										unitItem.setName(unit);
										contents.add(unitItem);
									}
								}
								rl.setOnClickListener(new UnitClickListener(this));
								if (previousDetail != null && previousDetail.getUnit() != null
										&& !"".equals(previousDetail.getUnit())) {
									spinnerView.setText(previousDetail.getUnit());
								}
								rl.setTag(R.id.id_dialog, new CustomDialog(contents, spinnerView, this,
										fieldTitle + "单位", null, null, false, null));
								cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								tempLayout.setTag(R.id.tag_unit, spinnerView);
								child.addView(spinnerView, cellParams);
							} else {
								TextView unitLabel = new TextView(this);
								unitLabel.setText(fieldUnit);
								unitLabel.setTextSize(12);
								unitLabel.setSingleLine(true);
								unitLabel.setGravity(Gravity.LEFT);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT,
										getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
								cellParams.setMargins(dp2px(this, 5f), 0, dp2px(this, 8f), 0);
								tempLayout.addView(unitLabel, cellParams);
								tempLayout.setTag(R.id.tag_unit, fieldUnit);
							}
							tempLayout.setTag(R.id.tag_title, fieldTitle);
							tempLayout.setTag(R.id.et_text_type, fieldType);
							tempLayout.setTag(R.id.et_text_is_required, fieldRequired);
							fieldViews.add(tempLayout);
							viewsById.put(fieldId, tempLayout);
						} else {
							// Two-box field written as 'a/b': the first two options give each box
							// its hint, id and title, so the field needs at least two options. The
							// boxes get view ids 1 and 2; every lookup is made inside its own
							// holder, so equal ids across several such fields do not clash.
							if (fieldType.equals("double")) {
								//两个输入框之间用"/"分隔的字段
								LinearLayout ll = new LinearLayout(this);
								ll.setOrientation(LinearLayout.HORIZONTAL);
								ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								group.addView(ll, rowParams);
								ll.setTag(R.id.tag_id, fieldId);
								ll.setTag(R.id.et_text_is_required, fieldRequired);
								ll.setTag(R.id.tag_unit, fieldUnit);
								ll.setTag(R.id.tag_title, fieldTitle);
								ll.setTag(R.id.et_text_type, fieldType);
								fieldViews.add(ll);
								viewsById.put(fieldId, ll);
								Department firstOption = (Department) currentSection.getOptions().get(0);
								EditText firstEdit = new EditText(this);
								firstEdit.setId(1);
								firstEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
								firstEdit.setBackgroundResource(R.drawable.info_verificationmy);
								firstEdit.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
								firstEdit.setHint(firstOption.getTitle());
								firstEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								firstEdit.setSingleLine(true);
								firstEdit.setTextSize(15);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 2f);
								cellParams.setMargins(dp2px(this, 5f), 0, dp2px(this, 5f), 0);
								ll.addView(firstEdit, cellParams);
								firstEdit.setTag(R.id.tag_id, ((Department) currentSection.getOptions().get(0)).getId());
								firstEdit.setTag(R.id.et_text_is_required, fieldRequired);
								firstEdit.setTag(R.id.tag_parentid, fieldId);
								firstEdit.setTag(R.id.tag_unit, fieldUnit);
								firstEdit.setTag(R.id.tag_title, ((Department) currentSection.getOptions().get(0)).getTitle());
								firstEdit.setTag(R.id.control_max, max);
								firstEdit.setTag(R.id.control_min, min);
								TextView slashView = new TextView(this);
								slashView.setText("/");
								slashView.setTextSize(15);
								slashView.setGravity(Gravity.CENTER);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 0.5f);
								ll.addView(slashView, cellParams);
								EditText secondEdit = new EditText(this);
								secondEdit.setId(2);
								secondEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
								secondEdit.setBackgroundResource(R.drawable.info_verificationmy);
								secondEdit.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 5f), dp2px(this, 1f));
								secondEdit.setHint(((Department) currentSection.getOptions().get(1)).getTitle());
								secondEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								secondEdit.setSingleLine(true);
								secondEdit.setTextSize(15);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 2f);
								cellParams.setMargins(dp2px(this, 5f), 0, dp2px(this, 5f), 0);
								ll.addView(secondEdit, cellParams);
								secondEdit.setTag(R.id.tag_id, ((Department) currentSection.getOptions().get(1)).getId());
								secondEdit.setTag(R.id.et_text_is_required, fieldRequired);
								secondEdit.setTag(R.id.tag_parentid, fieldId);
								secondEdit.setTag(R.id.tag_unit, fieldUnit);
								secondEdit.setTag(R.id.tag_title, ((Department) currentSection.getOptions().get(1)).getTitle());
								secondEdit.setTag(R.id.control_max, max);
								secondEdit.setTag(R.id.control_min, min);
								// A saved 'a/b' is split back on '/'; a lone value fills only the
								// first box, and more than two parts fill neither.
								if (previousDetail != null && previousDetail.getValue() != null) {
									String[] split = previousDetail.getValue().split("/");
									if (split != null && split.length == 1) {
										firstEdit.setText(split[0]);
									}
									if (split != null && split.length == 2) {
										firstEdit.setText(split[0]);
										secondEdit.setText(split[1]);
									}
								}
								TextView unitView = new TextView(this);
								unitView.setText(fieldUnit);
								unitView.setTextSize(15);
								unitView.setSingleLine(true);
								unitView.setGravity(Gravity.LEFT);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 1f);
								cellParams.setMargins(dp2px(this, 5f), 0, 0, 0);
								ll.addView(unitView, cellParams);
								// continue skips the generic number branch at the end of the loop;
								// every type above ends the same way.
								continue;
							}
							if (!fieldType.equals("number") && !fieldType.equals("auto")) {
								if (!fieldType.equals("radio") && !fieldType.equals("select") && !fieldType.equals("checkbox")) {
									// Top-level drug box, saved but left out of fieldViews like
									// its child counterpart.
									if (fieldType.equals("drug")) {
										drugInput = new EditText(this);
										if (previousDetail != null && previousDetail.getValue() != null
												&& !"".equals(previousDetail.getValue())) {
											drugInput.setText(previousDetail.getValue());
										}
										drugInput.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 20f), dp2px(this, 1f));
										drugInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
										drugInput.setBackgroundColor(getResources().getColor(R.color.Transparent));
										drugInput.setFocusable(false);
										drugInput.setTextSize(15);
										drugInput.setSingleLine(true);
										CustomDialog customDialog = new CustomDialog(BaseActivity.medicineList, null, this,
												fieldTitle, null, drugInput, false, previousValues);
										drugInput.setTag(R.id.id_dialog, customDialog);
										drugInput.setOnClickListener(new DrugClickListener(this));
										rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										group.setBackgroundResource(R.drawable.info_verification_my8);
										group.setGravity(Gravity.CENTER_VERTICAL);
										group.addView(drugInput, rowParams);
										drugInput.setTag(R.id.tag_title, fieldTitle);
										viewsById.put(fieldId, drugInput);
										continue;
									}
									if (fieldType.equals("text")) {
										EditText formEdit = new EditText(this);
										if (previousDetail != null && previousDetail.getValue() != null
												&& !"".equals(previousDetail.getValue())) {
											formEdit.setText(previousDetail.getValue());
										}
										formEdit.setBackgroundColor(getResources().getColor(R.color.Transparent));
										formEdit.setHint("");
										formEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
										formEdit.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
										formEdit.setTextSize(15);
										formEdit.setSingleLine(true);
										rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										group.addView(formEdit, rowParams);
										group.setOnTouchListener(new EditTextTouchListener(this, formEdit));
										formEdit.setTag(R.id.tag_title, fieldTitle);
										formEdit.setTag(R.id.control_max, max);
										formEdit.setTag(R.id.control_min, min);
										formEdit.setTag(R.id.et_text_is_required, fieldRequired);
										fieldViews.add(formEdit);
										viewsById.put(fieldId, formEdit);
										continue;
									}
									if (fieldType.equals("date")) {
										addDateField(fieldId, group, fieldTitle, max, min, fieldRequired, fieldViews, viewsById,
												previousDetail, null);
										continue;
									}
									if (fieldType.equals("areatext")) {
										EditText formEdit = new EditText(this);
										if (previousDetail != null && previousDetail.getValue() != null
												&& !"".equals(previousDetail.getValue())) {
											formEdit.setText(previousDetail.getValue());
										}
										formEdit.setBackgroundColor(getResources().getColor(R.color.Transparent));
										formEdit.setHint("");
										formEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
										formEdit.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
										// Areatext is left-aligned and shows up to three lines.
										formEdit.setMaxLines(3);
										formEdit.setTextSize(15);
										rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										group.addView(formEdit, rowParams);
										group.setOnTouchListener(new EditTextTouchListener(this, formEdit));
										formEdit.setTag(R.id.tag_title, fieldTitle);
										formEdit.setTag(R.id.control_max, max);
										formEdit.setTag(R.id.control_min, min);
										formEdit.setTag(R.id.et_text_is_required, fieldRequired);
										viewsById.put(fieldId, formEdit);
										fieldViews.add(formEdit);
										continue;
									}
									if (fieldType.equals("hospital")) {
										hospitalInput = new EditText(this);
										if (previousDetail != null && previousDetail.getValue() != null
												&& !"".equals(previousDetail.getValue())) {
											hospitalInput.setText(previousDetail.getValue());
										}
										hospitalInput.setBackgroundColor(getResources().getColor(R.color.Transparent));
										hospitalInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
										hospitalInput.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 20f),
												dp2px(this, 1f));
										hospitalInput.setFocusable(false);
										hospitalInput.setTextSize(15);
										hospitalInput.setSingleLine(true);
										// Long hospital names are shortened in the middle.
										hospitalInput.setEllipsize(TextUtils.TruncateAt.MIDDLE);
										hospitalInput.clearFocus();
										hospitalInput.setOnClickListener(new HospitalClickListener(this));
										hospitalParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										group.setBackgroundResource(R.drawable.info_verification_my8);
										group.setGravity(Gravity.CENTER_VERTICAL);
										group.setFocusable(true);
										group.setFocusableInTouchMode(true);
										group.addView(hospitalInput, hospitalParams);
										hospitalInput.setTag(R.id.tag_title, fieldTitle);
										hospitalInput.setTag(R.id.et_text_is_required, fieldRequired);
										fieldViews.add(hospitalInput);
										viewsById.put(fieldId, hospitalInput);
										continue;
									}
									// Photo field: it has no outer row, so group is null here. It
									// shows the photo strip and adds a hidden row with a picker
									// listener; chosen pictures are saved in the images element,
									// not as a field element.
									if (fieldType.equals("photo")) {
										initPhotoSection(allLayout, formContainer);
										photoAddRow = new LinearLayout(this);
										photoAddRow.setGravity(Gravity.RIGHT);
										photoAddRow.setOrientation(LinearLayout.HORIZONTAL);
										photoAddRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										photoAddRow.setVisibility(View.GONE);
										photoSection.setVisibility(View.VISIBLE);
										if (photoRow != null) {
											photoRow.setVisibility(View.VISIBLE);
										}
										photoLabelRow = new LinearLayout(this);
										photoLabelRow.setBackgroundResource(R.drawable.info_verification_mynext1);
										photoLabelRow.setGravity(Gravity.CENTER_VERTICAL);
										photoLabelRow.setOrientation(LinearLayout.HORIZONTAL);
										photoLabelRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										photoLabel = new TextView(this);
										photoLabel.setText("拍照");
										photoLabel.setTextSize(15);
										photoLabel.setTextColor(Color.GRAY);
										photoLabel.setPadding(dp2px(this, 15f), dp2px(this, 0f), dp2px(this, 0f), dp2px(this, 0f));
										photoIconParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										photoIconParams.setMargins(dp2px(this, 0f), 10, 0, 0);
										photoLabelRow.addView(photoLabel);
										photoAddRow.addView(photoLabelRow, photoIconParams);
										photoAddRow.setOnClickListener(new PhotoRowClickListener(this));
										allLayout.addView(photoAddRow);
									}
									continue;
								}
								// Top-level choice field, built inside a try so an exception only
								// logs and skips this field.
								try {
									TextView spinnerEnumView = new TextView(this);
									spinnerEnumView.setBackgroundColor(getResources().getColor(R.color.Transparent));
									spinnerEnumView.setTextColor(getResources()
											.getColor(R.color.UserVerificationMyInfoActivity_text_color));
									spinnerEnumView.setHint("");
									spinnerEnumView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
									spinnerEnumView.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 20f),
											dp2px(this, 1f));
									spinnerEnumView.setTextSize(15);
									spinnerEnumView.setSingleLine(true);
									spinnerEnumView.setTag(R.id.tag_title, fieldTitle);
									if (previousDetail != null && previousDetail.getValue() != null
											&& !"".equals(previousDetail.getValue())) {
										spinnerEnumView.setText(previousDetail.getValue());
									}
									spinnerEnumView.setTag(R.id.et_text_is_required, fieldRequired);
									spinnerEnumView.setTag(R.id.tag_unit, fieldUnit);
									spinnerEnumView.setTag(R.id.tag_id, fieldId);
									spinnerEnumView.setTag(R.id.tag_required, fieldRequired);
									spinnerEnumView.setTag(R.id.tag_spinner_select, currentSection.getOptions());
									spinnerEnumView.setTag(R.id.tag_spinner_title, fieldTitle);
									viewsById.put(fieldId, spinnerEnumView);
									fieldViews.add(spinnerEnumView);
									//将标签和下拉文本放到一行
									LinearLayout spinnerGroup = new LinearLayout(this);
									spinnerGroup.setOrientation(LinearLayout.HORIZONTAL);
									spinnerGroup.setGravity(Gravity.CENTER_VERTICAL);
									spinnerGroup.setPadding(dp2px(this, 15f), dp2px(this, 19f), dp2px(this, 15f),
											dp2px(this, 19f));
									cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									// labelView still holds the label createSectionLayout made for
									// this field, which was not added to the row there.
									spinnerGroup.addView(labelView, cellParams);
									rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									spinnerGroup.addView(spinnerEnumView, rowParams);
									spinnerGroup.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.info_verification_my8));
									group.addView(spinnerGroup, rowParams);
									//记录每个选项是否带有子字段
									IdentityHashMap childFlags = new IdentityHashMap();
									if (currentSection.getOptions() != null && currentSection.getOptions().size() > 0) {
										List departments = new ArrayList();
										departments.addAll(currentSection.getOptions());
										// Options are copied before the loop because
										// addChildOptions reassigns currentSection.
										for (int j = 0; j < departments.size(); j++) {
											Department option = (Department) departments.get(j);
											if (option.getChildren() != null && option.getChildren().size() > 0
													&& !"其他".equals(option.getTitle())) {
												childFlags.put(option, "有");
												// '1' marks this row as top-level, so its groups get
												// the f5f5f5 shade.
												group.setTag(R.id.tag_spinner_isone, "1");
												addChildOptions(formContainer, group, option, previousValues);
											} else if (!"其他".equals(option.getTitle())) {
												childFlags.put(option, "无");
											}
										}
									}
									spinnerEnumView.setOnTouchListener(new SpinnerTouchListener(this, childFlags, fieldType,
											spinnerEnumView));
									continue;
								} catch (Exception e) {
									Log.d("error", "CaseHistoryThreeInfoAddActivity----init" + e.getMessage());
									continue;
								}
							}
							// Number or auto field: a weighted input group sharing the row evenly
							// with the label, accepting digits and one decimal point only.
							LinearLayout fieldGroup = new LinearLayout(this);
							fieldGroup.setOrientation(LinearLayout.HORIZONTAL);
							fieldGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							rowParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 1f);
							group.setFocusable(true);
							group.setFocusableInTouchMode(true);
							group.addView(fieldGroup, rowParams);
							EditText formEditView = new EditText(this);
							if (previousDetail != null && previousDetail.getValue() != null
									&& !"".equals(previousDetail.getValue())) {
								formEditView.setText(previousDetail.getValue());
							}
							formEditView.setKeyListener(new DigitsKeyListener(false, true));
							formEditView.setBackgroundColor(getResources().getColor(R.color.Transparent));
							formEditView.setPadding(dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
							formEditView.setHint("");
							formEditView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							formEditView.setSingleLine(true);
							formEditView.setTextSize(15);
							formEditView.clearFocus();
							cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.MATCH_PARENT, 1f);
							//编辑框的最小值和最大值
							formEditView.setTag(R.id.control_max, max);
							formEditView.setTag(R.id.control_min, min);
							formEditView.setTag(R.id.et_text_type, fieldType);
							formEditView.setTag(R.id.tag_title, fieldTitle);
							formEditView.setTag(R.id.tag_unit, fieldUnit);
							formEditView.setTag(R.id.et_text_is_required, fieldRequired);
							fieldGroup.addView(formEditView, cellParams);
							group.setOnTouchListener(new EditTextTouchListener(this, formEditView));
							// A comma in the unit gives a unit picker; the EditText keeps a link
							// to it under et_text_spiner_unit so validation can demand a unit and
							// saving can read it.
							if (fieldUnit.contains(",")) {
								RelativeLayout rl = new RelativeLayout(this);
								rl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								rl.setBackgroundColor(getResources().getColor(R.color.Transparent));
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.MATCH_PARENT, 1f);
								fieldGroup.addView(rl, cellParams);
								LinearLayout child = new LinearLayout(this);
								child.setBackgroundColor(getResources().getColor(R.color.Transparent));
								cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								rl.addView(child, cellParams);
								TextView spinnerView = new TextView(this);
								spinnerView.setPadding(dp2px(this, 5f), dp2px(this, 1f), dp2px(this, 1f), dp2px(this, 1f));
								spinnerView.setHint(R.string.danwei);
								spinnerView.setTextSize(12);
								spinnerView.setHintTextColor(getResources().getColor(R.color.black));
								//按逗号拆分出可选单位
								String[] units = fieldUnit.split(",");
								List contents = new ArrayList();
								if (units.length > 1) {
									for (String unit : units) {
										Department unitItem = new Department();
										unitItem.setName(unit);
										contents.add(unitItem);
									}
								}
								rl.setTag(R.id.id_dialog, new CustomDialog(contents, spinnerView, this,
										"请选择" + fieldTitle + "单位", null, null, false, null));
								rl.setOnClickListener(new UnitClickListener(this));
								if (previousDetail != null && previousDetail.getUnit() != null
										&& !"".equals(previousDetail.getUnit())) {
									spinnerView.setText(previousDetail.getUnit());
								}
								cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								child.addView(spinnerView, cellParams);
								formEditView.setTag(R.id.et_text_spiner_unit, spinnerView);
								fieldViews.add(formEditView);
							} else if (!"".equals(fieldUnit)) {
								TextView unitTextView = new TextView(this);
								unitTextView.setText(fieldUnit);
								unitTextView.setTextSize(15);
								unitTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								unitTextView.setSingleLine(true);
								cellParams = new LinearLayout.LayoutParams(dp2px(this, 0f), LayoutParams.WRAP_CONTENT, 1f);
								cellParams.setMargins(dp2px(this, 1f), 0, 0, 0);
								fieldGroup.addView(unitTextView, cellParams);
								fieldViews.add(formEditView);
							} else {
								fieldViews.add(formEditView);
							}
							if ("auto".equals(fieldType)) {
								//自动计算的字段不可手动输入
								formEditView.setTag(R.id.tag_type, fieldType);
								formEditView.setTag(R.id.tag_logic, fieldLogic);
								formEditView.setEnabled(false);
								formEditView.setTextColor(getResources().getColor(R.color.black));
							}
							viewsById.put(fieldId, formEditView);
						}
					}
				}
				// Second pass over all controls, once every group exists: reopens the group of a
				// saved option and wires auto fields to their source boxes.
				for (Map.Entry entry : (Set<Map.Entry>) viewsById.entrySet()) {
					View view = (View) entry.getValue();
					String key = (String) entry.getKey();
					AnswerDetail savedDetail;
					String savedValue;
					if (previousValues != null && (savedDetail = (AnswerDetail) previousValues.get(key)) != null) {
						savedValue = savedDetail.getValue();
					} else {
						savedValue = null;
					}
					//回显时展开已选选项对应的子控件组
					if (groupLayouts != null && groupLayouts.size() > 0 && TextView.class.isInstance(view)) {
						Iterator iterator = groupLayouts.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry groupEntry = (Map.Entry) iterator.next();
							View groupView = (View) groupEntry.getValue();
							String parentId = (String) groupEntry.getKey();
							if (((String) groupView.getTag(R.id.tag_title)).equalsIgnoreCase(savedValue)
									&& key.equalsIgnoreCase(parentId)) {
								groupView.setVisibility(View.VISIBLE);
								setVisibilityFor(groupView, true);
								break;
							}
						}
					}
					//自动计算字段监听参与计算的输入框
					if (EditText.class.isInstance(view) && view.getTag(R.id.tag_type) != null
							&& "auto".equalsIgnoreCase((String) view.getTag(R.id.tag_type))) {
						String logic = (String) view.getTag(R.id.tag_logic);
						if (logic != null && !"".equals(logic) && logic.contains(":")) {
							String autoKey = logic.split(":")[0];
							String keys = logic.split(":")[1];
							if (keys.contains(",")) {
								String[] keyChilds = keys.split(",");
								for (int i = 0; i < keyChilds.length; i++) {
									View waitResult = (View) viewsById.get(keyChilds[i]);
									if (EditText.class.isInstance(waitResult)) {
										EditText sourceText = (EditText) waitResult;
										sourceText.addTextChangedListener(new MyWatcher(this, sourceText, logic, key, view));
									}
								}
							}
						}
					}
				}
			}
		}
		// initTitleBar runs after the form is built, so the shared drug list is refilled once all
		// drug dialogs exist; registerListeners needs addPhotoButton, which only a photo field
		// creates.
		setContentView(inflateView);
		initTitleBar();
		registerListeners();
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int what) {
		// Only id 7030001 is handled: a date picker opened on the date held by calendar, read once
		// in onCreate, with dateListener receiving the pick. Any other id returns null.
		Dialog dialog;
		switch (what) {
			case 7030001:
				datePicker = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dialog = datePicker;
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Drops pending photos, stops the receiver and image pool, closes both stores and clears
		// BaseActivity.currentRecord, so the next opening starts as a new record unless a caller
		// sets it again.
		photoPaths.clear();
		photoBodies.clear();
		unregisterReceiver(visibilityReceiver);
		threadPool.shutdown();
		syncService.close();
		drugStore.close();
		BaseActivity.currentRecord = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so analytics counts the time this screen is in front.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	public void showMakePhoto() {
		// Opens an image picker over external media as request 2; the chosen image's URI becomes
		// photoPath and goes to the crop screen. The photo dialog calls this by name.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 2);
		AppUtil.closeDialogIfShown(this);
	}
}
