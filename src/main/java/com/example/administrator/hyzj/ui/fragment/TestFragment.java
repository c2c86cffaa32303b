/*
 * Shows one quiz question and records the user's pick into an answer object passed in the
 * arguments. onCreateView injects the views through xUtils, then bindData fills the heading,
 * question text and option list; it must follow injection because it writes to those views. Each
 * tap goes through OnItemClick, which flips check flags, rewrites the answer and iscorrect fields
 * on putJsonInfo and redraws the list.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.AnswesAdapter;
import com.example.administrator.hyzj.ui.entity.TestListInfo;
import com.example.administrator.hyzj.ui.entity.TestPutJsonInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：答题fragment
 */
@ContentView(R.layout.fragment_test)
public class TestFragment extends BaseFragment {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_testtitle)
    private TextView tv_testtitle;
    @ViewInject(R.id.answers_list)
    private ListView mListView;
    /**
     * Options of the question; the adapter shows this list and the click handler flips its check
     * flags in place.
     */
    private ArrayList<TestListInfo.DataBean.AnswerListBean> answerList;
    private AnswesAdapter adapter;
    private TestPutJsonInfo putJsonInfo;
    private int position;
    private View rootView;


    private String listId;
    /**
     * 0 and 2 take the one-choice path and 1 the multi-choice path; other values get no heading,
     * and taps change nothing.
     */
    private int type;
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = x.view().inject(this, inflater,container);
        initAnswerList();
        bindData();
        loaded = true;
        loadData();
        return rootView;
    }

    private void initAnswerList() {
        answerList = new ArrayList<TestListInfo.DataBean.AnswerListBean>();
    }

    private void bindData() {
        Bundle bundle = getArguments();
        // The arguments must hold "listbean", "jsonList" and "position"; a missing bundle or bean
        // makes these calls throw.
        TestListInfo.DataBean.ListBean listbean = (TestListInfo.DataBean.ListBean) bundle.getSerializable("listbean");
        listId = listbean.getId();
        putJsonInfo = (TestPutJsonInfo) bundle.getSerializable("jsonList");
        putJsonInfo.setScore(listbean.getScoremark());
        position = bundle.getInt("position");
        answerList.addAll(listbean.getAnswerList());
        type = listbean.getType();
        if (type == 0) {
            tv_title.setText("一、单选题（本题分值"+listbean.getScoremark()+"分）");
        } else if (type == 1) {
            tv_title.setText("二、多选题（本题分值"+listbean.getScoremark()+"分）");
        } else if (type == 2) {
            tv_title.setText("三、判断题（本题分值"+listbean.getScoremark()+"分）");
        }

        tv_testtitle.setText((position + 1) + "、" + listbean.getTitle());
        adapter = new AnswesAdapter(answerList, getContext());
        mListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isVisibleToUser && loaded) {
        }
    }

    @Event(value = R.id.answers_list, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position here is the tapped row and hides the field that holds the question index.
        TestListInfo.DataBean.AnswerListBean answers = answerList.get(position);
        // Tapping the checked option clears it and writes answer "0" with iscorrect "1"; tapping
        // another option checks only that one and copies its iscorrect and answer text.
        if (type == 0 || type == 2) {
            if (answers.isCheck()) {
                answers.setCheck(false);
                putJsonInfo.setAnswer("0");
                putJsonInfo.setIscorrect("1");
            } else {
                for (int i = 0; i < answerList.size(); i++) {
                    if (position == i) {
                        answerList.get(i).setCheck(true);
                        putJsonInfo.setIscorrect(answerList.get(i).getIscorrect());
                    } else {
                        answerList.get(i).setCheck(false);
                    }
                }
                putJsonInfo.setAnswer(answers.getAnswers());
            }

        } else if (type == 1) {
            String answer = "";
            if (answers.isCheck()) {
                answers.setCheck(false);
            } else {
                answers.setCheck(true);
            }
            // The flag starts at "0" and becomes "1" if any checked option has iscorrect "1" or
            // any unchecked option has iscorrect "0". With flags A "0", B "1", C "0": checking A
            // and C leaves "0", and then checking B or unchecking C gives "1".
            putJsonInfo.setIscorrect("0");
            for (int i = 0; i < answerList.size(); i++) {
                if (answerList.get(i).isCheck()) {
                    answer += answerList.get(i).getAnswers();
                    if (answerList.get(i).getIscorrect().equals("1")) {
                        putJsonInfo.setIscorrect("1");
                    }
                } else if (answerList.get(i).getIscorrect().equals("0")) {
                    putJsonInfo.setIscorrect("1");
                }
            }
            // With nothing checked, the answer becomes "0" and the flag "1", as in the one-choice
            // clear case.
            if (answer.equals("")) {
                putJsonInfo.setAnswer("0");
                putJsonInfo.setIscorrect("1");
            } else {
                putJsonInfo.setAnswer(answer);
            }
        }
        adapter.notifyDataSetChanged();
    }


}
