/*
 * Resends a failed chat message when its exclamation mark is tapped, reading the message from the
 * view tag that QuestionListAdapter set.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.util.HttpUtil;

class QuestionMarkClickListener implements View.OnClickListener {
        final QuestionListAdapter adapter;
        
        QuestionMarkClickListener(QuestionListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            ChatMessage chatMessage = (ChatMessage) v.getTag();
            adapter.questionsActivity.setLoading(true);//加载中
            QuestionsActivity.isResend = true;
            // The submit task starts only when checkNetwork reports a connection, while the
            // loading state and isResend above are set either way.
            if (HttpUtil.checkNetwork(adapter.questionsActivity)) {
                new QuestionSubmitTask(adapter.questionsActivity).execute(chatMessage);
            }
        }
    }
