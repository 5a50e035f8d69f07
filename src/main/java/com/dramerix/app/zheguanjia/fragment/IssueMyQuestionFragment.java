package com.dramerix.app.zheguanjia.fragment;

import com.dramerix.app.zheguanjia.fragment.Expert.IssueQuestionFragment;

/**
 * 提问页（ISSUE_MY_QUESTION）：与向专家提问同一张表单，文字加图片，右上角“发布”。
 * Reads the same argument as its parent: "id", the expert the question goes to.
 */
public class IssueMyQuestionFragment extends IssueQuestionFragment {
}
