/*
 * Base activity that runs a fixed setup sequence in onCreate and gives subclasses hooks into it.
 * onCreate checks the intent extras through initBundle, sets the subclass layout, and installs a
 * custom action bar view. It then binds that view's title, back and right views with ButterKnife
 * and calls initActionBar, initWidget and initData in that order. Clicks on the back and right
 * views go through onClick to onBackPressed or onRightBtnClick, and each resume clears the
 * launcher badge count.
 */
package com.dramerix.app.zheguanjia.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.AppManager;
import com.dramerix.app.zheguanjia.R;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.kymjs.kjframe.utils.StringUtils;

public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener {
	@BindView(R.id.actionbar_title)
	TextView mTvActionTitle;
	@BindView(R.id.actionbar_right_title)
	public TextView actionbar_right;
	@BindView(R.id.actionbar_back)
	ImageView actionbar_back;
	@BindView(R.id.actionbar_right_img)
	public ImageView actionbar_right_img;
	/**
	 * Set true at the start of onDestroy, so isDestroy reports true during teardown and
	 * afterwards.
	 */
	private boolean mIsDestroy;
	/**
	 * Created lazily by getImageLoader and stays null until that method is first called.
	 */
	protected RequestManager mImageLoader;
	protected LayoutInflater mInflater;
	protected ActionBar mActionBar;
	TypedValue tv=new TypedValue();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before the bundle check, so an activity that finishes at once is
		// still added.
		AppManager.getAppManager().addActivity(this);
		if (!initBundle(getIntent().getExtras())) {
			// bundle数据不合法关闭界面
			finish();
			// Returning here skips setContentView, view binding and every init hook, so none of
			// them run when initBundle returns false.
			return;
		}
		setContentView(getContentView());

		mActionBar = getSupportActionBar();
		mInflater = getLayoutInflater();

		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		View mTitleView=LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
		mActionBar.setCustomView(mTitleView);
		// Binding runs after the custom view is attached, because the bound title, back and right
		// views live in actionbar_layout and are looked up from the window's decor view.
		ButterKnife.bind(this);

		if (hasActionBar()) {
			initActionBar(mActionBar);
		}

		// The hooks run only after binding, so initWidget and initData can use the action bar
		// views.
		initWidget();
		initData();
		setOnClickListeners();
	}

	private void setOnClickListeners() {
		actionbar_back.setOnClickListener(BaseActivity.this);
		actionbar_right.setOnClickListener(BaseActivity.this);
	}

	public void ShowRightButton(boolean flag) {
		// INVISIBLE keeps the right title's space in the action bar layout, unlike GONE.
		this.actionbar_right.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 获取ImageLoader实例
	 */
	public synchronized RequestManager getImageLoader() {
		// The first call builds a Glide request manager tied to this activity, and later calls
		// reuse it; synchronized so concurrent first calls create only one.
		if (mImageLoader == null) {
			mImageLoader = Glide.with(this);
		}
		return mImageLoader;
	}

	/**
	 * 配置actionbar
	 *
	 * @param ab
	 *            actionbar实例
	 */
	protected void initActionBar(ActionBar ab) {
		if (ab == null) {
			return;
		}
		// With a back button, the right title is hidden with its space kept and the back icon is
		// shown. Without one, the back icon is removed from layout and the right title is left
		// unchanged.
		if (hasBackButton()) {
			actionbar_right.setVisibility(View.INVISIBLE);
			actionbar_back.setVisibility(View.VISIBLE);
			actionbar_back.setOnClickListener(this);

			int titleStringId = getActionBarTitle();
			// A value of 0 means no title, so the ActionBar title stays as it was.
			if (titleStringId != 0) {
				ab.setTitle(titleStringId);
			}
		} else {
			actionbar_back.setVisibility(View.GONE);
			int titleStringId = getActionBarTitle();
			if (titleStringId != 0) {
				ab.setTitle(titleStringId);
			}
		}
	}

	protected abstract int getContentView();

	/**
	 * 是否包含标题栏
	 *
	 * @return 返回true包含标题栏
	 */
	protected boolean hasActionBar() {
		return true;
	}

	/**
	 * 是否显示返回按钮，默认显示，子类可重写此方法不显示图标
	 *
	 * @return 返回为true显示返回按钮, 反之不显示
	 */
	protected boolean hasBackButton() {
		return true;
	}

	/**
	 * 初始化bundle数据
	 *
	 * @param bundle
	 *            bundle数据
	 * @return true：数据合法，不会关闭界面 false：数据不合法，界面会立即关闭
	 */
	protected boolean initBundle(Bundle bundle) {
		return true;
	}

	protected void onRightBtnClick() {

	}

	public boolean isDestroy() {
		return mIsDestroy;
	}

	/**
	 * 初始化组件
	 */
	protected void initWidget() {

	}

	/**
	 * 初始化数据
	 */
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so only the two bound action bar views trigger an action,
		// and any other view passed here does nothing.
		if (v == actionbar_back) {
			onBackPressed();
		} else if (v == actionbar_right) {
			onRightBtnClick();
		}
	}

	/**
	 * 获取actionbar默认标题的字符串资源ID
	 */
	protected int getActionBarTitle() {
		return R.string.app_name;
	}

	/**
	 * 设置actionbar标题
	 *
	 * @param id
	 *            字符串资源ID
	 */
	public void setActionBarTitle(int id) {
		// A resource id of 0 is ignored instead of resolved, so the current title stays.
		if (id != 0) {
			setActionBarTitle(getString(id));
		}
	}

	/**
	 * 设置actionbar标题
	 *
	 * @param title
	 *            标题
	 */
	public void setActionBarTitle(String title) {
		// If StringUtils.isEmpty accepts the title, the app name is shown instead.
		if (StringUtils.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		if (hasActionBar() && mActionBar != null) {
			// Null-checked because binding may not have run; when it has, the custom TextView and
			// the ActionBar title both get the same text.
			if (mTvActionTitle != null) {
				mTvActionTitle.setText(title);
			}
			mActionBar.setTitle(title);
		}
	}

	public void setActionBarRightTitle(String titleStr) {
		actionbar_right.setText(titleStr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume clears the launcher icon badge and resets the stored badgeCount property to
		// "0", keeping the two in step.
		ShortcutBadger.removeCount(this);
		AppContext.getInstance().setProperty("badgeCount", "0");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 点击返回按钮（actionbar左上角）
		if (item.getItemId() == android.R.id.home) {
			// The home item runs back handling and also finishes the activity, and the item is
			// still passed on to super afterwards.
			onBackPressed();
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy, so it is already true during the framework's
		// teardown.
		mIsDestroy = true;
		super.onDestroy();
	}
}
