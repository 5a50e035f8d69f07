/*
 * Edits an existing supply or demand post, using the same form layout as the add screen. initData
 * fills the text fields from a post entity passed in the arguments and keeps its id, and
 * initWidget builds and wires the type and category spinners. A press on the send button runs
 * getAllEtData and handleData, then either upLoadImage, whose completion leads through
 * getImagePath, or sendRequest directly. The form values pass between these steps only through the
 * instance fields. The post id is appended to the request URL and is also sent as a parameter.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.SupplyCategoryDropDownAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.helper.WFUploadManager;
import com.dramerix.module.catchimage.media.PicturesPreviewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResetSupplyDemandFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_district)
    EditText et_district;
    @BindView(R.id.et_adress)
    EditText et_adress;
    @BindView(R.id.et_contace)
    EditText et_contace;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_enddate)
    EditText et_enddate;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.et_desc)
    EditText et_desc;
    @BindView(R.id.spinner_type)
    Spinner spinner_type;
    @BindView(R.id.recycler_images)
    PicturesPreviewer recycler_images;
    @BindView(R.id.btn_login)
    Button btn_send;
    @BindView(R.id.spinner_catogrey)
    Spinner spinner_catogrey;

    /**
     * Built from the supply_type string array; a position in it becomes the type number in
     * SpinnerXMLSelectedListener.
     */
    ArrayAdapter typeAdapter;
    SupplyCategoryDropDownAdapter categoryAdapter;
    String price;
    String title;
    String provice;
    String address;
    String concat_name;
    String mobile;
    String time_end;
    String time_start;
    String content;
    String city;
    String country;
    /**
     * One-based type code, equal to the type spinner position plus one.
     */
    int type;
    /**
     * Local paths from the picture previewer, read again on each send; imgs holds the same paths
     * as a list for the uploader.
     */
    String[] imgs_path;
    /**
     * Comma-joined uploaded image addresses. It stays null until an upload completes with at least
     * one address, and it is sent only when non-null.
     */
    String imgs_str;
    /**
     * Reused buffer for building imgs_str; it is emptied before each join.
     */
    StringBuffer pics;
    /**
     * Id of the selected category; it is null until the category spinner reports a selection.
     */
    String catogrey;
    /**
     * Id of the post being edited, taken from the bundled entity and used by sendRequest in both
     * the URL and the id parameter.
     */
    String id;

    EntityPage<EntitySupplyCategory> result;

    private List<EntitySupplyCategory> categoryList = new ArrayList<>();
    List<String> imgs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_supply_demand;
    }

    @Override
    protected void initData() {
        super.initData();
        // The form is prefilled only when the caller put a post under "entitySupplyDemand";
        // otherwise the fields stay empty and id stays null.
        EntitySupplyDemand ent= (EntitySupplyDemand) getBundleSerializable("entitySupplyDemand");
        if (ent!=null){
            et_title.setText(ent.getTitle());
            et_district.setText(ent.getProvice());
            et_adress.setText(ent.getAddress());
            et_enddate.setText(ent.getTime_end());
            et_contace.setText(ent.getConcat_name());
            et_phone.setText(ent.getMobile());
            et_price.setText(ent.getPrice());
            et_desc.setText(ent.getContent());
            id=ent.getId();
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The category page must be in the bundle before initCategoryData runs, or the category
        // dropdown stays empty.
        result = (EntityPage<EntitySupplyCategory>) getBundleSerializable("category");
        initCategoryData();
        typeAdapter = ArrayAdapter.createFromResource(getContext(), R.array.supply_type,
                R.layout.custom_spiner_text_item);
        categoryAdapter = new SupplyCategoryDropDownAdapter(getContext(), R.layout.custom_spiner_text_item, initCatogrey());
        spinner_type.setAdapter(typeAdapter);
        spinner_catogrey.setAdapter(categoryAdapter);
        spinner_type.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        spinner_catogrey.setOnItemSelectedListener(this);
        spinner_type.setSelection(0);
        spinner_type.setSelection(0);
        btn_send.setText("确认修改");
        btn_send.setOnClickListener(this);
        // The lists are created anew each time the view is set up; getAllEtData and getImagePath
        // clear them before reuse.
        imgs = new ArrayList<>();
        pics = new StringBuffer();
    }

    /**
     * Copies the bundled page into categoryList and drops its first entry, so spinner position 0
     * shows the page's second entry; for example, a page of [A, B, C] gives a dropdown of [B, C].
     */
    private void initCategoryData() {
        if (result != null) {
            categoryList.addAll(result.getList());
            categoryList.remove(0);
        }
    }

    /**
     * Returns the same list instance that initCategoryData filled, and the category adapter is
     * built on it.
     */
    private List<EntitySupplyCategory> initCatogrey() {
        if (categoryList != null) {
            return categoryList;
        }
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter item at the chosen position is cast to a category entity, and only its id is
        // kept.
        EntitySupplyCategory ent = (EntitySupplyCategory) adapterView.getAdapter().getItem(i);
        if (ent != null)
            catogrey = ent.id;
    }

    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // ArrayAdapter reports an item's position as its id, so the first entry gives type 1
            // and the third gives type 3.
            type = (int) adapterView.getAdapter().getItemId(i) + 1;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Every text field is read trimmed, so input made only of spaces counts as empty in
     * handleData.
     */
    private void getAllEtData() {
        title = et_title.getText().toString().trim();
        provice = et_district.getText().toString().trim();
        address = et_adress.getText().toString().trim();
        concat_name = et_contace.getText().toString().trim();
        mobile = et_phone.getText().toString().trim();
        time_end = et_enddate.getText().toString().trim();
        // The literal 面议 in the price field is sent as price "0"; any other text is sent as typed.
        if (et_price.getText().toString().trim().equals("面议")) {
            price = "0";
        } else {
            price = et_price.getText().toString().trim();
        }
        time_end = et_enddate.getText().toString().trim();
        content = et_desc.getText().toString().trim();
        //获取图片地址
        imgs_path = recycler_images.getPaths();
        // Cleared first so that repeated presses of the send button don't pile up paths from
        // earlier attempts.
        imgs.clear();
        if (imgs_path != null && imgs_path.length > 0) {
            Collections.addAll(imgs, imgs_path);
        }
    }

    private void upLoadImage() {
        // Uploads the local paths in imgs. Only the completion callback goes on to the request,
        // and it passes along the list of addresses the uploader returns.
        WFUploadManager manager = new WFUploadManager(getActivity(), imgs, new WFUploadManager.WFUploadCallback() {
            @Override
            public void onUploadComplete(List<String> postImages) {
                getImagePath(postImages);
            }

            @Override
            public void onUploadCancel() {

            }

            @Override
            public void onUploadError() {

            }
        });
        manager.start();

    }

    private void getImagePath(List<String> list) {
        // Joins the addresses with commas and no trailing comma, so [a, b, c] becomes "a,b,c". A
        // null or empty list leaves imgs_str as it was, and the request still goes out.
        if (list != null && list.size() > 0) {
            pics.setLength(0);
            for (int i = 0; i < list.size(); i++) {
                pics.append(list.get(i));
                if (i < list.size() - 1)
                    pics.append(",");
            }
            imgs_str = pics.toString();
        }
        sendRequest();
    }

    private void sendRequest() {
        // Every value comes from the fields filled by getAllEtData, and for images from
        // getImagePath.
        RequestParams params = new RequestParams();
        params.add("title", title);//标题 必填
        params.add("provice", provice);//省市区
        params.add("address", address);//详细地址
        params.add("concat_name", concat_name);//联系人 必填
        params.add("mobile", mobile);//电话 必填
        params.add("time_end", time_end);//结束时间
        params.add("time_end", time_end);
        params.add("content", content);// 详情 必填
        params.add("price", price);//价格
        params.add("id", id);//id
        params.add("type", type + "");//类型
        // The imgs parameter is set with put rather than add, and only when images were uploaded,
        // so an edit without new pictures sends no imgs parameter.
        if (imgs_str != null)
            params.put("imgs", imgs_str);
        params.add("category", catogrey + "");//分类
        // The post id forms the end of the endpoint path. The server message is shown on success
        // and on failure alike, and only success closes the screen.
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_RESET_SUPPLY + id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    // the user may have left the page before the reply arrived
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });

    }

    /**
     * Checks the required fields in the order title, contact, phone, details. The first empty one
     * shows its toast and stops the check, so at most one message appears per press.
     */
    private Boolean handleData() {
        if (title == null || "".equals(title)) {
            BaseApplication.showToast("标题不能为空");
            return false;
        }
        if (concat_name == null || "".equals(concat_name)) {
            BaseApplication.showToast("联系人不能为空");
            return false;
        }
        if (mobile == null || "".equals(mobile)) {
            BaseApplication.showToast("电话号码不能为空");
            return false;
        }
        if (content == null || "".equals(content)) {
            BaseApplication.showToast("详细信息不能为空");
            return false;
        }
        return true;
    }

    /**
     * The order matters here: the fields must be read before validation, and getAllEtData must
     * refresh imgs_path before the code decides whether to upload first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                getAllEtData();
                if (handleData()) {
                    if (imgs_path != null && imgs_path.length > 0)
                        upLoadImage();
                    else
                        sendRequest();
                }
                break;
        }
    }
}
