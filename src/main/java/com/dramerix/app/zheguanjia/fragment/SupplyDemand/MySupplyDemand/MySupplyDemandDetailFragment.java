/*
 * Shows one of the user's own supply/demand posts and lets the owner edit or delete it from the
 * action-bar button. initWidget starts loading the supply category list in the background.
 * initData reads the post from the arguments, fills the header and shows a right button titled 编辑.
 * That button opens a bottom sheet: 修改 passes the post, plus the categories if they have arrived,
 * to the RESET_MY_SUPPLY page and closes this one; 删除 asks for confirmation and then sends a
 * delete request. The field result is written by the async callback and read on 修改, so it may
 * still be null at that point.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.PopupAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntityPopup;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail.SupplyDemandDetailHeader;
import com.dramerix.app.zheguanjia.util.UIHelper;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * 我的供需详情
 * 
 */
public class MySupplyDemandDetailFragment extends BaseFragment {

	/**
	 * Assigned by MySupplyDemandDetailFragment_ViewBinding and filled with the post in initData.
	 */
	@BindView(R.id.supply_head)
	SupplyDemandDetailHeader mHeaderView;
	/**
	 * The post on display, read from the argument "item"; null until initData runs.
	 */
	EntitySupplyDemand entitySupplyDemand;

	/**
	 * Category list from initCategoryData; stays null until a successful response and after any
	 * error.
	 */
	EntityPage<EntitySupplyCategory> result;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_supply_detail;
	}
	
	@Override
	protected void initWidget(View root) {
		super.initWidget(root);

		// Only starts the request; the categories land in result later, from the response
		// callback.
		initCategoryData();
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Expects the caller to put a serialized EntitySupplyDemand under "item", as
		// MySupplyDemandFragment does.
		entitySupplyDemand = (EntitySupplyDemand) getArguments().getSerializable("item");

		// The header gets the fragment as well as the post.
		mHeaderView.update(entitySupplyDemand, this);
		((BaseActivity) getActivity()).ShowRightButton(true);
		((BaseActivity) getActivity()).setActionBarRightTitle("编辑");
	}

	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		showPopup();
	}

	private void showPopup() {
		// An empty ListHolder; the rows come from the adapter set below.
		ListHolder options = new ListHolder();

		// Copied into finals so the anonymous callback can return them.
		final Context context = getContext();
		final RequestManager imgLoader=this.getImgLoader();
		BaseListAdapter<EntityPopup> adapter = new PopupAdapter(new BaseListAdapter.Callback(){

			@Override
			public RequestManager getImgLoader() {
				return imgLoader;
			}

			@Override
			public Context getContext() {
				return context;
			}});
		
		// Order matters: 修改 is added first and 删除 second, matching positions 0 and 1 in
		// onItemClick.
		EntityPopup entityPopup = new EntityPopup();
		entityPopup.setTitle("修改");
		adapter.addItem(entityPopup);
		entityPopup = new EntityPopup();
		entityPopup.setTitle("删除");
		adapter.addItem(entityPopup);
		DialogPlus.newDialog(getContext()).setContentHolder(options).setCancelable(true).setGravity(Gravity.BOTTOM).setAdapter(adapter)
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(DialogPlus dialog,
							Object item, View view, int position) {
						if (position == 0) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("entitySupplyDemand",
									entitySupplyDemand);
							// If the category request has not finished or has failed, the bundle
							// simply has no "category" key.
							if (result != null) {
								bundle.putSerializable("category", result);
							}
							UIHelper.showSimpleBack(getContext(),SimpleBackPage.RESET_MY_SUPPLY,bundle);
							// Closes the activity hosting this page once the edit page has been
							// launched.
							getActivity().finish();

						} else if (position == 1) {
							showDialog();
						}
					}
				}).setExpanded(false).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setOverlayBackgroundResource(android.R.color.transparent).create().show();
	}

	private void initCategoryData() {
		// Asks for SupplyCategory rows with four columns, sorted by order and then id, both
		// descending. String.format has no arguments here, so the text goes out unchanged.
		String sql = String.format("{\"SupplyCategory[result]\":{\"@column\":[\"id\",\"name\",\"img\",\"order\"],\"@condition\":{\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}}}}");
		RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, sql,
				new ResponseHandle() {

					@Override
					protected void onResponse(Error error, String content) {
						// Only a success replaces result; on error it keeps its previous value.
						if (error == null) {
							result = AppContext
									.createGson()
									.fromJson(content,
											new TypeToken<EntityPage<EntitySupplyCategory>>() {
											}.getType());
						}

					}
				});
	}

	private void sendDeleteRequest() {
		RequestParams params = new RequestParams();
		// The post id is sent twice, once appended to the delete URL and once as the "id"
		// parameter.
		String id = entitySupplyDemand.getId();
		params.add("id", id);

		RemoteApi.commonRequest(RemoteApi.REMOTE_API_DELETE_SUPPLY + id,
				params, new ResponseHandle() {

					@Override
					protected void onResponse(Error error, String content) {
						if (error == null) {
							// Both branches show the handler's message; only success also closes
							// the page.
							BaseApplication.showToast(getMsg());
							// the page may already be closed when the response arrives
							if (getActivity() != null) {
								getActivity().finish();
							}

						} else {
							BaseApplication.showToast(getMsg());
						}

					}
				});

	}

	/**
	 * Asks before deleting. Either button dismisses the dialog; only 确定 closes this page.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("确定要删除吗？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sendDeleteRequest();
				// Finishes without waiting for the response; the delete callback still shows its
				// toast when it arrives.
				getActivity().finish();

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

	}
}
