/*
 * List fragment that fills itself from a fixed JSON page held in the code instead of a network
 * call. Gson parses it into an EntityPage of EntitySupplyDemand using the TypeToken type, and
 * setListData passes it to the base list class. Rows are drawn by SupplyDemandAdapter, and a tap
 * opens SupplyDemantDetailActivity with a fixed bundle.
 */
package com.dramerix.app.zheguanjia.fragment.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.adapter.SupplyDemandAdapter;
import com.dramerix.app.zheguanjia.base.BaseHomeListFragment;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class HomeFragmentTest extends BaseHomeListFragment<EntitySupplyDemand> {

    /**
     * Holds the last parsed page so it outlives requestData.
     */
    EntityPage<EntitySupplyDemand> resultBean;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
    }

    @Override
    protected BaseListAdapter getListAdapter() {
        // The base list class calls this to obtain the adapter that draws each row.
        return new SupplyDemandAdapter(this);
    }


    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the generic arguments that a plain class literal
        // would lose, so Gson can build the nested list items.
        return new TypeToken<EntityPage<EntitySupplyDemand>>() {
        }.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same fixed bundle is built whatever the position or id, and it is nested under the
        // "args" extra rather than placed directly on the intent.
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", "commentdfdsafdsagds");//输入评论对象
        Intent it=new Intent(getContext(), SupplyDemantDetailActivity.class);
        it.putExtra("args",bundle);
        UIHelper.startActivity(getContext(), it);
    }

    @Override
    protected void requestData() {
        // Base loading runs first, and the page is then replaced by the parsed fixed data below.
        super.requestData();
        // A page object with a count field and a list of ten entries, each carrying id, image,
        // title, content and time.
        String str="{\"count\":\"12\",\"list\":[{\"id\":\"1\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题1\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"2\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题2\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"3\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题3\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"4\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题4\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"5\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题5\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"1\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题6\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"6\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题7\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"7\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题8\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"8\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题9\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"},{\"id\":\"9\",\"image\":\"https:\\/\\/encrypted-tbn0.gstatic.com\\/images?q=tbn:ANd9GcTrEO_em0Oq7lIjAeAbGI7Va4MvEyHAFJRYt5NhU47EXWH-PDNWOinnCP8J\",\"title\":\"这是一个标题10\",\"content\":\"这是一条很长的内容\",\"time\":\"2017-07-18\"}]}";
        // Parsing runs on the calling thread with no error handling, so malformed text would throw
        // here.
        resultBean = AppContext.createGson().fromJson(str, getType());
        // setListData hands the parsed page to BaseHomeListFragment, which fills the adapter.
        setListData(resultBean);
    }
}
