/*
 * Turns an XML document held in a string into model objects and publishes them on BaseActivity's
 * static lists. parseXml builds a JDOM tree, turns the root's reports/item children into
 * ChartSetting objects for BaseActivity.reportList, and hands the root's item children to
 * parsePages, whose results are appended to BaseActivity.pageList. A page holds either nested
 * groups (parsePageGroups) or a flat field list, and either kind may carry reports and list
 * entries. Field parsing recurses through parseFields and parseSelectOptions, so nesting depth
 * follows the XML.
 */
package com.lordator.ganbing728.util;

import android.util.Log;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.model.CaseEntry;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.ChartSetting;
import com.lordator.ganbing728.model.Department;
import com.lordator.ganbing728.model.FormField;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>
 * com.lordator.ganbing728.util  XML解析类，用于解析字段
 * <p/>
 */
public class XmlParser {
    //声明字段
    static List pages;
    /**
     * Replaced with a fresh list each time parseXml finds a root reports element; that same list
     * object is then assigned to BaseActivity.reportList.
     */
    static List reports;
    /**
     * Holds the ChartSetting being filled inside parseXml's report loop and is set back to null
     * once it has been added to reports.
     */
    static ChartSetting currentReport;

    /**
     * 解析页面
     *
     * @param content 页面信息
     * @return 页面
     */
    public static List parsePages(List content) {
        // The loop's update clause adds page after each body run, so each element in content
        // yields one CaseHistoryItem, in document order; this local list shadows the static pages
        // field.
        List pages = new ArrayList();
        Element pageElement;
        Element dataElement;
        Element reportsEle;
        Element reportItemEle;
        CaseHistoryItem page;
        for (Iterator iterator = content.iterator(); iterator.hasNext(); pages.add(page)) {
            page = new CaseHistoryItem();
            pageElement = (Element) iterator.next();
            // JDOM returns null for an absent attribute, so any of these properties may end up
            // null.
            page.setId(pageElement.getAttributeValue("id"));
            page.setTitle(pageElement.getAttributeValue("title"));
            page.setImage(pageElement.getAttributeValue("image"));
            page.setDefaultImage(pageElement.getAttributeValue("defaultimage"));
            page.setApiUrl(pageElement.getAttributeValue("APIUrl"));
            page.setTemplate(pageElement.getAttributeValue("template"));
            page.setPageType(pageElement.getAttributeValue("pagetype"));
            page.setX(pageElement.getAttributeValue("x"));
            page.setY(pageElement.getAttributeValue("y"));

            // An element with item children is read as a group container: its items become
            // CaseForm objects and any data child is ignored. Only without items is the data
            // child's item list parsed as fields. Example: <item id="1"><item id="g"/></item>
            // gives one page whose forms list holds one CaseForm with empty fields, reports and
            // entries.
            List groupItem = pageElement.getChildren("item");
            if (groupItem.size() > 0) {
                page.setForms(parsePageGroups(pageElement.getChildren("item")));
            } else {
                // When the element has neither item children nor a data child, setFields is never
                // called for this page.
                dataElement = pageElement.getChild("data");
                if (dataElement != null)
                    page.setFields(parseFields(dataElement.getChildren("item")));
            }

            // Unlike parsePageGroups, reports and entries are left unset here rather than set to
            // empty lists when their container elements are absent.
            reportsEle = pageElement.getChild("reports");
            if (reportsEle != null) {
                List reportsList = reportsEle.getChildren("item");
                page.setReports(parseReports(reportsList));
            }

            reportItemEle = pageElement.getChild("list");
            if (reportItemEle != null) {
                List reportItems = reportItemEle.getChildren("item");
                page.setEntries(parseReportEntries(reportItems));
            }
        }

        return pages;
    }

