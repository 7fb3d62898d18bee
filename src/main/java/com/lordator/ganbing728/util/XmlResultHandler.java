/*
 * SAX handler that fills a CaseHistoryRecord from a result document. An item element's attributes
 * set the record's item id, result, score, date and next date. Each field element becomes an
 * AnswerDetail whose text is stored when the field ends, and each img element's text is added to
 * the image list. Text is collected in textBuffer, which every start tag empties. The currentTag
 * flag, shared between startElement and endElement, marks img content and fields that also supply
 * the record's check date.
 */
package com.lordator.ganbing728.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ChartSetting;

public class XmlResultHandler extends DefaultHandler {

  public CaseHistoryRecord caseRecord;//项目数据集合
  public List imageUrls;//图片数据集合

  /**
   * ChartSetting items. A field whose id matches the part of a field key before the first '|' also
   * supplies the check date.
   */
  private List checkItems;

  private String currentTag;//当前处理节点标识

  AnswerDetail currentField=null;//当前处理的字段
  List fields=new ArrayList();//字段集合
  private String currentText;//当前文本内容
  String elementText="";//节点文本内容
  StringBuilder textBuffer=new StringBuilder("");

   public XmlResultHandler(CaseHistoryRecord caseRecord,List imageUrls,List upItems) {
        this.caseRecord = caseRecord;
        this.imageUrls = imageUrls;
        this.checkItems = upItems;
   }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // SAX can deliver one element's text in several chunks, so each chunk is appended;
        // currentText only ever holds the latest chunk.
        currentText=new String(ch, start, length);
        textBuffer.append(currentText);
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // currentTag is "img" from an img start tag to its end tag, and is cleared there so that
        // a later field still gets its value.
        if(currentTag!=null&&currentTag.equals("img")){
            if("img".equals(qName)){
                if(imageUrls!=null){
                    imageUrls.add(textBuffer.toString());
                }else{
                    // With imageUrls null, the text goes to the record's own image list, so
                    // getImages() must return a list here.
                    caseRecord.getImages().add(textBuffer.toString());
                }
                currentTag=null;
            }
        }else{
            // Field ends are only handled outside an img, and a field end before any field has
            // started is skipped.
            if(("field").equals(qName)){
            	if(currentField!=null){

                    // The flag is reset once used, so the next non-matching field doesn't also
                    // overwrite the check date. The matching field still keeps its value as well.
                    if("检查日期".equals(currentTag)){
                    	caseRecord.setCheckDate(textBuffer.toString());
                    	currentTag ="";
                    }
	            	//设置当前字段的值
	            	currentField.setValue(textBuffer.toString());
            	}
            }
        }
    }

    // Called when tag starts
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Emptied on every start tag, so text from an earlier element never leaks into the next
        // element's value.
        textBuffer.replace(0, textBuffer.length(), "");
        // With no record, only img tags are tracked. Item matching is case-sensitive, while field
        // and img matching ignore case.
        if(caseRecord!=null){

        if (qName.equals("item")) {
            String itemId = attributes.getValue("id");
            caseRecord.setItemId(itemId);
            String result=attributes.getValue("result");
            caseRecord.setResult(result);

            String score=attributes.getValue("score");
            caseRecord.setScore(score);

            String date=attributes.getValue("date");
            caseRecord.setDate(date);
            String nextDate=attributes.getValue("nextDate");
            caseRecord.setNextDate(nextDate);
        }else if(qName.equalsIgnoreCase("field")){
        	currentField=new AnswerDetail();
        	//设置当前字段id名称
        	currentField.setId(attributes.getValue("id"));
        	//设置当前字段名称
        	currentField.setTitle(attributes.getValue("title"));
            //设置当前字段单位
            currentField.setUnit(attributes.getValue("unit"));
        	
            if(checkItems != null){
            	for(Iterator it = checkItems.iterator(); it.hasNext();){
            		ChartSetting cs = (ChartSetting) it.next();
            		if(cs != null && cs.getFieldKey() != null){
                		String temp = cs.getFieldKey();
                		// Takes the part before the first '|', e.g. key "f1|x" gives "f1"; a key
                		// without '|' is used whole. The comparison with the id ignores case.
                		String flag  = temp.split("\\|")[0];
                		if(flag != null && flag.equalsIgnoreCase(currentField.getId())){
                			// Marks this field's text as the check date, and the first matching
                			// setting ends the search.
                			this.currentTag = "检查日期";
                			break;
                		}
            		}
            	}
            }
            fields.add(currentField);

        }else if(qName.equalsIgnoreCase("img")){
             this.currentTag = qName;
        }
        }else if(qName.equalsIgnoreCase("img")){
            this.currentTag = qName;
        }
    }

}
