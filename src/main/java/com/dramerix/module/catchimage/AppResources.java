/*
 * Exposes selected resource ids of the app's R class in nested classes named like R's own, so the
 * module's code refers to AppResources instead of R. Each field is copied from R when the class
 * initialises. The fields are static but not final, so they are not compile-time constants and
 * cannot serve as switch case labels.
 */
package com.dramerix.module.catchimage;

import com.dramerix.app.zheguanjia.R;

/**
 * The module's resource ids. Its resources are built into the app's package, so each id here is
 * the app's R id of the same name.
 */
public final class AppResources {
    /**
     * No instances; only the nested static fields are used.
     */
    private AppResources() {}

    /**
     * Layouts for the module's activities, list rows and the list footer.
     */
    public static final class layout {
        public static int activity_image = R.layout.activity_image;
        public static int activity_image_preview = R.layout.activity_image_preview;
        public static int activity_select_image = R.layout.activity_select_image;
        public static int item_list_cam = R.layout.item_list_cam;
        public static int item_list_image = R.layout.item_list_image;
        public static int item_list_folder = R.layout.item_list_folder;
        public static int item_list_preview_image = R.layout.item_list_preview_image;
        public static int item_list_preview_add = R.layout.item_list_preview_add;
        public static int recycler_footer_view = R.layout.recycler_footer_view;
    }

    /**
     * View ids looked up with findViewById in those layouts.
     */
    public static final class id {
        public static int recycler_images = R.id.recycler_images;
        public static int iv_image = R.id.iv_image;
        public static int cb_selected = R.id.cb_selected;
        public static int lay_mask = R.id.lay_mask;
        public static int iv_folder = R.id.iv_folder;
        public static int tv_folder_name = R.id.tv_folder_name;
        public static int tv_size = R.id.tv_size;
        public static int pb_footer = R.id.pb_footer;
        public static int tv_footer = R.id.tv_footer;
        public static int iv_delete = R.id.iv_delete;
        public static int tv_folder = R.id.tv_folder;
        public static int tv_done = R.id.tv_done;
        public static int rv_image = R.id.rv_image;
        public static int rv_folder = R.id.rv_folder;
        public static int pager = R.id.pager;
        public static int tv_img_index = R.id.tv_img_index;
    }

    /**
     * Texts for the list loading states.
     */
    public static final class string {
        public static int state_not_more = R.string.state_not_more;
        public static int state_loading = R.string.state_loading;
        public static int state_network_error = R.string.state_network_error;
        public static int state_refreshing = R.string.state_refreshing;
        public static int state_load_error = R.string.state_load_error;
    }

    public static final class drawable {
        /**
         * ImageGalleryActivity uses this as both placeholder and error image.
         */
        public static int ic_default_image_error = R.drawable.ic_default_image_error;
    }
}
