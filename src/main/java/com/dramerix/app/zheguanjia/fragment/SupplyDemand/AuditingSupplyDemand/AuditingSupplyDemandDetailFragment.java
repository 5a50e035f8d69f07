/*
 * Shows one supply/demand record for auditing: initData reads an EntitySupplyDemand from the
 * fragment arguments under the key "item" and hands it, with this fragment, to the header view
 * bound from R.id.supply_head.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand;

import android.view.View;

import butterknife.BindView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;

public class AuditingSupplyDemandDetailFragment extends BaseFragment {
    @BindView(R.id.supply_head)
    AuditingSupplyDemandDetailHeader mHeaderView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auditing_supply_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments must hold an EntitySupplyDemand under "item". Without arguments,
        // getArguments() returns null and this line throws; a value of another type fails the
        // cast.
        EntitySupplyDemand data = (EntitySupplyDemand) getArguments().getSerializable("item");
        mHeaderView.update(data,this);
    }




    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

    }

}
