/*
 * Edits the text of one comment or expert question and saves it. initData fills the field from the
 * "entityComment" argument and keeps its id and the "flag" argument. The action-bar button checks
 * the trimmed text and sends it to one of two edit endpoints, chosen by the flag. A successful
 * save closes the activity; a failure only shows the server message and leaves the text for
 * another try.
 */
package com.dramerix.app.zheguanjia.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.EntityComment;

public class ModifyCommentContet extends BaseFragment {
	@BindView(R.id.et_title)
	EditText et_title;
	String content = "";
	/**
	 * Stays empty when no entity is passed, and then requests go to the endpoint with an empty id
	 * suffix and an empty "id" parameter.
	 */
	String id = "";
	String flag="";

	@Override
	protected int getLayoutId() {
		return R.layout.modify_comment_content;
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		((BaseActivity)getActivity()).ShowRightButton(true);
		((BaseActivity)getActivity()).setActionBarRightTitle("完成");
		((BaseActivity) getActivity()).actionbar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text is trimmed, so a field of only spaces counts as empty and is rejected.
				content = et_title.getText().toString().trim();
				if (content==null || "".equals(content)){
					BaseApplication.showToast("修改内容不能为空");
					return;
				}
				// Only the exact flag "expertQuestionDetailFragment" routes to sendExpertQuestionEdit.
				// A null flag or any other value falls through to sendCommunicateEdit.
				if (flag!=null && flag.equals("expertQuestionDetailFragment")){
					sendExpertQuestionEdit();
				}else {
					sendCommunicateEdit();
				}
			}
		});
    }

	@Override
	protected void initData() {
		super.initData();
		EntityComment entityComment = (EntityComment) getBundleSerializable("entityComment");
		// The click listener set in initWidget reads flag only when the button is clicked, so
		// assigning it here is in time.
		flag = (String) getBundleSerializable("flag");
		if (entityComment!=null){
			et_title.setText(entityComment.getContent());
			id = entityComment.getId();
		}
	}

	/**
	 * Saves to the communicate edit endpoint, with the id both appended to the URL and sent as the
	 * "id" parameter.
	 */
	private void sendCommunicateEdit(){
		RequestParams params = new RequestParams();

		// Re-reads the field, so the request carries the text as it is at send time.
		content = et_title.getText().toString().trim();
		params.add("content", content);
		params.add("id",id);
		RemoteApi.commonRequest(RemoteApi.REMOTE_API_EDIT_COMMUNICATE+id, params, new ResponseHandle() {
			@Override
			protected void onResponse(Error error, String responseString) {
				if (error == null) {
					BaseApplication.showToast(getMsg());
					getActivity().finish();
				} else {
					BaseApplication.showToast(getMsg());
				}
			}
		});
	}

	/**
	 * Same request shape as sendCommunicateEdit but to the expert-question edit endpoint. It runs
	 * for the flag that ExpertQuestionDetailFragment's popup passes.
	 */
	private void sendExpertQuestionEdit(){
		RequestParams params = new RequestParams();

		content = et_title.getText().toString().trim();
		params.add("content", content);
		params.add("id",id);
		RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_QUESTION_EDIT+id, params, new ResponseHandle() {
			@Override
			protected void onResponse(Error error, String responseString) {
				if (error == null) {
					BaseApplication.showToast(getMsg());
					getActivity().finish();
				} else {
					BaseApplication.showToast(getMsg());
				}
			}
		});
	}
}
