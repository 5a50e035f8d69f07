/*
 * Builds the personal centre screen: a header with the avatar and nickname, and rows that lead to
 * the user's questions, exchanges, followed experts, supply and demand, settings and expert
 * replies. initWidget decides which rows are shown from the admin and expert flags in UserInfo and
 * routes the clicks of every row, and of the avatar, to onClick. initData and onStart fill in the
 * nickname and avatar. onClick sends a signed-out user to LoginActivity whatever was tapped, and
 * otherwise opens the matching SimpleBack page.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class PersonalNewsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.my_question_rl)
    RelativeLayout my_question_rl;//我的提问
    @BindView(R.id.my_communicate_rl)
    RelativeLayout my_communicate_rl;//我的交流
    @BindView(R.id.my_focus_on_rl)
    RelativeLayout my_focus_on_rl;//我的关注
    @BindView(R.id.setting_rl)
    RelativeLayout setting_rl;//设置
    @BindView(R.id.question_reply_rl)
    RelativeLayout question_reply_rl;//提问回复
    @BindView(R.id.circle_img)
    CircleImageView circle_img;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.my_supply_rl)
    RelativeLayout my_supply_rl;//我的供求
    @BindView(R.id.my_supply_rl_line)
    View my_supply_rl_line;
    @BindView(R.id.question_reply_rl_line)
    View question_reply_rl_line;
    @BindView(R.id.auditing_supply_rl)
    RelativeLayout auditing_supply_rl;//供求审核
    @BindView(R.id.auditing_supply_rl_line)
    View auditing_supply_rl_line;

    RequestManager requestManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_view;
    }


    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Only the exact string "1" counts. Admins get the supply-review row in place of their own
        // supply row; the expert check runs afterwards, so a user flagged as both ends with both
        // supply rows hidden.
        if (UserInfo.getInstance().is_admin != null && UserInfo.getInstance().is_admin.equals("1")) {
            my_supply_rl.setVisibility(View.GONE);
            my_supply_rl_line.setVisibility(View.GONE);
            auditing_supply_rl.setVisibility(View.VISIBLE);
            auditing_supply_rl_line.setVisibility(View.VISIBLE);
        }
        // Experts get the question-reply row and its divider, and the supply-review row is hidden
        // for them.
        if (UserInfo.getInstance().is_expert != null && UserInfo.getInstance().is_expert.equals("1")) {
            question_reply_rl.setVisibility(View.VISIBLE);
            question_reply_rl_line.setVisibility(View.VISIBLE);
            auditing_supply_rl.setVisibility(View.GONE);
            auditing_supply_rl_line.setVisibility(View.GONE);
        }
        tv_title.setText(R.string.personal_data);//个人资料
        my_question_rl.setOnClickListener(this);
        my_focus_on_rl.setOnClickListener(this);
        my_communicate_rl.setOnClickListener(this);
        setting_rl.setOnClickListener(this);
        question_reply_rl.setOnClickListener(this);
        my_supply_rl.setOnClickListener(this);
        auditing_supply_rl.setOnClickListener(this);
        circle_img.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        requestManager = Glide.with(getContext());
        // When signed out, the label reads "去登录" and becomes a login shortcut; this listener is
        // attached only in that branch.
        if (UserInfo.getInstance().id != null && !"".equals(UserInfo.getInstance().id)) {
            tv_nickname.setText(UserInfo.getInstance().nickname);
        } else {
            tv_nickname.setText("去登录");
            tv_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedFinish", true);
                    startActivity(intent);
                }
            });
        }
        //设置头像
        setImageFromNet(circle_img, UserInfo.getInstance().avatar, R.drawable.tab_me_new_nomal);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The login gate comes before the switch, so every clickable view, including the avatar,
        // leads to LoginActivity while no user id is set.
        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
            intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isNeedFinish", true);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.my_question_rl:

                    //我的提问
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_QUESTION);
                    break;
                case R.id.my_focus_on_rl:
                    //我的关注
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_FOCUS_ON);
                    break;
                case R.id.my_communicate_rl:
                    //我的交流
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.COMMUNICATE);

                    break;
                case R.id.setting_rl:
                    //设置
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.SETTING);
                    break;
                case R.id.question_reply_rl:
                    //提问回复
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.QUESTION_REPLY);
                    break;
                case R.id.my_supply_rl:
                    //我的供求
                    Bundle bundle = new Bundle();
                    // The supply page is the only destination given arguments, and isHideTitle is
                    // set to true for it.
                    bundle.putBoolean("isHideTitle", true);
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_SUPPLY_DEMAND, bundle);
                    break;
                case R.id.auditing_supply_rl:
                    //供求审核
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.AUDITING_SUPPLY_DEMAND);
                    break;
                // Tapping the avatar opens the same SETTING page as the settings row.
                case R.id.circle_img:
                    //设置
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.SETTING);
                    break;
            }

        }
    }

    @Override
    public void onStart() {
        // Runs each time the fragment becomes visible again, so a nickname or avatar set
        // elsewhere, such as after logging in, shows up; empty values leave the label and image as
        // they already are.
        super.onStart();
        if (UserInfo.getInstance().nickname != null && !"".equals(UserInfo.getInstance().nickname)) {
            tv_nickname.setText(UserInfo.getInstance().nickname);
        }
        if (UserInfo.getInstance().avatar != null && !"".equals(UserInfo.getInstance().avatar)) {
            //设置头像
            setImageFromNet(circle_img, UserInfo.getInstance().avatar, R.drawable.tab_me_new_nomal);
        }
    }
}
