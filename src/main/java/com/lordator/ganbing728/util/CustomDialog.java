/*
 * Builds one of four dialogs: a single- or multi-select list of Department choices with a
 * free-text input, a message with confirm and optional cancel buttons, a plain list of objects, or
 * a date or time picker. Each constructor calls initDialog, which inflates the layout, sizes the
 * window and keeps the Dialog and buttons, then one show method, which reveals its part of the
 * layout and attaches listener and adapter objects that hold this instance and read or change its
 * package-private selection fields. Call show afterwards; if setup threw, dialog may stay null and
 * show does nothing.
 */
package com.lordator.ganbing728.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lordator.ganbing728.LoadingInfoActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.ButtonAction;
import com.lordator.ganbing728.model.Department;
import com.lordator.ganbing728.model.FieldTag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CustomDialog {

  private View dialogView;
  TextView titleView;
  private TextView cancelButton;
  private TextView confirmButton;
  private WindowManager windowManager;
  private ListView listView;
  Dialog dialog;
  View contentView;
  RelativeLayout headerLayout;
  /**
   * Label of the row most recently checked in the select list; set to empty when a row is
   * unchecked or the dialog is cancelled.
   */
  String selectedValue;
  /**
   * Row positions preselected from the bound text by setDefaultValue, keyed by Integer position
   * with the value true.
   */
  HashMap checkedPositions = new HashMap<Integer, Boolean>();
  /**
   * The preselected rows whose item name is exactly "其他".
   */
  HashMap otherPositions = new HashMap<Integer, Boolean>();
  /**
   * Used as a set of selected labels, each mapped to an empty string; created only in multi-select
   * mode, so null means single-select.
   */
  HashMap checkedValues = null;
  boolean multiSelect = false;
  String otherText = "";// 记录绑定值中含"其他"的那一项
  private String placeholder = "";

  /**
   * Set only by the plain list constructor and handed to its adapter and button listeners through
   * this instance.
   */
  List items;
  HashMap extras;

  /**
   * Department choices of the select-list dialog, given to its adapter and matched by
   * setDefaultValue.
   */
  List choices;
  /**
   * Maps each Department, compared by reference rather than equals, to the visibility string that
   * iterateAndBroadcast sends for it.
   */
  private IdentityHashMap valueByItem;
  private TextView inputView;
  HashMap dataMap;
  /**
   * Read from the bound view's tag R.id.other_data_obj; stays null when neither bound view has
   * text.
   */
  FieldTag otherData;

  /**
   * 个位数前补0
   * 
   * @param num
   *          要格式化的数字
   * @return
   */
  final String formatTwoDigits(int num) {
    String sv = "";
    try {
      sv = num + "";
      // Pads only a single character, so 7 becomes "07" while 12 and -5 already have two
      // characters and stay as they are.
      if (sv.length() == 1) {
        sv = "0" + sv;
      }
    } catch (Exception ex) {
      Log.d("error", "CustomDialog----format" + ex.getMessage());
      sv = "";
    }

    return sv;
  }

  /**
   * Any exception here is logged and swallowed, which can leave dialog or the button fields null
   * for the show methods.
   */
  private void initDialog(Context context, String title, Object object) {
    try {
      windowManager = (WindowManager) context
              .getSystemService((Context.WINDOW_SERVICE));
      LayoutInflater layoutInflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View dialogView = layoutInflater.inflate(R.layout.dialog_list, null);
      TextView textView = (TextView) dialogView.findViewById(R.id.text_title);
      textView.setText(title + "");
      headerLayout = (RelativeLayout) dialogView.findViewById(R.id.header_title);
      titleView = textView;
      this.dialogView = dialogView;
      this.cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
      confirmButton = (TextView) dialogView.findViewById(R.id.btn_ok);

      this.dialog = new Dialog(context, R.style.customDialogTheme);
      dialog.addContentView(dialogView, new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));
      WindowManager.LayoutParams attributes = dialog.getWindow()
              .getAttributes();
      attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
      int x = context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_width);
      // The window leaves the dimen margin on each side: a 1080-pixel display with a 40-pixel
      // margin gives a 1000-pixel width.
      int width = windowManager.getDefaultDisplay().getWidth() - 2 * x;
      attributes.width = width;
      dialog.getWindow().setAttributes(attributes);
      dialog.setCanceledOnTouchOutside(false);
      // For these three caller types the window becomes a system alert, shown above application
      // windows; only the tips constructors pass a caller object, the others pass null.
      if (object != null && LoadingInfoActivity.class.isInstance(object)) {
        dialog.getWindow()
                .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      } else if (object != null
              && AlarmalertCallTimePickBroadcast.class.isInstance(object)) {
        dialog.getWindow()
                .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      } else if (object != null && AlarmalertCallBroadcast.class.isInstance(object)) {
        dialog.getWindow()
                .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      }
    } catch (Exception ex) {
      Log.d("error", "CustomDialog---init(Context context,String title)"
              + ex.getMessage());
    }
  }

  /**
   * Registers a LayoutReadyListener built from this dialog, the context and the view; the show
   * methods call this on the part of the layout they made visible.
   */
  private void addLayoutListener(final View view, final Context context) {
    ViewTreeObserver observer = view.getViewTreeObserver();
    OnGlobalLayoutListener listener = new LayoutReadyListener(this, context, view);
    observer.addOnGlobalLayoutListener(listener);
  }

  /**
   * The receiver gets the visibility string and the department's parent id and id under the keys
   * isVisibility, parentid and id.
   */
  private void sendVisibilityBroadcast(Department department, Context context,
          String visibilitity) {
    Intent intent = new Intent();
    intent.setAction("user_verification_myInfo_isVisibility");
    intent.putExtra("isVisibility", visibilitity);
    intent.putExtra("parentid", department.getParentId());
    intent.putExtra("id", department.getId());
    context.sendBroadcast(intent);
  }

  /**
   * Calls the method named in dialogParameter on object through reflection: a method taking one
   * String when argument is a String, otherwise a no-argument one. getDeclaredMethod searches only
   * the object's own runtime class, not its superclasses, and setAccessible lets private methods
   * run. A null object or dialogParameter calls nothing, and the four reflection exceptions are
   * only logged.
   */
  void invokeParameterMethod(Object object, ButtonAction dialogParameter) {
    try {
      Class<? extends Object> cls = null;
      if (object != null) {
        cls = object.getClass();
      }
      Method method = null;
      if (dialogParameter != null) {
        Log.d("methodName", "customDialog--dialogParameter--"
                + dialogParameter.methodName);
        if (dialogParameter.argument != null
                && dialogParameter.argument instanceof String) {
          if (cls != null) {
            method = cls.getDeclaredMethod(dialogParameter.methodName,
                    String.class);
            method.setAccessible(true);
            method.invoke(object, dialogParameter.argument);
          }

        } else {
          if (cls != null) {
            method = cls.getDeclaredMethod(dialogParameter.methodName);
            method.setAccessible(true);
            method.invoke(object);
          }
        }
      }
    } catch (NoSuchMethodException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter--"
              + "NoSuchMethodException" + e.getMessage());
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter---"
              + "IllegalAccessException" + e.getMessage());
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      Log.d("error", "CustomDialog---transferActivityMethod---dialogParameter----"
              + "IllegalArgumentException" + e.getMessage());
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter---"
              + "InvocationTargetException" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Broadcasts for departments whose getValue matches the checked text. In multi-select mode the
   * text is split on commas and each department matching any piece is broadcast once, so "a,b"
   * against departments valued a, b and c sends two broadcasts. In single mode only the first
   * match found is broadcast, and IdentityHashMap iteration order is unspecified. Exceptions, such
   * as from a null text, are logged.
   */
  void iterateAndBroadcast(String checkdValues, Context context) {
    try {
      String[] splitValues = null;
      if (multiSelect) {
        splitValues = checkdValues.split(",");
      }

      Department key = null;
      String visibilitity = "";
      if (valueByItem != null) {
        for (Iterator iterator = valueByItem.entrySet().iterator(); iterator
                .hasNext();) {
          java.util.Map.Entry element = (java.util.Map.Entry) iterator.next();
          key = (Department) element.getKey();
          visibilitity = (String) element.getValue();
          if (multiSelect) {
            if (splitValues != null && splitValues.length > 0) {
              for (String string : splitValues) {
                if (key != null && string.equals(key.getValue())) {
                  sendVisibilityBroadcast(key, context, visibilitity);
                  break;
                }
              }
            }

          } else {
            if (key != null && checkdValues.equals(key.getValue())) {
              sendVisibilityBroadcast(key, context, visibilitity);
              break;
            }
          }

        }
      }

    } catch (Exception ex) {
      Log.d("error",
              "CustomDialog.java----itertor(String checkedValue,Context context)"
                      + ex.getMessage());
    }
  }

  /**
   * Reflective call with an explicit method name: a String parameter selects a method taking
   * String, an Integer one a method declared with the boxed Integer type rather than int, and null
   * a no-argument method. A parameter of any other type calls nothing.
   */
  void invokeNamedMethod(String methodName, Object object,
          Object parameter) {
    try {
      Log.d("methodName", "customDialog--" + methodName);
      Class<? extends Object> cls = null;
      if (object != null) {
        cls = object.getClass();
      }

      if (parameter != null) {
        if (parameter instanceof String) {
          if (cls != null) {
            Method method = cls.getDeclaredMethod(methodName, String.class);
            method.setAccessible(true);
            method.invoke(object, parameter);
          }

        } else if (parameter instanceof Integer) {
          Method method1 = cls.getDeclaredMethod(methodName, Integer.class);
          method1.setAccessible(true);
          method1.invoke(object, parameter);
        }
      } else {
        if (cls != null) {
          Method method2 = cls.getDeclaredMethod(methodName);
          method2.setAccessible(true);
          method2.invoke(object);
        }
      }

    } catch (NoSuchMethodException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--" + "NoSuchMethodException"
              + e.getMessage());
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--" + "IllegalAccessException"
              + e.getMessage());
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--" + "IllegalArgumentException"
              + e.getMessage());
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      Log.d("error", "CustomDialog---transferActivityMethod--" + "InvocationTargetException"
              + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * 显示带输入框的单选或多选列表
   */
  private void showClickDialog(Context context, TextView inputView, EditText editText) {
    try {
      ListView listView = (ListView) dialogView.findViewById(R.id.list);
      listView.setVisibility(View.VISIBLE);
      // The adapter renders choices; confirm goes to ClickDialogOkListener with the bound text
      // view and free-text input, and cancel clears the selection through CancelClickListener.
      ItemListAdapter adapter = new ItemListAdapter(this, context, choices);
      listView.setAdapter(adapter);
      confirmButton.setOnClickListener(new ClickDialogOkListener(this, context, inputView,
              editText));

      cancelButton.setOnClickListener(new CancelClickListener(this));
      // Kept in the field because toggleCheckedItem walks this list's child rows.
      this.listView = listView;
      addLayoutListener(listView, context);
    } catch (Exception ex) {
      Log.d("error", "CustomDialog--clickMe" + ex.getMessage());
    }
  }

  private void showTipsDialog(String message, Context context, int status, Object object,
          String methodName, String arguments, Object extras, Object parem, View view) {
    try {
      TextView tipsView = (TextView) dialogView.findViewById(R.id.tips);
      tipsView.setVisibility(View.VISIBLE);
      tipsView.setText(message);
      // The caller's object and extras become the target and parameter of TipsConfirmListener's
      // reflective call.
      confirmButton.setOnClickListener(new TipsConfirmListener(this, view, methodName,
              arguments, object, extras));
      // Status 0 shows both buttons, with TipsCancelListener on cancel; any other status leaves
      // only the confirm button, restyled, with cancel and the divider hidden.
      if (status == 0) {
        cancelButton.setOnClickListener(new TipsCancelListener(this, view, arguments,
                object, parem));
      } else {
        confirmButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_selector));
        cancelButton.setVisibility(View.GONE);
        dialogView.findViewById(R.id.view_center_line).setVisibility(View.GONE);
      }

      addLayoutListener(tipsView, context);
    } catch (Exception ex) {
      Log.d("error", "CustomDialog---showTipsDialog" + ex.getMessage());
    }
  }

  private void showListDialog(Context context, int status, Object object) {
    try {
      listView = (ListView) dialogView.findViewById(R.id.list);
      listView.setVisibility(View.VISIBLE);
      ObjectListAdapter adapter = new ObjectListAdapter(this, context, items,
              object);
      listView.setAdapter(adapter);
      confirmButton.setOnClickListener(new ListDismissListener(this));
      confirmButton.setOnClickListener(new ListButtonListener(this));

      // Status 0 gives cancel the same ListButtonListener type as confirm; any other status hides
      // cancel and the divider and relabels confirm with the cancel caption.
      if (status == 0) {
        cancelButton.setOnClickListener(new ListButtonListener(this));
      } else {
        confirmButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_selector));
        cancelButton.setVisibility(View.GONE);
        dialogView.findViewById(R.id.view_center_line).setVisibility(View.GONE);
        confirmButton.setText("取消");
      }

      addLayoutListener(listView, context);
    } catch (Exception ex) {
      Log.d("error", "CustomDialog--showNormalDialogList" + ex.getMessage());
    }
  }

  private void showDateDialog(EditText editText, TextView textView, int status,
          Context context, String formatString, List resId) {
    try {
      DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datepicker);
      TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timepicker);
      // Status 1 shows the date picker and 2 the time picker; any other value shows neither and
      // registers no layout listener, though both button listeners are still attached.
      if (status == 1) {
        datePicker.setVisibility(View.VISIBLE);
      } else if (status == 2) {
        timePicker.setVisibility(View.VISIBLE);
        timePicker.setIs24HourView(true);
        Calendar c = Calendar.getInstance();
        // The picker opens at the current time in 24-hour form.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
      }
      confirmButton.setOnClickListener(new DatePickerOkListener(this, status,
              editText, datePicker, textView, resId, formatString, timePicker));
      cancelButton.setOnClickListener(new DatePickerCancelListener(this, status, resId,
              formatString, editText, textView));
      if (status == 1) {
        addLayoutListener(datePicker, context);
      } else if (status == 2) {
        addLayoutListener(timePicker, context);
      }

    } catch (Exception ex) {
      Log.d("error", "CustomDialog------showDateDialog" + ex.getMessage());
    }

  }

  /**
   * Marks rows whose Department name matches the bound text; every item is cast to Department, and
   * a failed cast is logged. In multi-select mode the text is split on commas, and for each row
   * the pieces are scanned until one equals its name. Any piece containing "其他" seen on the way
   * becomes otherText. Example: rows A and 其他 with text "A,其他x" check row 0, while the scan for
   * row 1 reaches "其他x", stores it in otherText and matches nothing. Single mode checks the first
   * row equal to the whole text and copies it into selectedValue.
   */
  private void setDefaultValue(List items, String bindValue) {
    try {
      String[] bindSplitValues;
      if (multiSelect) {
        bindSplitValues = bindValue.split(",");
        if (items != null) {

          int size = items.size();
          int bindValueSize = bindSplitValues.length;

          for (int i = 0; i < size; i++) {
            for (int j = 0; j < bindValueSize; j++) {
              if (bindSplitValues[j] != null
                      && bindSplitValues[j].indexOf("其他") != -1) {
                otherText = bindSplitValues[j];
              }
              if (bindSplitValues[j] != null && !"".equals(bindSplitValues[j])
                      && bindSplitValues[j].equals(((Department) items.get(i)).getName())) {
                checkedPositions.put(i, true);
                // A row named exactly "其他" is also recorded as the other row.
                if ("其他".equals(bindSplitValues[j])) {
                  otherPositions.put(i, true);
                }
                break;
              }
            }
          }
        }

      } else {
        if (items != null) {
          try {
            int size = items.size();
            for (int i = 0; i < size; i++) {

              if (bindValue != null && !"".equals(bindValue)
                      && bindValue.equals(((Department) items.get(i)).getName())) {
                checkedPositions.put(i, true);
                selectedValue = bindValue;
                if ("其他".equals(bindValue)) {
                  otherPositions.put(i, true);
                }
                break;
              }
            }
          } catch (Exception e) {
            Log.d("error", "CustomDialog-----setDefaultVlaue" + e.getMessage());
          }
        }
      }

    } catch (Exception ex) {
      AppUtil.logError(CustomDialog.class, "setDefaultVlaue", ex);
    }

  }

  /**
   * Appends a comma after each checkedValues key, so {A, B} yields "A,B," in HashMap order; a null
   * or empty map gives "".
   */
  final String joinCheckedValues() {
    StringBuilder sb = new StringBuilder();

    try {
      if (checkedValues != null && checkedValues.size() != 0) {
        Set set = checkedValues.keySet();
        for (Object object : set) {
          sb.append(object).append(",");

        }
      }
    } catch (Exception ex) {
      AppUtil.logError(CustomDialog.class, "getSpliceStr", ex);
      return sb.toString();
    }
    return sb.toString();
  }

  /**
   * Only visible rows are updated: the loop covers listView's current children, and a row counts
   * as clicked when its view id equals position.
   */
  final void toggleCheckedItem(int position) {
    try {
      // 切换点击项的选中状态
      int visibleItemCount = listView.getChildCount();
      CheckBox checkBox;
      EditText etText;
      for (int i = 0; i < visibleItemCount; i++) {
        View childView = listView.getChildAt(i);
        int checkboxId = childView.getId();
        // Each row's widgets are found by looking up its id in the whole list and then the
        // checkbox, title and free-text views inside that row.
        checkBox = (CheckBox) listView.findViewById(checkboxId).findViewById(R.id.list_checkbox);
        TextView checkboxText = (TextView) listView.findViewById(checkboxId).findViewById(R.id.textTitle);
        etText = (EditText) listView.findViewById(checkboxId).findViewById(R.id.et_text);

        if (childView.getId() == position) {// 单击的位置
          // 此位置未选中
          if (!checkBox.isChecked()) {
            // Checking a row makes its label the selected value and, in multi-select mode, adds it
            // to checkedValues, except "其他", which is not added here.
            selectedValue = checkboxText.getText().toString();
            if (checkedValues != null) {
              if (!"其他".equals(selectedValue)) {
                checkedValues.put(selectedValue, "");
              }
            }
            checkBox.setChecked(true);
          } else {

            // Unchecking removes the label, or otherText for the "其他" row, and clears
            // selectedValue.
            checkBox.setChecked(false);
            if (checkedValues != null && checkboxText != null) {
              if ("其他".equals(checkboxText.getText().toString())) {
                checkedValues.remove(otherText);
              } else {
                checkedValues.remove(checkboxText.getText().toString());
              }
            }
            selectedValue = "";

          }
        } else {
          // 不是单击的位置
          if (!multiSelect) {
            // In single-select mode every other visible row is unchecked and its free-text input
            // is emptied and hidden.
            checkBox.setChecked(false);
            etText.setText("");
            etText.setVisibility(View.GONE);
          }
        }

      }
    } catch (Exception ex) {
      Log.d("error", "CustomDialog---changePointColor" + ex.getMessage());
    }
  }

  /**
   * Select-list dialog. In multi-select mode checkedValues starts with the comma-separated pieces
   * of textView. Defaults and otherData come from textView when it has text, otherwise from
   * elseInputView if that has text.
   */
  public CustomDialog(List items, TextView textView, Context context, String title,
          IdentityHashMap itemWithValueMap, EditText elseInputView,
          boolean canCheck, HashMap extras) {
    this.choices = items;
    this.valueByItem = itemWithValueMap;
    this.inputView = textView;
    this.multiSelect = canCheck;
    this.dataMap = extras;
    if (multiSelect) {
      this.checkedValues = new HashMap();
      if (textView != null) {
        String selectedValues = textView.getText().toString();
        if (selectedValues != null && !"".equals(selectedValues)) {
          String[] splitValues = selectedValues.split(",");
          for (String value : splitValues) {
            checkedValues.put(value, "");
          }
        }

      }

    }
    initDialog(context, title, null);
    showClickDialog(context, textView, elseInputView);
    if (textView != null && textView.getText() != null
            && textView.getText().toString() != null
            && !"".equals(textView.getText().toString())) {
      setDefaultValue(items, textView.getText().toString());
      this.otherData = (FieldTag) textView.getTag(R.id.other_data_obj);
    } else {
      if (elseInputView != null && elseInputView.getText() != null
              && elseInputView.getText().toString() != null
              && !"".equals(elseInputView.getText().toString())) {
        this.otherData = (FieldTag) elseInputView.getTag(R.id.other_data_obj);
        setDefaultValue(items, elseInputView.getText().toString());
      }

    }

  }

  /**
   * Message dialog with no extra view to hide on confirm.
   */
  public CustomDialog(String message, Context context, String title, int status,
          Object object, String methodName, String arguments, Object extras,
          Object parem) {
    initDialog(context, title, object);
    showTipsDialog(message, context, status, object, methodName, arguments,
            extras, parem, null);
  }

  /**
   * Same message dialog, but view is hidden when confirm is pressed.
   */
  public CustomDialog(String message, Context context, String title, int status,
          Object object, String methodName, String arguments, Object extras,
          Object parem, View view) {
    initDialog(context, title, object);
    showTipsDialog(message, context, status, object, methodName, arguments,
            extras, parem, view);
  }

  /**
   * Plain list dialog; status decides whether the cancel button is shown, as in showListDialog.
   */
  public CustomDialog(List items, Context context, String title, HashMap extras,
          int status, Object object) {
    this.items = items;
    this.extras = extras;
    initDialog(context, title, null);
    showListDialog(context, status, object);
  }

  /**
   * 日期或时间选择对话框
   * 
   * @param status
   *          1：日期 2：时间
   */
  public CustomDialog(EditText editText, TextView textView, String title,
          Context context, int status, String formatString, List resId) {
    initDialog(context, title, null);
    showDateDialog(editText, textView, status, context, formatString, resId);
  }

  /**
   * Does nothing when initDialog failed before creating the Dialog.
   */
  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }

}
