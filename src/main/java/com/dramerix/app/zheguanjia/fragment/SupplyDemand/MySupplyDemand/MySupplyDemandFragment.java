/*
 * Shows a paged list of the logged-in user's supply/demand posts, optionally filtered by post
 * type. initWidget reads the tab's catalog id from the bundle and the current user id. requestData
 * uses both, with the base class's nextPage and pageSize, to build a query that returns through
 * mHandler, and getType describes how the response is parsed. Tapping a post opens the owner's
 * detail page or the general detail activity, depending on its status.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.adapter.MySupplyDemandAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

/**
 * 我的供需
 * 
 */ 
public class MySupplyDemandFragment extends BaseListFragment<EntitySupplyDemand> {

	/**
	 * Catalog id of this tab: 0 lists every type, and any other value is used as the "type"
	 * condition.
	 */
	int id;
	int user_id;
	EntityPage<EntitySupplyDemand> resultBean;

	@Override
	protected Type getType() {
		return new TypeToken<EntityPage<EntitySupplyDemand>>() {
		}.getType();
	}
	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		// Throws NumberFormatException if the bundle value is not an integer; the tab pager
		// supplies "0", "1" or "2".
		id=Integer.parseInt(mBundle.getString("BUNDLE_KEY_CATALOG"));
		// The user id is stored as a string and must parse as an integer.
		user_id = Integer.parseInt(UserInfo.getInstance().id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		EntitySupplyDemand demand = (EntitySupplyDemand) parent.getAdapter().getItem(position);
		bundle.putSerializable("item", demand);
		// Only a non-null post opens a page.
		if (demand != null && !"".equals(demand)) {
			// The bundle carries a flag naming this fragment as the source.
			bundle.putSerializable("flag", "mySupplyDemandFragment");
			Intent intent = new Intent(getContext(), SupplyDemantDetailActivity.class);
			intent.putExtra("args", bundle);
			// Status "1" opens SupplyDemantDetailActivity with the bundle under extra "args". Any
			// other status opens MY_SUPPLY_DEMAND_DETAIL, the owner page with edit and delete.
			if (!demand.getStatus().equals("1")) {
				UIHelper.showSimpleBack(getActivity(),SimpleBackPage.MY_SUPPLY_DEMAND_DETAIL,bundle);
			} else {
				UIHelper.startActivity(getContext(), intent);
			}
		}
	}

	@Override
	protected BaseListAdapter getListAdapter() {
		return new MySupplyDemandAdapter( this);
	}

	@Override
	protected void requestData() {
		super.requestData();
		// With id 0 the query has no type condition. For example, user 42 on page 1 with size 20
		// gives user_id 42 and PAGE [1,20].
		if(id==0){
		String sql = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"provice\",\"city\",\"country\",\"address\",\"like_num\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"user_id\":%d,\"PAGE\":[%d,%d],\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}",
				user_id,nextPage, pageSize,"1");
		RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, sql,mHandler);
		}else{
			// Same query plus a type filter; the four %d take user_id, id, nextPage and pageSize
			// in that order.
			String sql = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"provice\",\"city\",\"country\",\"address\",\"like_num\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"user_id\":%d,\"type\":%d,\"PAGE\":[%d,%d],\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}",
					user_id,id,nextPage, pageSize,"1");
			RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, sql,mHandler);
		}
	}


}
