/*
 * Shows a list of news entries under a search header, with the list data coming from a fixed JSON
 * string parsed by Gson instead of a network call. requestData parses that string into resultBean
 * using the type from getType and passes it to setListData. onItemClick reads the tapped entry
 * back out of the same resultBean, so a click depends on requestData having run first. A tapped
 * row opens a SimpleBackPage.CULTIVATION page and passes the entry's image and content in a
 * bundle.
 */
package com.dramerix.app.zheguanjia.fragment.demand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.NewsAdapter;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class DemandFragment extends BaseListFragment<EntityNew> {

	/**
	 * Holds the last parsed page. requestData sets it and onItemClick reads it, so it stays null
	 * until the first request.
	 */
	EntityPage<EntityNew> resultBean;
	private View headView;

	@Override
	protected BaseListAdapter getListAdapter() {
		return new NewsAdapter(DemandFragment.this);
	}

	@Override
	protected Type getType() {
		// The anonymous TypeToken subclass keeps the generic argument EntityPage<EntityNew> at
		// runtime, so Gson builds EntityNew objects inside the page rather than plain maps.
		return new TypeToken<EntityPage<EntityNew>>(){}.getType();
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);

		headView = LayoutInflater.from(getContext()).inflate(
				R.layout.search_base, null);
		// ListView counts the header as position 0, so row positions run one ahead of list
		// indexes. onItemClick therefore indexes resultBean with id rather than position.
		mListView.addHeaderView(headView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		super.onItemClick(parent, view, position, id);
		// the search header above the list has the id -1 and opens nothing
		if (id < 0)
			return;
		// The id is used directly as an index into resultBean's list. img and content become the
		// "image" and "content" strings in the bundle for the opened page.
		String img = resultBean.getList().get((int) id).getImg();
		String content = resultBean.getList().get((int) id).getContent();
		Bundle bundle = new Bundle();
		bundle.putString("image", img);
		bundle.putString("content",content);
		UIHelper.showSimpleBack(getContext(), SimpleBackPage.CULTIVATION,
				bundle);
	}

	@Override
	protected void requestData() {
		super.requestData();
		// A fixed sample page in the EntityPage shape: a count plus a list of entries, each with
		// id, image, title, content and time.
		String json = "{\"count\":\"12\",\"list\":[{\"id\":\"1\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题1\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"2\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题2\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"3\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题3\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"4\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题4\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"5\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题5\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"1\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题6\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"6\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题7\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"7\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题8\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"8\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题9\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"9\",\"image\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题10\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"}]}";
		// Parsing replaces resultBean, so later clicks index into the newest data.
		resultBean = AppContext.createGson().fromJson(json, getType());
		setListData(resultBean);
	}

}
