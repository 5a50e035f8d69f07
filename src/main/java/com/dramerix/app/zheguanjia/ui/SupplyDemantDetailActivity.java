/*
 * Hosts the supply and demand detail screen: a detail fragment in the container and a shared input
 * fragment in the input area. The activity receives send clicks and hands them to the detail
 * fragment. It forwards activity results to the Umeng share API. The back key first closes the
 * input's emoji keyboard or clears its reply state before normal back handling.
 */
package com.dramerix.app.zheguanjia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;

import com.umeng.socialize.UMShareAPI;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail.SupplyDemandDetailFragment;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;
import com.dramerix.app.zheguanjia.widget.InputFragment;

public class SupplyDemantDetailActivity extends BaseActivity implements OnSendClickListener {

    private OnSendClickListener currentFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_supply_demand_detail;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setActionBarTitle("详情");
        SupplyDemandDetailFragment fragment = new SupplyDemandDetailFragment();
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null)
            fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
        // Kept as the send listener, so the detail fragment must implement OnSendClickListener for
        // this assignment to compile.
        currentFragment = fragment;

        // The input fragment is a field initializer, so it already exists when initWidget adds it
        // here.
        getSupportFragmentManager().beginTransaction().add(R.id.input_keyboard, inputFragment).commitAllowingStateLoss();
    }

    public InputFragment inputFragment = new InputFragment();

    @Override
    public void initData() {

    }

    @Override
    public void onClickSendButton(Editable text) {
        // Relies on initWidget having set currentFragment before any send click arrives.
        currentFragment.onClickSendButton(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result also goes to the Umeng share API, after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back is consumed here while the emoji keyboard shows, so the keyboard closes
                // instead of the screen.
                if (inputFragment.isShowEmojiKeyBoard()) {
                    inputFragment.hideAllKeyBoard();
                    return true;
                } else if (inputFragment.getEditText().getTag() != null) {
                    inputFragment.getEditText().setTag(null);
                    inputFragment.getEditText().setHint("说点什么吧");
                    return true;
                }
            } catch (NullPointerException e) {

            }
        }
        // Reached when neither input state applies or the input views were null.
        return super.onKeyDown(keyCode, event);
    }

    static class SendListener implements OnSendClickListener {
        final SupplyDemantDetailActivity activity;

        SendListener(SupplyDemantDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClickSendButton(Editable text) {
        }
    }
}
