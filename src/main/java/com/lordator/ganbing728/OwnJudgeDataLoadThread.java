/*
 * Loads one assessment form in the background and hands it to the activity. It posts an empty
 * parameter list to the URL of BaseActivity.selectedCaseHistory. When "result" is "1", it builds
 * activity.judgeSheet from "data": integral entries from "Inv_Integrals", and questions, each with
 * its answers, from "Inv_Questions". Success is announced with the "own_judge_data_load_success"
 * broadcast. Any other result or a JSON error sends message 0 to activity.uiHandler, and each
 * successful run replaces judgeSheet and questions rather than merging into them.
 */
package com.lordator.ganbing728;

import android.content.Intent;

import com.lordator.ganbing728.model.AnswerItem;
import com.lordator.ganbing728.model.InvestigateIntegral;
import com.lordator.ganbing728.model.InvestigateQuestion;
import com.lordator.ganbing728.model.JudgeRecord;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载评估表数据的线程
 *
 */
class OwnJudgeDataLoadThread extends Thread {
    /**
     * Activity whose judgeSheet and questions fields this thread assigns from its background
     * thread before broadcasting.
     */
    final JudgeAnswerActivity activity;

    OwnJudgeDataLoadThread(JudgeAnswerActivity judgeAnswerActivity) {
        this.activity = judgeAnswerActivity;
    }