    /**
     * 解析XML
     *
     * @param xml 解析的XML
     * @return 解析是否成功
     */
    public static boolean parseXml(String xml) {
        // Stays true whenever no exception escapes, including for a root with no children at all;
        // any exception while building or walking the tree turns it to false.
        boolean success = true;
        // Clearing first means a failed parse leaves pageList empty, because pages are added only
        // after parsePages has finished the whole document.
        BaseActivity.pageList.clear();
        StringReader reader = new StringReader(xml);
        InputSource source = new InputSource(reader);
        SAXBuilder builder = new SAXBuilder();
        // 不加载外部实体
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // The returned source reads from an empty reader, so each external entity
                // contributes no content instead of being fetched.
                return new InputSource(new StringReader(""));
            }
        });
        try {
            // build throws on malformed input, and that exception goes to the catch below.
            Element root = builder.build(source).getRootElement();
            List items = root.getChildren("item");
            Element reportsEle = root.getChild("reports");
            List reportList;
            Element reportEle;
            // BaseActivity.reportList is reassigned only when a root reports element exists;
            // otherwise it keeps whatever it held before this call.
            if (reportsEle != null) {
                reportList = reportsEle.getChildren("item");
                reports = new ArrayList();
                for (Iterator iterator1 = reportList.iterator(); iterator1.hasNext(); ) {
                    // Uses the same attribute mapping as parseReports, but routes each object
                    // through the static currentReport field.
                    XmlParser.currentReport = new ChartSetting();
                    reportEle = (Element) iterator1.next();
                    currentReport.setTitle(reportEle.getAttributeValue("title"));
                    currentReport.setUnit(reportEle.getAttributeValue("unit"));
                    currentReport.setReportType(reportEle.getAttributeValue("report_type"));
                    currentReport.setModelId(reportEle.getAttributeValue("modelid"));
                    currentReport.setX(reportEle.getAttributeValue("x"));
                    currentReport.setY(reportEle.getAttributeValue("y"));
                    reports.add(currentReport);
                    currentReport = null;
                }
                BaseActivity.reportList = reports;
            }

            // Root item children are parsed only if present; with none, pageList stays empty after
            // the clear above.
            if (items.size() > 0) {
                pages = parsePages(items);
                BaseActivity.pageList.addAll(pages);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is printed and logged rather than rethrown, so callers learn of it only
            // through the false return.
            Log.e("解析xml", "解析xml错误：" + e.toString());
            success = false;
        }
        return success;
    }

    /**
     * 解析页面组
     *
     * @param content 组
     * @return 解析好的组
     */
    public static List parsePageGroups(List content) {
        // Each group is given lists for fields, reports and entries, which are empty when the
        // matching child element is missing, so none of the three is left unset.
        List pages = new ArrayList();
        Element groupEle;
        Element dataEle;
        Element reportsEle;
        Element reportItemEle;
        CaseForm page;
        for (Iterator iterator = content.iterator(); iterator.hasNext(); pages.add(page)) {
            page = new CaseForm();
            groupEle = (Element) iterator.next();
            page.setId(groupEle.getAttributeValue("id"));
            page.setTitle(groupEle.getAttributeValue("title"));
            page.setImage(groupEle.getAttributeValue("image"));
            page.setDefaultImage(groupEle.getAttributeValue("defaultimage"));
            page.setPageType(groupEle.getAttributeValue("pagetype"));
            page.setX(groupEle.getAttributeValue("x"));
            page.setY(groupEle.getAttributeValue("y"));
            page.setApiUrl(groupEle.getAttributeValue("APIUrl"));
            page.setTemplate(groupEle.getAttributeValue("template"));
            dataEle = groupEle.getChild("data");

            if (dataEle != null) {
                List fields = dataEle.getChildren("item");
                page.setFields(parseFields(fields));
            } else {
                page.setFields(new ArrayList());
            }

            reportsEle = groupEle.getChild("reports");
            if (reportsEle != null) {
                List reportsList = reportsEle.getChildren("item");
                page.setReports(parseReports(reportsList));
            } else {
                page.setReports(new ArrayList());
            }

            reportItemEle = groupEle.getChild("list");
            if (reportItemEle != null) {
                List reportItems = reportItemEle.getChildren("item");
                page.setEntries(parseReportEntries(reportItems));
            } else {
                page.setEntries(new ArrayList());
            }
        }

        return pages;
    }


    /**
     * 解析报告
     *
     * @param content 内容
     * @return 报告
     */
    public static List parseReports(List content) {
        // Maps each item element to a ChartSetting built from attributes only; child elements are
        // not read, and an empty content list gives an empty result.
        List reports = new ArrayList();
        Element reportEle;
        ChartSetting report;
        for (Iterator iterator = content.iterator(); iterator.hasNext(); reports.add(report)) {
            report = new ChartSetting();
            reportEle = (Element) iterator.next();
            report.setTitle(reportEle.getAttributeValue("title"));
            report.setUnit(reportEle.getAttributeValue("unit"));
            report.setReportType(reportEle.getAttributeValue("report_type"));
            report.setModelId(reportEle.getAttributeValue("modelid"));
            report.setX(reportEle.getAttributeValue("x"));
            report.setY(reportEle.getAttributeValue("y"));
        }

        return reports;
    }

    /**
     * 解析条目
     *
     * @param content 内容
     * @return 解析结果
     */
    public static List parseReportEntries(List content) {
        // Reads the same six attributes as a report but stores them as CaseEntry objects, taken
        // from a page's or group's list element.
        List reportEntries = new ArrayList();
        Element reportItemEle;
        CaseEntry entry;
        for (Iterator iterator1 = content.iterator(); iterator1.hasNext(); reportEntries.add(entry)) {
            entry = new CaseEntry();
            reportItemEle = (Element) iterator1.next();
            entry.setTitle(reportItemEle.getAttributeValue("title"));
            entry.setX(reportItemEle.getAttributeValue("x"));
            entry.setY(reportItemEle.getAttributeValue("y"));
            entry.setUnit(reportItemEle.getAttributeValue("unit"));
            entry.setReportType(reportItemEle.getAttributeValue("report_type"));
            entry.setModelId(reportItemEle.getAttributeValue("modelid"));
        }

        return reportEntries;
    }

    /**
     * 解析字段
     *
     * @param content 内容
     * @return 解析好的字段
     */
    public static List parseFields(List content) {
        // Each item element in content must contain a field child. Without one, getChild returns
        // null and the first getAttributeValue throws NullPointerException, which stops the whole
        // parse and makes parseXml return false.
        List objFields = new ArrayList();
        Element dataEle;
        List selectList;
        FormField field;
        for (Iterator gpFields = content.iterator(); gpFields.hasNext(); objFields.add(field)) {
            field = new FormField();
            dataEle = ((Element) gpFields.next()).getChild("field");
            field.setId(dataEle.getAttributeValue("id"));
            field.setTitle(dataEle.getAttributeValue("title"));
            field.setType(dataEle.getAttributeValue("type"));
            field.setHidden(dataEle.getAttributeValue("hidden"));
            field.setLogic(dataEle.getAttributeValue("logic"));
            field.setUnit(dataEle.getAttributeValue("unit"));
            field.setRequired(dataEle.getAttributeValue("required"));
            // XML attribute names are case-sensitive, so ControlMax and ControlMin must keep their
            // capitals while reasonablemin and reasonablemax stay lowercase.
            field.setControlMax(dataEle.getAttributeValue("ControlMax"));
            field.setControlMin(dataEle.getAttributeValue("ControlMin"));
            field.setReasonableMin(dataEle.getAttributeValue("reasonablemin"));
            field.setReasonableMax(dataEle.getAttributeValue("reasonablemax"));
            field.setIsColumn(dataEle.getAttributeValue("iscolumn"));

            // selectitem elements are read as direct children of field, not of the surrounding
            // item; with none, the field gets an empty option list.
            selectList = dataEle.getChildren("selectitem");
            if (selectList.size() > 0) {
                field.setOptions(parseSelectOptions(selectList));
            } else {
                field.setOptions(new ArrayList());
            }
            // A data element inside field holds nested item elements, which are parsed recursively
            // by the same rules to form a tree of fields whose depth is bounded only by the XML
            // nesting.
            Element gpData = dataEle.getChild("data");
            if (gpData == null) {
                field.setChildFields(new ArrayList());
            } else {
                field.setChildFields(parseFields(gpData.getChildren("item")));
            }
        }

        return objFields;
    }

    /**
     * 解析选定的项目
     *
     * @param content 内容
     * @return 解析结果
     */
    public static List parseSelectOptions(List content) {
        // Each selectitem becomes a Department with id, title, value and parentid; parentid is
        // copied as text, and no link to another option is built here.
        List selectOptions = new ArrayList();
        Element itemEle;
        Department option;
        for (Iterator iterator = content.iterator(); iterator.hasNext(); selectOptions.add(option)) {
            option = new Department();
            itemEle = (Element) iterator.next();
            option.setId(itemEle.getAttributeValue("id"));
            option.setTitle(itemEle.getAttributeValue("title"));
            option.setValue(itemEle.getAttributeValue("value"));
            option.setParentId(itemEle.getAttributeValue("parentid"));
            // An option may own nested fields under its data child, parsed through parseFields, so
            // options and fields can nest within each other to any depth.
            Element subDataEle = itemEle.getChild("data");
            if (subDataEle == null) {
                option.setFields(new ArrayList());
            } else {
                option.setFields(parseFields(subDataEle.getChildren("item")));
            }
        }

        return selectOptions;
    }

    /**
     * Every member is static, so an instance carries no state of its own.
     */
    public XmlParser() {
    }
}
