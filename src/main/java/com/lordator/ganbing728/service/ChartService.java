/*
 * Turns stored case-history answers into chart pages appended to BaseActivity.itemList: one per
 * code group of up to five codes, and placeholder pages where there is nothing to plot.
 * loadChartData reads the settings from BaseActivity.reportList, merges ExamDao rows with records
 * parsed from the SyncStore JSON through getListData, and passes each setting's matching records
 * to calculateShow. calculateShow splits the setting's code groups and calls addDataToArray for
 * each group. That method collects one to five integer series keyed by a date answer, finds their
 * shared y range, applies a log scale when asked, and calls showLineChart or addEmptyView.
 * showLineChart renders a ChartView, saves its bitmap, and stacks a treatment strip from
 * createTreatView under a unit caption.
 */
package com.lordator.ganbing728.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.adapter.EntryDateComparator;
import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.CaseEntry;
import com.lordator.ganbing728.model.ChartSetting;
import com.lordator.ganbing728.model.DataPoint;
import com.lordator.ganbing728.model.PageItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.view.ChartView;
import com.lordator.ganbing728.view.TreatMedecineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds one chart page per chart setting and appends each page to BaseActivity.itemList, saving
 * its bitmap under the index that page will take there. The fields treatItem, treatDateKey,
 * treatNameKey, labels and chartType carry state between calls, so charts are built one at a time in
 * this instance.
 */
public class ChartService extends IntentService {
	/**
	 * Records parsed from the SyncStore JSON; replaced by a new list on each fetchReportEntities
	 * call and merged into the database results by getListData.
	 */
	private List fetchedEntities; 

	private String[] labels;
	/**
	 * Either "logline" or empty; a log scale is applied only to a single-code group of a setting
	 * that sets this.
	 */
	private String chartType="";
    /**
     * Width MATCH_PARENT, height WRAP_CONTENT; built in onHandleIntent, so it is null until an
     * intent has been handled, and loadChartData passes it as the layout of every chart.
     */
    LinearLayout.LayoutParams defaultParams;
	/**
	 * Android builds a service through its public no-argument constructor; the empty string
	 * becomes the worker thread name.
	 */
	public ChartService() {
		super("");
	}