    @Override
    public void run() {
        // 将背景线程标示控制为true
        BaseActivity.backgroundFlag = true;
        // The POST is sent with no form parameters.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        /**
         * 请求评估表数据
         */
        String response = HttpUtil.httpPost(BaseActivity.selectedCaseHistory.getUrl(),
                params, activity);
        // getString, getInt, getJSONArray and getBoolean throw when a key is missing, which aborts
        // the whole parse before the broadcast; a reply that fails, like one without result "1",
        // only closes the dialog through uiHandler.
        JSONObject data;
        try {
            data = new JSONObject(response);
            String result = data.getString("result");
            if ("1".equals(result)) {
                JSONObject json_result = data.getJSONObject("data");
                activity.judgeSheet = new JudgeRecord();
                activity.judgeSheet.setCreateDate(json_result.getString("CreateDate"));
                activity.judgeSheet.setCreateUser(json_result.getString("CreateUser"));
                // setId here and setInvestigateId below both read the "ID" key of data, so the
                // record holds the same value in both.
                activity.judgeSheet.setId(json_result.getString("ID"));
                // getInt takes a JSON number or a numeric string, so "12" becomes 12, while a
                // value like "abc" throws and aborts the load.
                activity.judgeSheet.setIntegral(json_result.getInt("Integral"));
                activity.judgeSheet.setStatus(json_result.getInt("Status"));
                activity.judgeSheet.setInvestigateId(json_result.getString("ID"));
                activity.judgeSheet.setUpdateUser(json_result.getString("UpdateUser"));

                JSONArray json_array_IntegrStand = json_result
                        .getJSONArray("Inv_Integrals");
                int array_size = json_array_IntegrStand.length();
                // Integral entries are collected in reply order and attached to judgeSheet only
                // after the whole array has parsed.
                List<InvestigateIntegral> used_integrStands = new ArrayList<InvestigateIntegral>();
                for (int i = 0; i < array_size; i++) {
                    JSONObject json = json_array_IntegrStand.getJSONObject(i);
                    InvestigateIntegral integrStand = new InvestigateIntegral();
                    integrStand.setCreateDate(json.getString("CreateDate"));
                    integrStand.setCreateUser(json.getString("CreateUser"));
                    integrStand.setDescription(json.getString("Description"));
                    integrStand.setId(json.getString("ID"));
                    integrStand.setIntegralName(json.getString("IntegralName"));
                    integrStand.setInvestigateId(json.getString("InvestigateID"));
                    // MinLimit and MaxLimit are copied as given; nothing here compares the two.
                    integrStand.setMaxLimit(json.getInt("MaxLimit")); // MaxLimit;
                    integrStand.setMinLimit(json.getInt("MinLimit")); // MinLimit;

                    integrStand.setUpdateDate(json.getString("UpdateDate"));
                    integrStand.setUpdateUser(json.getString("UpdateUser"));

                    used_integrStands.add(integrStand);
                }
                activity.judgeSheet.setIntegrals(used_integrStands);

                JSONArray json_array_Questions = json_result
                        .getJSONArray("Inv_Questions");
                // A new list replaces questions on each successful reply, and it is assigned
                // before the loop, so a JSONException partway through leaves it holding the
                // questions parsed so far.
                activity.questions = new ArrayList<InvestigateQuestion>();
                int array_Questions_size = json_array_Questions.length();
                List<AnswerItem> answerItemsAll = new ArrayList<AnswerItem>();
                for (int i = 0; i < array_Questions_size; i++) {
                    JSONObject json_Questions = json_array_Questions
                            .getJSONObject(i);
                    InvestigateQuestion one_question = new InvestigateQuestion();

                    one_question.setCreateDate(json_Questions.getString("CreateDate"));
                    one_question.setCreateUser(json_Questions.getString("CreateUser"));
                    one_question.setId(json_Questions.getString("ID"));
                    one_question
                            .setInvestigateId(json_Questions.getString("InvestigateID"));
                    one_question.setQuestionName(json_Questions.getString("QuestionName"));
                    one_question
                            .setQuestionType(json_Questions.getString("QuestionType"));
                    // Sort is stored as read; questions are added in reply order and are not
                    // reordered by Sort here.
                    one_question.setSort(json_Questions.getInt("Sort"));
                    one_question.setUpdateDate(json_Questions.getString("UpdateDate"));
                    one_question.setUpdateUser(json_Questions.getString("UpdateUser"));
                    // getBoolean takes a JSON boolean or the strings "true" or "false" in any
                    // case; any other value throws.
                    one_question.setRequired(json_Questions.getBoolean("IsRequired"));

                    // 将答案放入到题目列表中去
                    JSONArray json_array_answer = json_Questions
                            .getJSONArray("Inv_Answers");
                    int array_answers_size = json_array_answer.length();

                    // A fresh list per question keeps the answers of different questions apart;
                    // one shared list would give every question the combined answers.
                    answerItemsAll = new ArrayList<AnswerItem>();

                    for (int j = 0; j < array_answers_size; j++) {
                        JSONObject json_answer = json_array_answer
                                .getJSONObject(j);

                        AnswerItem answer = new AnswerItem();
                        answer.setCreateDate(json_answer.getString("CreateDate"));
                        answer.setCreateUser(json_answer.getString("CreateUser"));
                        answer.setAnswerIndex(json_answer.getInt("AnswerIndex"));
                        answer.setAnswerText(json_answer.getString("AnswerText"));
                        answer.setId(json_answer.getString("ID"));
                        answer.setIntegral(json_answer.getInt("Integral"));
                        answer.setQuestionId(json_answer.getString("QuestionID"));
                        answer.setUpdateDate(json_answer.getString("UpdateDate"));
                        answer.setUpdateUser(json_answer.getString("UpdateUser"));
                        answerItemsAll.add(answer);
                    }
                    one_question.setAnswers(answerItemsAll);
                    activity.questions.add(one_question);
                }
                activity.judgeSheet.setQuestions(activity.questions);

                // The broadcast is sent only after every array has parsed; if a JSONException is
                // thrown earlier, it is not sent.
                Intent intent = new Intent();
                intent.setAction("own_judge_data_load_success");
                activity.sendBroadcast(intent);
            } else {
                // Message 0 is sent for any result other than "1", such as "0" or an empty string.
                activity.uiHandler.sendEmptyMessage(0);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Parse errors and failed results send the same code, so the handler cannot tell them
            // apart.
            activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
