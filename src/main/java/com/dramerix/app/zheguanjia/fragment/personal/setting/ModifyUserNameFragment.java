/*
 * Changes the user's nickname from a single text field when the right action-bar button is
 * pressed. An empty trimmed name only shows a toast; otherwise the name is posted to the server,
 * and on success it is copied into the UserInfo singleton. Either way the server's message is
 * shown and the activity is closed.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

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
import com.dramerix.app.zheguanjia.bean.UserInfo;

public class ModifyUserNameFragment extends BaseFragment {

    @BindView(R.id.et_user_name)
    EditText et_user_name;
    /**
     * Set on each right-button press and read by the response callback to update UserInfo.
     */
    String user_name;


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("完成");

    }

    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();
        // Trimming means a name made only of spaces counts as empty.
        user_name = et_user_name.getText().toString().trim();
        if (user_name != null && !"".equals(user_name)) {
            RequestParams requestParams = new RequestParams();

            requestParams.add("nickname", user_name);

            RemoteApi.commonRequest(RemoteApi.REMOTE_API_Reset_NAME, requestParams, new ResponseHandle() {
                @Override
                protected void onResponse(Error error, String response) {
                    if (error == null) {
                        BaseApplication.showToast(getMsg());

                        // Stored only on success, so a refused name leaves the cached nickname
                        // unchanged.
                        UserInfo.getInstance().nickname =user_name;
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        BaseApplication.showToast(getMsg());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });
        } else {
            BaseApplication.showToast("昵称不能为空");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_user_name;
    }
}