	/**
	 * Creates an IntentService.  Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public ChartService(String name) {
		super(name);
	}

	/**
	 * Creates a fresh defaultParams and starts a ChartLoadThread with this service. onHandleIntent
	 * returns right after starting the thread, so whatever the thread does runs outside the
	 * IntentService worker and after this method has returned.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
        defaultParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		new ChartLoadThread(this).start();
	}


    /**
     * Builds the 200-pixel-high treatment strip shown under a chart: a TreatMedecineView fed with
     * the treatment item's records, the x-axis tick labels and the x pixel positions ChartView
     * worked out for them. It always returns the view; when no treatment item is found or a step
     * throws, the error is logged and the view comes back without data.
     */
    private View createTreatView(String[] xdata,int scrllHeight,HashMap map){
		LinearLayout container=new LinearLayout(getApplicationContext());
		TreatMedecineView v = new TreatMedecineView(getApplicationContext());
		try {
			ExamDao dao = new ExamDao(getApplicationContext());
			List list;
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundColor(Color.BLUE);
            // The treatment item is looked up once per service instance and cached, so later
            // charts reuse it and a change in BaseActivity.pageList after the first hit is not
            // seen.
            if(treatItem==null) {
            	// An element of pageList that is not a CaseHistoryItem throws here; the catch
            	// below then returns the view without data.
            	for(Object item:BaseActivity.pageList) {
            		CaseHistoryItem temp = (CaseHistoryItem) item;
            		if ("治疗".equals(temp.getName())) {
            			treatItem = temp;
            			break;
            		}
            	}
            }
			// An item with a null id gives the view no data, so it is drawn empty.
			if (treatItem != null&&treatItem.getId()!=null) {
				list = dao.queryByConfigType(treatItem.getId(), treatItem.getType());
				// Sorted with the same EntryDateComparator(true) order that getListData uses for
				// chart records.
				Collections.sort(list,new EntryDateComparator(true));
				v.dataList = list;
				// Only the first entry's comma-separated nameKeys are read, and an item with no
				// entries throws here. The name key is set only when there are at least two keys:
				// "a,b" gives "a", while "a" alone leaves it null.
				String[] title=((CaseEntry)treatItem.getEntries().get(0)).getNameKeys().split(",");
				if(treatNameKey==null&title.length>1) {
					treatNameKey= title[0];
				}
				v.nameKey = treatNameKey;
				v.datePositions=map;
				v.dateRange = xdata;
				List entryList = treatItem.getEntries();
				// The date key is the first non-null one among the item's entries, taken once and
				// kept for every later chart.
				if(treatDateKey==null&&entryList!=null) {
					for(int i=0;i<entryList.size();i++) {
						CaseEntry caseEntry = (CaseEntry)entryList.get(i);
						if(caseEntry.getDateKey()!=null) {
							treatDateKey=caseEntry.getDateKey();
							break;
						}
					}
				}
				v.dateKey = treatDateKey;
            	// Fixed 200-pixel height inside the taller scroll content that showLineChart
            	// builds around it.
            	v.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						200));
                v.invalidate();
			}
		}catch (Exception e){
			Log.d("error", "ChartService---addPoint(String[] xData)" + e.getMessage());
		}
		return v;
    }

    /**
     * Item whose name equals the treatment literal, found on the first successful createTreatView
     * search; while it is null the search repeats on each call.
     */
    private CaseHistoryItem treatItem;

    /**
     * Date key of the first treatment entry that has one; set once and then reused.
     */
    private String treatDateKey;

    /**
     * First of the treatment item's name keys; stays null when the first entry lists fewer than
     * two keys.
     */
    private String treatNameKey;

	/**
	 * Overwritten by each addEmptyView call with the chart drawn for the latest placeholder page.
	 */
	ChartView chartView  = null;

	/**
	 * Draws one chart for a group of answer codes. For each record it takes the answer for
	 * headerCodes[0] as the x value and adds an integer point to series k when the answer for
	 * detailCodes[k] is present and numeric. Groups of more than five codes fill only the first
	 * series and neither draw a chart nor add a placeholder. Returns the first code's answer name
	 * from the last record that had one, or null when a placeholder page was added.
	 */
	@SuppressWarnings("unchecked")
	private String addDataToArray(List peDataList, LinearLayout.LayoutParams params, String[] detailCodes,
								  String[] headerCodes, List descriptLists,String unitName) {
		DataPoint[] pointArr1 = null;
		DataPoint[] pointArr2 = null;
		DataPoint[] pointArr3 = null;
		DataPoint[] pointArr4 = null;
		DataPoint[] pointArr5 = null;
		String desName = "";
		try {
			// labels is rebuilt for every group and read by showLineChart as the legend, so it
			// must be filled before the chart is drawn. A series with no answer in any record
			// keeps a null name.
			labels = new String[detailCodes.length];
			// One point list per code, in code order, so a series index matches its index in
			// labels and detailCodes.
			List chartPoints = new ArrayList();
			for (int i = 0; i < detailCodes.length; i++) {
				chartPoints.add(new ArrayList());
			}

			//遍历所有数据 将数据分配到 列表总
			for (int i = 0; i < peDataList.size(); i++) {
				try {
					// 1 提取出点 到featureMap中方便查找
					HashMap featureMap = AppUtil.toFieldObjectMap((CaseHistoryRecord) peDataList.get(i));
					//2 通过key 查找对应的点
					AnswerDetail aDetail = (AnswerDetail) featureMap.get(headerCodes[0]);
					//3 x坐标
					String xPoint = "";
					((List)descriptLists.get(0)).add(aDetail.getValue());
					xPoint = aDetail.getValue();

					//4 对点数据进行解析赋值
					AnswerDetail answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[0]);
					if (answerEntityForDetail != null) {
						desName = answerEntityForDetail.getName();
						// labels[0] ends up with the name from the last record that has this
						// answer; names from earlier records are overwritten.
						labels[0] = desName;
					}
					try {
						if (answerEntityForDetail != null) {
							if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
								DataPoint chartPoint = new DataPoint();
								chartPoint.date = xPoint;
								// Only the first series strips " a" before parsing, and the
								// fraction is cut toward zero, so "12.7 a" becomes 12. A
								// non-numeric value drops just this point.
								chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue().replace(" a",""));
								((List) chartPoints.get(0)).add(chartPoint);
							}
						}
					} catch (Exception e) {
						Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
					}

					// The blocks below fill codes two to five for the exact group size; each code
					// has its own try, so a bad value loses only that point.
					if (detailCodes.length == 2) {
						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[1]);
						if (answerEntityForDetail != null) {
							labels[1]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									// The other series parse the raw text, so a value with a
									// trailing " a" fails and that point is dropped.
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(1)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}
					}
					if (detailCodes.length == 3) {
						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[1]);
						if (answerEntityForDetail != null) {

							labels[1] = answerEntityForDetail.getName();
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(1)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}

						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[2]);
						if (answerEntityForDetail != null) {

							labels[2]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(2)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}
					}
					// Same pattern for four codes: every labels[k] takes the name from the latest
					// record that has answer k.
					if (detailCodes.length == 4) {
						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[1]);
						if (answerEntityForDetail != null) {

							labels[1]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(1)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}

						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[2]);
						if (answerEntityForDetail != null) {

							labels[2]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(2)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}

						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[3]);
						if (answerEntityForDetail != null) {

							labels[3]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(3)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}
					}
					// Five codes is the largest size handled; nothing reads a sixth code.
					if (detailCodes.length == 5) {
						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[1]);
						if (answerEntityForDetail != null) {

							labels[1]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(1)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}

						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[2]);
						if (answerEntityForDetail != null) {

							labels[2]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(2)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}

						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[3]);
						if (answerEntityForDetail != null) {

							labels[3]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(3)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}

						answerEntityForDetail = (AnswerDetail) featureMap.get(detailCodes[4]);
						if (answerEntityForDetail != null) {

							labels[4]=(answerEntityForDetail.getName());
						}
						try {
							if (answerEntityForDetail != null) {
								if (answerEntityForDetail.getValue() != null && !"".equals(answerEntityForDetail.getValue())) {
									DataPoint chartPoint = new DataPoint();
									chartPoint.date = (xPoint);
									chartPoint.value = (int)Double.parseDouble(answerEntityForDetail.getValue());
									((List) chartPoints.get(4)).add(chartPoint);
								}
							}
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray" + e.getMessage());
						}
					}
				} catch (Exception e) {
					// Any other failure in a record is logged and the loop moves on to the next
					// record.
					AppUtil.logError(ChartService.class, "addDataToArray", e);
				}
			}

			// The first series is always converted; the others are converted, with their bounds,
			// only when their list has points.
			pointArr1 =  AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(0));
			// Bounds of an empty series stay 0 and still take part in the shared range below, so
			// an empty second series pulls a positive minimum down to 0.
			int yMinValue2 = 0;
			int yMaxValue2 = 0;
			int yMinValue3 = 0;
			int yMaxValue3 = 0;
			int yMinValue4 = 0;
			int yMaxValue4 = 0;
			int yMinValue5 = 0;
			int yMaxValue5 = 0;
			if (chartPoints.size() == 2 && ((List<DataPoint>)chartPoints.get(1)).size() > 0) {
				pointArr2 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(1));
				yMaxValue2 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(1));
				yMinValue2 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(1));
			}
			if (chartPoints.size() == 3) {
				if (((List<DataPoint>)chartPoints.get(1)).size() > 0) {
					pointArr2 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(1));
					yMaxValue2 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(1));
					yMinValue2 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(1));
				}
				if (((List<DataPoint>)chartPoints.get(2)).size() > 0) {
					pointArr3 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(2));
					yMaxValue3 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(2));
					yMinValue3 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(2));
				}
			}
			if (chartPoints.size() == 4) {
				if (((List<DataPoint>)chartPoints.get(1)).size() > 0) {
					pointArr2 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(1));
					yMaxValue2 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(1));
					yMinValue2 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(1));
				}
				if (((List<DataPoint>)chartPoints.get(2)).size() > 0) {
					pointArr3 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(2));
					yMaxValue3 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(2));
					yMinValue3 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(2));
				}
				if (((List<DataPoint>)chartPoints.get(3)).size() > 0) {
					pointArr4 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(3));
					yMaxValue4 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(3));
					yMinValue4 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(3));
				}
			}
			if (chartPoints.size() == 5) {
				if (((List<DataPoint>)chartPoints.get(1)).size() > 0) {
					pointArr2 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(1));
					yMaxValue2 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(1));
					yMinValue2 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(1));
				}
				if (((List<DataPoint>)chartPoints.get(2)).size() > 0) {
					pointArr3 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(2));
					yMaxValue3 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(2));
					yMinValue3 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(2));
				}
				if (((List<DataPoint>)chartPoints.get(3)).size() > 0) {
					pointArr4 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(3));
					yMaxValue4 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(3));
					yMinValue4 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(3));
				}
				if (((List<DataPoint>)chartPoints.get(4)).size() > 0) {
					pointArr5 = AppUtil.toUnitArray((List<DataPoint>)chartPoints.get(4));
					yMaxValue5 = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(4));
					yMinValue5 = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(4));
				}
			}
			// labs holds every x value in record order, repeats included, and here only decides
			// whether anything was found.
			String[] labs = ((List<String>)descriptLists.get(0)).toArray(new String[((List)descriptLists.get(0)).size()]);
			if (labs == null || pointArr1 == null){
				addEmptyView();
				return null;
			};
			// A group with no x values, or whose first series has no points, gets a placeholder
			// page instead of a chart, even when later series have points.
			if (labs.length == 0 || pointArr1.length == 0){
				addEmptyView();
				return null;
			};
			String[] labs2 = new String[3];
			// The distinct x values in first-seen order become the chart's date list and the
			// source of the axis ticks.
			List dateLabels = singleElement((List<String>)descriptLists.get(0));
			labs = (String[])dateLabels.toArray(new String[0]);
			// At most three tick labels: first, middle and last. With five dates the indices are
			// 0, 2 and 4; with four they are 0, 2 and 3, since labs.length/2 is integer division
			// before Math.round.
			if(labs.length>2) {
				labs2[0]=labs[0];
				labs2[1]=labs[(Math.round(labs.length/2))];
				labs2[2]=labs[labs.length-1];
			}else if(labs.length==1){
				labs2=new String[1];
				labs2[0]=labs[0];
			}else if(labs.length==2){
				labs2=new String[2];
				labs2[0]=labs[0];
				labs2[1]=labs[labs.length-1];
			}
				// The range starts from the first series' own maximum and minimum; the multi-code
				// branches below then widen it.
				int jyMinValue = 0;
				int height = 0;
				if (chartPoints != null && ((List<DataPoint>)chartPoints.get(0)).size() > 0) {
					if (chartPoints.get(0) == null || ((List)chartPoints.get(0)).size() <= 0) {
						return desName;
					}
					height = AppUtil.maxValueOf((List<DataPoint>)chartPoints.get(0));
					jyMinValue = AppUtil.minValueOf((List<DataPoint>)chartPoints.get(0));
				}
				List array = new ArrayList();
				if (detailCodes.length == 1) {
					if (detailCodes.length == 1) {
						// Only single-code groups can use the log scale. The bounds and every
						// point become rounded log10 values, so 1000 gives 3 and 50 gives 2, and
						// the points are changed in place.
						if((this.chartType).equals("logline")){
							height = (int) Math.round(Math.log10(height));
							jyMinValue = (int) Math.round(Math.log10(jyMinValue));
							if (pointArr1 != null) {
								for(int n=0; n < pointArr1.length; n++){
									pointArr1[n].value=(int)Math.round(Math.log10(pointArr1[n].value));
								}
							}
						}
						if (pointArr1 != null) {
							array.add(pointArr1);
						}
						showLineChart(height, jyMinValue, params, array, labs2,unitName,dateLabels);
					} else {
						return desName;
					}
				}else if (detailCodes.length == 2) {
					// The range widens to cover each extra series, with one comparison for the
					// maximum and one for the minimum per series.
					if (yMaxValue2 > height) {
						height = yMaxValue2;
					}
					if (yMinValue2 < jyMinValue) {
						jyMinValue = yMinValue2;
					}
					if (pointArr1 != null) {
						array.add(pointArr1);
					}
					if (pointArr2 != null) {
						array.add(pointArr2);
					}
					showLineChart(height, jyMinValue, params, array, labs2,unitName,dateLabels);
				}else if (detailCodes.length == 3) {
					if (yMaxValue2 > height) {
						height = yMaxValue2;
					}
					if (yMinValue2 < jyMinValue) {
						jyMinValue = yMinValue2;
					}

					if (yMaxValue3 > height) {
						height = yMaxValue3;
					}
					if (yMinValue3 < jyMinValue) {
						jyMinValue = yMinValue3;
					}
					if (pointArr1 != null) {
						array.add(pointArr1);
					}
					if (pointArr2 != null) {
						array.add(pointArr2);
					}
					if (pointArr3 != null) {
						array.add(pointArr3);
					}
					showLineChart(height, jyMinValue, params, array, labs2,unitName,dateLabels);
				}else if (detailCodes.length == 4) {
					if (yMaxValue2 > height) {
						height = yMaxValue2;
					}
					if (yMinValue2 < jyMinValue) {
						jyMinValue = yMinValue2;
					}

					if (yMaxValue3 > height) {
						height = yMaxValue3;
					}
					if (yMinValue3 < jyMinValue) {
						jyMinValue = yMinValue3;
					}

					if (yMaxValue4 > height) {
						height = yMaxValue4;
					}
					if (yMinValue4 < jyMinValue) {
						jyMinValue = yMinValue4;
					}
					if (pointArr1 != null) {
						array.add(pointArr1);
					}
					if (pointArr2 != null) {
						array.add(pointArr2);
					}
					if (pointArr3 != null) {
						array.add(pointArr3);
					}
					if (pointArr4 != null) {
						array.add(pointArr4);
					}
					showLineChart(height, jyMinValue, params, array, labs2,unitName,dateLabels);
				}else if (detailCodes.length == 5) {
					if(yMaxValue2 > height) {
						height = yMaxValue2;
					}
					if(yMinValue2 < jyMinValue) {
						jyMinValue = yMinValue2;
					}
					
					if(yMaxValue3 > height) {
						height = yMaxValue3;
					}
					if(yMinValue3 < jyMinValue) {
						jyMinValue = yMinValue3;
					}

					if(yMaxValue4 > height) {
						height = yMaxValue4;
					}
					if(yMinValue4 < jyMinValue) {
						jyMinValue = yMinValue4;
					}
					if(yMaxValue5 > height) {
						height = yMaxValue5;
					}
					if(yMinValue5 < jyMinValue) {
						jyMinValue = yMinValue5;
					}
					if (pointArr1 != null) {
						array.add(pointArr1);
					}
					if (pointArr2 != null) {
						array.add(pointArr2);
					}
					if (pointArr3 != null) {
						array.add(pointArr3);
					}
					if (pointArr4 != null) {
						array.add(pointArr4);
					}
					if (pointArr5 != null) {
						array.add(pointArr5);
					}
					showLineChart(height, jyMinValue, params, array, labs2,unitName,dateLabels);
				}
		} catch (Exception e) {
			AppUtil.logError(ChartService.class, "addDataToArray", e);
		}
		
		// Reached after a chart is drawn, after an exception, or for a group of more than five
		// codes.
		return desName;
	}

	/**
	 * Gathers the records for the given chart settings: database rows from queryByConfigTypes plus
	 * records parsed from the SyncStore JSON. Records with a null or empty date are dropped and
	 * the rest are sorted with EntryDateComparator(true). On any exception it logs and returns
	 * what it has so far, which may be empty or unsorted.
	 */
	private List getListData(Context context, List configIds) {
        List<CaseHistoryRecord> list = new ArrayList<CaseHistoryRecord>();
		try {
			// Must run first, since it replaces fetchedEntities, which the addAll below reads.
			fetchReportEntities();
            List<CaseHistoryRecord> ret = new ExamDao(context).queryByConfigTypes(configIds);
            // No check for duplicates is made between the two sources.
            ret.addAll(fetchedEntities);
			for(CaseHistoryRecord ce:ret){
				if(ce.getDate()!=null&&!"".equals(ce.getDate())){
					list.add(ce);
				}
			}
			Collections.sort(list,new EntryDateComparator(true));
		} catch (Exception e) {
			AppUtil.logError(ChartService.class, "getListData(Context context,List<ReportEntity> reportEntities)", e);
		}
        return list;
	}

	//加载数据
	void loadChartData(LinearLayout.LayoutParams params){
		// For each setting it adds a PageItem with the setting's title and id to a new
		// BaseActivity.cachedList, picks the records whose configId equals the setting's id, and
		// builds its charts, or one placeholder page when none match. The records are fetched once
		// for all settings before the loop.
		try {
			// A null setting list leaves cachedList, stringArray and itemList unchanged.
			List<ChartSetting> configList = BaseActivity.reportList;

			if (configList != null) {
                List<CaseHistoryRecord> peDataList = getListData(getApplicationContext(), configList);
                int count = configList.size();
				BaseActivity.cachedList = new ArrayList<PageItem>();
				// Replaced on each load with one slot per setting.
				BaseActivity.stringArray = new String[configList.size()];
                for (int i = 0; i < count; i++) {
					PageItem pageItem = new PageItem();
					pageItem.title = configList.get(i).getName();
					pageItem.id = configList.get(i).getId();
					BaseActivity.cachedList.add(pageItem);

					List list = new ArrayList();
					if (peDataList != null && peDataList.size() > 0) {
						for (int j = 0; j < peDataList.size(); j++) {
							// Linear scan per setting, so matching costs settings times records
							// comparisons; a setting with a null id throws and ends the whole loop
							// through the outer catch.
							if (configList.get(i).getId().equals(peDataList.get(j).getConfigId())) {
								list.add(peDataList.get(j));
							}
						}
					}

					// A setting with no records still gets exactly one placeholder page.
					if (list.size() == 0){
						addEmptyView();
						continue;
					};
					// chartType is reset before every setting, so a log scale applies only to the
					// setting that asks for it. addEmptyView and showLineChart also reset it
					// after use.
					chartType="";
					if("logline".equals(configList.get(i).getChartType())){
						chartType="logline";
					}
					// defaultParams is shared by every chart, and showLineChart sets the same top
					// margin on it each time.
					calculateShow(configList.get(i).getColumns(), configList.get(i).getCodes(), list, defaultParams,configList.get(i).getUnitName());
				}
			}
		}catch (Exception e){
			AppUtil.logError(ChartService.class, "loadChartData", e);
		}
	}

	/**
	 * Splits a setting's columns and codes on '|' and draws one chart per code group. For columns
	 * "date" and codes "a,b|c" it calls addDataToArray twice, first with {"a","b"} and then with
	 * {"c"}, both using "date" as the x code. One x-value list is made per column, but only the
	 * first is read and all groups share it.
	 */
	private void calculateShow(String columns,String codes,List valueList,LinearLayout.LayoutParams params,String unitName) {
		try {
			List descriptLists = new ArrayList();
			List<String[]> list = new ArrayList();
			// The backslashes are needed because split takes a regex, and a bare | would split
			// between every character.
			String[] desCodes = columns.split("\\|");
			for(int i=0; i < desCodes.length; i++){
				descriptLists.add(new ArrayList());
			}
			String[] detailCodes = codes.split("\\|");
			for(int i=0; i < detailCodes.length; i++){
				list.add(detailCodes[i].split(","));
			}
			
			for(int i=0; i < list.size(); i++){
				addDataToArray(valueList, params, list.get(i), desCodes,descriptLists,unitName);
			}
			
		} catch (Exception e) {
			AppUtil.logError(ChartService.class, "calculateShow", e);
		}
	}

	//当下面没有数据时 增加一个空白页面
	private void addEmptyView() {
		// Appends a placeholder page holding an invisible caption and an empty image slot, and
		// renders an empty ChartView so a bitmap is still saved for the page's index.
		try {
			// Resets the log-scale flag so that the next chart starts linear.
			chartType="";
			LinearLayout ll = new LinearLayout(getApplicationContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ImageView imageView = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView txt = new TextView(this);
			// Same caption prefix as the chart pages; INVISIBLE still takes layout space, so the
			// caption keeps its height.
			txt.setText("单位：");
			txt.setVisibility(View.INVISIBLE);
			txt.setLayoutParams(params);
			// Chart pages give their image slot the same id, 11.
			imageView.setId(11);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            chartView = new ChartView(getApplicationContext());
			chartView.setHasYLine(true);
			chartView.topMargins = 15;
			chartView.leftMargins = this.getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
			int topMargin = this.getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, topMargin, 0, 0);
			chartView.setLayoutParams(params2);
			chartView.render();
			ll.addView(txt);
			chartView.saveBitmap(BaseActivity.itemList.size(), chartView.bitmap);
			ll.addView(imageView, params1);
			BaseActivity.itemList.add(ll);		
		} catch (Exception e) {
			AppUtil.logError(ChartService.class, "addEmptyView", e);
		}		
	}
	
    /**
     * Returns the strings in first-seen order without repeats, so ["a","b","a"] gives ["a","b"].
     * Each add scans the result with contains, so the cost grows with the square of the size. A
     * non-String element stops the loop; the error is logged and the strings collected so far are
     * returned.
     */
    public ArrayList singleElement(List arrayList) {
		ArrayList list = new ArrayList<>();
		try {
			for(Object aArrayList :arrayList ){
				String str = (String)aArrayList;
				if(!list.contains(str)){
					list.add(str);
				}
			}
			
		} catch (Exception e) {			
			AppUtil.logError(ChartService.class, "singleElement", e);
		}
		return list;
	}

    /**
     * Rebuilds fetchedEntities from the JSON text held by SyncStore, handing the parsed array and
     * the new list to HttpUtil.pullJsonData with its flag set to true. A JSONException is printed
     * and leaves the list holding whatever was added before it; other exceptions reach the caller.
     */
    public void fetchReportEntities(){
        fetchedEntities = new ArrayList();
        SyncStore store = new SyncStore(getApplicationContext());
        try {
            String str = store.getJsonString();
            JSONArray json;
            json = new JSONArray(str);
            HttpUtil.pullJsonData(json, fetchedEntities, getApplicationContext(),true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	//根据数据画出折线图
    public void showLineChart(int yMaxValue, int yMinValue, LinearLayout.LayoutParams params, List<DataPoint[]> lists, String[] labs,String unitName,List dateList) {
        try
        {
            if (lists != null && lists.size() > 0)
            {
                String[] dataValue;
                // The y axis gets eight labels spaced by factor, which is twice the rounded eighth
                // of yMaxValue. For 100, 100/8 = 12.5 rounds to 13 and factor is 26, giving labels
                // 26 to 208; for 10 it is 2, giving 2 to 16. Any maximum below 8, including 0 and
                // negatives, uses a step of 1.
                int factor = 1;
                double dMax =  (double)yMaxValue / 8d;
                if (dMax == 0d) {
                    factor =(int)dMax;
                }else {
                    factor = (int)Math.round(dMax) * 2;
                }
                if(factor==0){
                    factor =1;
                }
                if(yMaxValue<8){
                    factor =1;
                }
                dataValue = new String[8];
                ChartView imgView = new ChartView(this);
                imgView.xData = labs;
                imgView.topMargins = 15;
                imgView.legendNames = this.labels;
				imgView.dateList = dateList;
                long yCurrentValue = 0L;
                for (int i = 0; i < dataValue.length; i++) {
                    dataValue[i] = ((yCurrentValue + factor) + "");
                    yCurrentValue += factor;
                }
                imgView.setyData(dataValue);
                imgView.scaleFactor = factor;
                // pointCount receives the top of the data range, not a count of points.
                imgView.pointCount = yMaxValue;
                imgView.setSrcData(lists);
                int topMargin = this.getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top);
                params.setMargins(0, topMargin, 0, 0);
                imgView.setLayoutParams(params);
                imgView.setHasYLine(true);
                imgView.setLineColor(Color.GRAY);
                imgView.setPaintDataType(5);
                imgView.setTextColor(Color.GRAY);
                
                WindowManager wm = (WindowManager)this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                int cutline_top = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_cutline_top);
                int free_value = (int) getApplicationContext().getResources().getDimension(R.dimen.chart_view_free_value);
                int x_top = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
                int y_length = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_y_length);
                imgView.leftMargins = this.getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
                imgView.labelOffset = imgView.leftMargins / 3;
                
                LinearLayout ll = new LinearLayout(this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(imgView.labelOffset, 0, 0, 0);
                TextView txt = new TextView(this);
                txt.setText("单位："+unitName);
                // Rendered before saveBitmap and before its xLabelPositions go to createTreatView;
                // the ChartView itself is not added to the page.
                imgView.render();
                ll.setOrientation(LinearLayout.VERTICAL);
                txt.setTextColor(this.getResources().getColor(R.color.chart_view_color));
                ll.addView(txt, params2);
                ImageView imageView = new ImageView(getApplicationContext());
                // The image slot is as wide as the screen and as tall as the cutline, free, x-axis
                // and y-length dimensions plus 15 pixels.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth(), cutline_top + free_value + x_top + y_length + 15));
                imageView.setId(11);
                ll.addView(imageView);
                imgView.saveBitmap(BaseActivity.itemList.size(), imgView.bitmap);
                ScrollView s=new ScrollView(getApplicationContext());
                // Scroll height is two thirds of the screen height less y_length, plus 15 and the
                // other chart dimensions; for a 1920-pixel screen the starting term is 1920 − 640
                // = 1280. The content inside is made 700 pixels taller than the scroll area, so it
                // always scrolls.
                int scrollHeight = wm.getDefaultDisplay().getHeight()- wm.getDefaultDisplay().getHeight()/3 - y_length + 15 + cutline_top + free_value + x_top + topMargin;
                s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight));
                LinearLayout view= new LinearLayout(getApplicationContext());
                view.setOrientation(LinearLayout.VERTICAL);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight + 700));
                // The treatment view gets the one to three tick labels, not the full date list, as
                // its date range.
                view.addView(createTreatView(labs,scrollHeight, imgView.xLabelPositions));
                s.addView(view);
                ll.addView(s);
                BaseActivity.itemList.add(ll);
                this.chartType="";
            }
            else
            {
                this.chartType="";
                addEmptyView();
            }
        } catch (Exception e) {
            // A failure before the page is appended is only logged and leaves itemList without a
            // page for this chart.
            Log.d("error", "ChartService--showLineChart(int yMaxValue, int yMinValue"+e.toString());
        }
    }

}
