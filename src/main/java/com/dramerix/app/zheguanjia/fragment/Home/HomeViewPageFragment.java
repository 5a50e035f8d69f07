/*
 * Home screen pager that fetches news categories from the remote resource API and turns each one
 * into a HomeNewsFragment tab. It then wires a HeaderViewPager so the header scrolls with
 * whichever tab is showing. Alongside this, it locates the device, picks a city name from the
 * address's sublocality, and fills the weather views from the first forecast day of a weather
 * service. initData runs after the views are bound and creates cityCode before startLocatiion,
 * because every weather request reads cityCode.map. The location helper lives until the first
 * address arrives or the fragment is destroyed.
 */
package com.dramerix.app.zheguanjia.fragment.Home;

import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.CityCode;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntityWeatherAll;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.fragment.Home.home_news.HomeNewsFragment;
import com.dramerix.app.zheguanjia.interf.OnPageSelectListener;
import com.dramerix.app.zheguanjia.interf.OnTabReselectListener;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.HomeHeader;
import com.dramerix.app.zheguanjia.widget.headerviewpage.HeaderViewPager;

import app.location.LocationHelper;

import java.lang.reflect.Type;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeViewPageFragment extends BaseViewPagerFragment implements View.OnClickListener, OnTabReselectListener {
    @BindView(R.id.city_location)
    TextView city_location;
    @BindView(R.id.temperature)
    TextView temperature;
    @BindView(R.id.temperature_img_text)
    TextView temperature_img_text;
    @BindView(R.id.wind)
    TextView wind;
    @BindView(R.id.wet)
    TextView wet;
    @BindView(R.id.rainfall)
    TextView rainfall;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;

    /**
     * Set to null once an address is found, which tells onDestroy there are no updates left to
     * stop.
     */
    private LocationHelper locationHelper;
    private HeaderViewPager scrollableLayout;

    HomeHeader mHomeHeader;

    /**
     * Gson type for the category page; a TypeToken subclass keeps the generic argument that
     * EntityPage<EntityDemandList> would lose to erasure.
     */
    Type type;

    /**
     * City used for weather until location supplies one; a successful location replaces it, and
     * later requests reuse the replaced value.
     */
    String cityName = "南宁";

    CityCode cityCode;

    /**
     * The tab fragment reads its category id from this bundle under the BUNDLE_KEY_CATALOG key.
     */
    private Bundle getBundle(String catalog) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }


    /**
     * Makes the scrollable header follow the visible tab: the current page's fragment becomes the
     * scroll container now, and again on every page selection. It is called only after tabs were
     * added, so getItem has a page at the current position, and the cast holds because each tab in
     * initData is registered with HomeNewsFragment.class.
     */
    private void getScroll() {
        this.scrollableLayout = (HeaderViewPager) mRoot.findViewById(R.id.scrollableLayout);
        int currentItem = mViewPager.getCurrentItem();
        HomeNewsFragment fragment = (HomeNewsFragment) mTabsAdapter.getItem(currentItem);
        scrollableLayout.setCurrentScrollableContainer(fragment);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int currentItem = mViewPager.getCurrentItem();
                HomeNewsFragment fragment = (HomeNewsFragment) mTabsAdapter.getItem(currentItem);
                scrollableLayout.setCurrentScrollableContainer(fragment);
            }
        });
        // No action is taken on scroll position changes.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
    }

    @Override
    public void initData() {
        // cityCode must exist before startLocatiion at the end of this method, since getWheather
        // looks city names up in its map.
        cityCode = new CityCode();
        cityCode.getCode();
        city_location.setOnClickListener(this);
        title_rl.setOnClickListener(this);
        locationHelper = new LocationHelper();
        type = new TypeToken<EntityPage<EntityDemandList>>() {
        }.getType();
        // Asks for page 1 with 10 categories, ordered descending by order then id; String.format
        // gets no arguments here, so the text is sent unchanged.
        String format = String.format("{\"NewsCategory[result]\":{\"@condition\":{\"PAGE\":[1,10],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}");
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, format, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String responseString) {
                Gson gson = AppContext.createGson();
                // A null or empty page leaves the pager with no tabs, and getScroll is then never
                // called.
                EntityPage<EntityDemandList> resultBean = gson.fromJson(responseString, type);
                if (resultBean != null && resultBean.getList().size() > 0) {
                    for (EntityDemandList demandBean : resultBean.getList()) {
                        String name = demandBean.getName();
                        // Tab title and tag are both the category name; the category id goes into
                        // the tab's bundle.
                        mTabsAdapter.addTab(name, name, HomeNewsFragment.class,
                                getBundle(demandBean.getId()));
                    }
                    // Tells the pager the tab list changed; without it the added tabs would not
                    // appear.
                    mTabsAdapter.notifyDataSetChanged();
                    if (resultBean != null && resultBean.getList().size() > 0) {
                        getScroll();
                    }
                }
            }
        });
        // Location starts without waiting for the category request to finish.
        startLocatiion();
    }

    private void startLocatiion() {
        // Weather for the default city shows at once, so the views are filled even if location
        // never answers.
        getWheather(cityName);
        locationHelper.start(getActivity(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(Address address) {
                // Dropping the helper here means onDestroy skips stopUpdates after the first
                // address.
                locationHelper = null;
                String subLocality = address.getSubLocality();
                // With no sublocality, the current cityName is kept and only its weather is
                // refreshed.
                if (subLocality == null || subLocality.isEmpty()) {
                    getWheather(cityName);
                    return;
                }
                city_location.setText(address.getSubLocality());
                int length = address.getSubLocality().length();
                // The label keeps the full sublocality, but the lookup name drops its last
                // character; a three-character sublocality, for example, is looked up by its first
                // two characters.
                cityName = address.getSubLocality().substring(0, length - 1);
                getWheather(cityName);
            }

            @Override
            public void onLocationFaild() {
                getWheather(cityName);
            }

            @Override
            public void onLocationing() {
            }
        });
    }

    /**
     * Resolves cityName to a key through cityCode.map and requests that city's forecast. A name
     * missing from the map, or mapped to an empty key, falls back to a fixed key, so an unknown
     * city still shows weather.
     */
    private void getWheather(String cityName) {
        String cityKey = cityCode.map.get(cityName);
        String url = "";
        if (cityKey == null || "".equals(cityKey)) {
            url = "http://wthrcdn.etouch.cn/weather_mini?citykey=101300101";
        } else {
            url = "http://wthrcdn.etouch.cn/weather_mini?citykey=" + cityKey;

        }
        RemoteApi.weather(url, null,
                new ResponseHandle() {

                    // Data arrives through onSuccess; this hook and onFailure do nothing, so a
                    // failed request leaves the previous values on screen.
                    @Override
                    protected void onResponse(Error error, String responseString) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        String date;
                        if (response != null) {
                            EntityWeatherAll weather = AppContext.createGson().fromJson(response, EntityWeatherAll.class);
                            // Only the first forecast entry is shown; an empty forecast list
                            // leaves the views unchanged.
                            if (weather != null && weather.getData().getForecast().size() > 0) {
                                String high = weather.getData().getForecast().get(0).getHigh();
                                String low = weather.getData().getForecast().get(0).getLow();
                                String fengxiang = weather.getData().getForecast().get(0).getFengxiang();
                                String type = weather.getData().getForecast().get(0).getType();
                                date = weather.getData().getForecast().get(0).getDate();

                                // high and low are split on single spaces, and index 1 is shown,
                                // which is the text after the first space: a value "x 25" shows
                                // "25".
                                String[] high_split = high.split(" ");
                                String[] low_split = low.split(" ");
                                temperature.setText(high_split[1]);
                                temperature_img_text.setText(type);
                                wind.setText(fengxiang);
                                // The wet view shows the low temperature behind a label prefix,
                                // and the rainfall view shows the forecast date.
                                wet.setText("最低温 " + low_split[1]);
                                rainfall.setText(date);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_demand;
    }

    /**
     * Empty because tabs are added from the network response in initData instead of at setup.
     */
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mHomeHeader = (HomeHeader) root.findViewById(R.id.home_header);
    }

    @Override
    public void onClick(View view) {
        // Only title_rl opens a page, the search page; city_location is also registered in
        // initData but falls through this switch and does nothing.
        switch (view.getId()) {
            case R.id.title_rl:
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.HOME_SEARCH);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions hands the result to locationHelper's permission callbacks; after an
        // address has been found, the helper is null at this point.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, locationHelper);
    }

    /**
     * 通知当前页面其标签被再次选中
     */
    @Override
    public void onTabReselect() {
        // The empty catch below swallows a NullPointerException, such as one from a pager or
        // adapter not yet set up, so the reselect then does nothing.
        try {
            int currentItem = mViewPager.getCurrentItem();
            // The page's fragment comes from the adapter by pager position. Before the tabs exist
            // there is none, and a reselect does nothing.
            Fragment fragment = currentItem < mTabsAdapter.getCount() ? mTabsAdapter.getItem(currentItem) : null;
            if (fragment != null && fragment instanceof OnPageSelectListener) {
                ((OnPageSelectListener) fragment).onPageSelect();
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onDestroy() {
        // Until an address is found the location updates stay registered; they end with the page.
        if (locationHelper != null) {
            locationHelper.stopUpdates();
        }
        super.onDestroy();
    }

    /**
     * 更新数据
     */
    public void update() {
        // Re-notifies the adapter so the pager redraws its current tabs.
        mTabsAdapter.notifyDataSetChanged();
    }
}
