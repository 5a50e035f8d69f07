/*
 * Builds a two-tab drop-down filter bar: one tab lists supply categories and the other lists sort
 * orders read from a raw resource. initWidget must be called once after the layout is inflated. It
 * creates both SingleColumnView panels, registers them in tab order, hands them to the
 * ExpandTabView, wires their listeners and starts a remote category request. Picking an item
 * stores the chosen id or label in the cur* fields, asks the host fragment to refresh, closes the
 * open panel and retitles the matching tab. The host reads the current selection through the
 * getters.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.bean.DropDownItem;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;
import com.dramerix.app.zheguanjia.fragment.BaseLinearLayout;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.SupplyDemandCatogreyFragment;
import com.dramerix.app.zheguanjia.util.GsonUtils;
import com.dramerix.app.zheguanjia.util.StreamUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShopFilter extends BaseLinearLayout {
	/**
	 * Panels in the same order as the tab titles given to ExpandTabView, so a panel's index here
	 * is the tab index passed to getTitle and setTitle.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private List<EntitySupplyCategory> categoryList=new ArrayList<>();
	private SingleColumnView category;
	private SingleColumnView viewOrder;

	/**
	 * Filled with the id of the picked category item, not a district; "全部" clears it to empty.
	 */
	private String curDistrict = "";// 当前区
	private String curCategory = "";// 当前营业分类 名称
	private String curCategory_2 = "";// 当前二级分类 名称
	private String curOrder = "";// 当前排序

	private ExpandTabView expandTabView;
	SupplyDemandCatogreyFragment supplyDemandCatogreyFragment;
	EntityPage<EntitySupplyCategory> entitySupplyCategoryEntityPage;

	private String name;

	public ShopFilter(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ShopFilter(Context context) {
		super(context);
	}

	/**
	 * Compares by identity and returns -1 when the view is not a registered panel, which
	 * onRefreshmenu treats as "leave the titles alone".
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Parses the body as a JSON object and serializes its "main" member; if "main" is absent,
	 * getAsJsonObject returns null and toString throws.
	 */
	private TextHttpResponseHandler categoryHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Log.d("RESULT", "responseString: " + responseString);

			JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseString);
			JsonObject jsonObjectData = jsonObject.getAsJsonObject("main");

			String json = jsonObjectData.toString();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

		}

	};

	private void initData() {
		new RequestParams();
		// The query selects the id, name, img and order columns of SupplyCategory, sorted by order
		// and then id, both descending; String.format has no arguments and no % specifiers, so the
		// text passes through unchanged.
		String json = String
				.format("{{\"SupplyCategory[result]\":{\"@column\":[\"id\",\"name\",\"img\",\"order\"],\"@condition\":{\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}}}}");

		RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, json, new ResponseHandle() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			protected void onResponse(Error error, String response) {
				// On success the page is deserialized and its list appended to categoryList; on
				// error nothing changes. The category panel was already built in initWidget, so
				// entries appended here do not reach it.
				if(error == null){
					EntityPage<EntitySupplyCategory> entitySupplyCategoryPage = AppContext.createGson().fromJson(response, new com.google.gson.reflect.TypeToken<EntityPage<EntitySupplyCategory>>(){}.getType());
					if(entitySupplyCategoryPage!=null){
						categoryList.addAll(entitySupplyCategoryPage.getList());
					}
				}
			}
		});
	}

	/**
	 * Must run after initWidget has created category and viewOrder, or setOnSelectListener is
	 * called on null.
	 */
	private void initListener() {
		// 增加分类、排序监听事件
		category.setOnSelectListener(new SingleColumnView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				curDistrict = distance;
				curCategory = showText;

				// "全部" is the all option: the id is cleared so no category restriction applies,
				// while curCategory still keeps the text "全部".
				if (showText.equals("全部")) {
					curDistrict = "";
				}
				onRefreshmenu(category, showText);
			}
		});

		viewOrder.setOnSelectListener(new SingleColumnView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {

				curOrder = distance;
				onRefreshmenu(viewOrder, showText);
			}
		});
	}

	/**
	 * Refresh, then collapse the open panel, then retitle; the title is set only when the view is
	 * a registered panel and the text actually changed.
	 */
	private void onRefreshmenu(View view, String showText) {
		supplyDemandCatogreyFragment.onRefreshing();
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Preconditions: the inflated layout must contain expandtab_view, and R.raw.order must parse
	 * to at least one item, because list.get(0) supplies the initial order tab title. Tab 0 is
	 * titled with name.
	 */
	public void initWidget(SupplyDemandCatogreyFragment supplyDemandCatogreyFragment,String name,EntityPage<EntitySupplyCategory> entitySupplyCategoryEntityPage) {
		this.supplyDemandCatogreyFragment = supplyDemandCatogreyFragment;
		this.name=name;
		this.entitySupplyCategoryEntityPage=entitySupplyCategoryEntityPage;
		ArrayList<String> mTextArray = new ArrayList<String>();

		if(this.entitySupplyCategoryEntityPage !=null){
			categoryList.addAll(entitySupplyCategoryEntityPage.getList());
			List<DropDownItem> list = new ArrayList<>();
			DropDownItem tmp = new DropDownItem();
			for(EntitySupplyCategory entitySupplyCategory:categoryList){
				// A fresh DropDownItem per category, so each keeps its own id (the value reported
				// on selection) and name (the label shown).
				tmp = new DropDownItem();
				tmp.setId(entitySupplyCategory.id);
				tmp.setName(entitySupplyCategory.name);
				list.add(tmp);
			}
			category = new SingleColumnView(getContext(),list);
		}else{
			// A null page gives an empty category panel.
			category = new SingleColumnView(getContext(),new ArrayList<DropDownItem>());
		}

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		
		List<DropDownItem> list = GsonUtils.coverToList(StreamUtils.getStringInRaw(R.raw.order), DropDownItem.class);
		viewOrder=new SingleColumnView(getContext(), list);

		mViewArray.add(category);
		mViewArray.add(viewOrder);

		mTextArray.add(name);
		mTextArray.add(list.get(0).getName());

		expandTabView.setValue(mTextArray, mViewArray);
		initListener();

		initData();
	}

	public String getCurCategory() {
		return curCategory;
	}

	public String getCurCategory_2() {
		return curCategory_2;
	}

	public String getCurDistrict() {
		// "0" is treated like "全部" and reported as no restriction, so both return an empty string.
		if (curDistrict.equals("0")) {
			return "";
		}
		return curDistrict;
	}

	public String getCurOrder() {
		return curOrder;
	}

	public void setCurCategory(String curCategory) {
		this.curCategory = curCategory;
	}

	public void setCurCategory_2(String curCategory_2) {
		this.curCategory_2 = curCategory_2;
	}

	public void setCurDistrict(String curDistrict) {
		this.curDistrict = curDistrict;
	}

	public void setCurOrder(String curOrder) {
		this.curOrder = curOrder;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_shop_filter;
	}
}
