/*
 * Shows a three-page swipeable guide and then hands off to the main screen. onCreate inflates each
 * layout in pics into a list, gives that list to the pager adapter and attaches
 * PageChangeListener. When scrolling reaches the third page, the listener saves FIRST_OPEN as
 * true, starts LogUploadService and MainActivity, and closes the guide; redirected keeps this to a
 * single run. Leaving the screen through onPause also saves the flag and closes the guide, so
 * AppStart stops routing to it on later launches.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.dramerix.app.zheguanjia.adapter.GuideViewpagerAdapter;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.SystemTool;

/**
 * 程序引导页
 */
public class AppGuide extends Activity implements View.OnClickListener {

    /**
     * Same preference key as AppStart.FIRST_OPEN; a true value there makes AppStart skip this
     * guide.
     */
    public static final String FIRST_OPEN = "first_open";

    /** 引导图片资源 */
    private static final int[] pics = { R.layout.app_guide_view1,
            R.layout.app_guide_view2, R.layout.app_guide_view3};


    /** ViewPager */
    private ViewPager vp;
    /** 适配器 */
    private GuideViewpagerAdapter adapter;
    /** 当前选中的页面 */
    private int currentIndex;
    /**
     * Pages inflated in onCreate, one per entry of pics and in the same order; this list is shared
     * with the adapter.
     */
    private List<View> views;
    /** 已跳转主页面 */
    private boolean redirected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the main screen is already open and not finishing, the guide asks to close itself
        // rather than stack over it.
        Activity activity = AppManager.getActivity(MainActivity.class);
        if(activity!=null&&!activity.isFinishing()){
            finish();
        }

        SystemTool.gc(this);

        views = new ArrayList<View>();

        // 初始化引导页视图列表

        setContentView(R.layout.app_guide);

        // Each layout is inflated with a null parent, so the adapter decides how it is attached to
        // the pager.
        for(int i=0;i<pics.length;i++){
            View view= LayoutInflater.from(this).inflate(pics[i],null);
            views.add(view);
        }

        vp = (ViewPager) findViewById(R.id.guide_view_pager);


        adapter = new GuideViewpagerAdapter(views);

        vp.setAdapter(adapter);

        vp.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 跳转主页面
     */
    private void redirectTo() {
        startService(new Intent(this, LogUploadService.class));

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 设置当前view
     *
     * @param position
     */
    private void setCurView(int position) {
        // Ignores indices outside 0..pics.length-1 (e.g. 3 with three pages), so a stray tag
        // cannot move the pager.
        if (position < 0 || position >= pics.length) {
            return;
        }
        vp.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold an Integer page index.
        int position = (Integer) v.getTag();
        setCurView(position);
    }

    protected void onPause() {
        super.onPause();
        // Marks the guide as seen whenever it leaves the foreground, and ends it there instead of
        // letting it resume.
        SpUtils.putBoolean(this, FIRST_OPEN, true);
        finish();
    }
    protected void onResume() {
        super.onResume();
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled reports the leftmost visible page, so with three pages index 2 means
            // the last page is fully shown; redirected stops repeated scroll callbacks from
            // starting the main screen twice.
            if(position==2 && !redirected){
                redirected = true;
                SpUtils.putBoolean(AppGuide.this, FIRST_OPEN, true);
                redirectTo();
            }
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageSelected(int position) {
        }
    }

}
