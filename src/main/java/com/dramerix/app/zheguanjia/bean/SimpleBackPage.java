/*
 * Maps each screen to an integer id, a string resource for its title and the class that shows it.
 * A caller looks a page up by its integer through getPageByValue, then reads getTitle and getClz
 * to display it. The constants carry ids 1 to 41 in declaration order with no repeats, so each id
 * matches at most one page. Several pages share a title resource, so only the id tells pages
 * apart.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.fragment.Expert.ExpertsIntroduceDetailFragment;
import com.dramerix.app.zheguanjia.fragment.Expert.IssueQuestionFragment;
import com.dramerix.app.zheguanjia.fragment.Expert.IssueQuestionVideoFragment;
import com.dramerix.app.zheguanjia.fragment.HeiPiGanZheFragment;
import com.dramerix.app.zheguanjia.fragment.Home.HomeSearchFragment;
import com.dramerix.app.zheguanjia.fragment.Home.cultivation_techinques.CultivationTechniquesDetail;
import com.dramerix.app.zheguanjia.fragment.Home.cultivation_techinques.CultivationTechniquesViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.Home.hege.HedgeViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.Home.variety_introduce.VarietyGridFragment;
import com.dramerix.app.zheguanjia.fragment.Home.variety_introduce.VarietyIntroductionFragment;
import com.dramerix.app.zheguanjia.fragment.IssueMyQuestionFragment;
import com.dramerix.app.zheguanjia.fragment.ModifyCommentContet;
import com.dramerix.app.zheguanjia.fragment.NewsDetailFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand.AuditingSupplyDemandDetailFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand.AuditingSupplyDemandViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand.MySupplyDemandDetailFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand.MySupplyDemandViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand.ResetSupplyDemandFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.SupplyDemandCatogreyFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.addSupplyDemand.AddSupplyDemandFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail.SupplyDemandDetailFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail.SupplyDemandViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.TestFragment;
import com.dramerix.app.zheguanjia.fragment.ads.AdsFragment;
import com.dramerix.app.zheguanjia.fragment.communicate.IssueCommnicateFragment;
import com.dramerix.app.zheguanjia.fragment.communicate.IssueCommnicateVideoFragment;
import com.dramerix.app.zheguanjia.fragment.findPasswd.FindPasswdFragment;
import com.dramerix.app.zheguanjia.fragment.findPasswd.ResetPasswdFragment;
import com.dramerix.app.zheguanjia.fragment.personal.MyCommunicateFragment;
import com.dramerix.app.zheguanjia.fragment.personal.MyFocusOnListFragment;
import com.dramerix.app.zheguanjia.fragment.personal.MyQuestionFragment;
import com.dramerix.app.zheguanjia.fragment.personal.MyRepulyFragment;
import com.dramerix.app.zheguanjia.fragment.personal.setting.AboutFragment;
import com.dramerix.app.zheguanjia.fragment.personal.setting.BindPhoneFragment;
import com.dramerix.app.zheguanjia.fragment.personal.setting.ModifyPasswordFragment;
import com.dramerix.app.zheguanjia.fragment.personal.setting.ModifyUserNameFragment;
import com.dramerix.app.zheguanjia.fragment.personal.setting.SettingFragment;
import com.dramerix.app.zheguanjia.fragment.personal.setting.UserArgeementFragment;
import com.dramerix.app.zheguanjia.fragment.regist.RegistFragment;
import com.dramerix.app.zheguanjia.fragment.video.CatchVideoFragment;
import com.dramerix.app.zheguanjia.fragment.video.PlayVideoFragment;

/**
 * Enum constants are singletons, so the fields below are shared by every user of a page for the
 * life of the process.
 */
public enum SimpleBackPage {
    /**
     * The first argument is the lookup key for getPageByValue and is separate from ordinal();
     * TESTPAGE has value 1 but ordinal 0.
     */
    TESTPAGE(1, R.string.title_test, TestFragment.class),
    /**
     * DEMAND_VIEWPAGE uses the cultivation_techniques title and opens
     * CultivationTechniquesViewPageFragment, so the constant name does not say which screen
     * appears.
     */
    DEMAND_VIEWPAGE(2, R.string.cultivation_techniques, CultivationTechniquesViewPageFragment.class),
    VARIETY(3, R.string.variety_introduction, VarietyIntroductionFragment.class),
    CULTIVATION(4, R.string.cultivation_techniques, CultivationTechniquesDetail.class),
    EXPERTS_INTRODUCE(5, R.string.experts_detail, ExpertsIntroduceDetailFragment.class),
    ISSUE_QUESTIONS(6, R.string.issue_question, IssueQuestionFragment.class),
    VARIETY_GRID(7, R.string.variety_introduction, VarietyGridFragment.class),
    NEWS_DETAIL(8, R.string.news_detail, NewsDetailFragment.class),
    SUPPLY_DEMAND(9, R.string.supply_demand, SupplyDemandViewPageFragment.class),
    COMMUNICATE(10, R.string.Communicate, MyCommunicateFragment.class),
    MY_QUESTION(11, R.string.my_question, MyQuestionFragment.class),
    SETTING(12, R.string.personal_data, SettingFragment.class),
    REGIST(13, R.string.title_regist, RegistFragment.class),
    FINDPASSWD_1(14, R.string.title_findpasswd_1, FindPasswdFragment.class),
    FINDPASSWD_2(15, R.string.title_findpasswd_2, ResetPasswdFragment.class),
    ADD_SUPPLY_DEMAND(16, R.string.title_add_supply_demand, AddSupplyDemandFragment.class),
    ISSUE_MY_QUESTION(17, R.string.issue_question, IssueMyQuestionFragment.class),
    ISSUE_COMMUNICATE(18, R.string.issue_communicate, IssueCommnicateFragment.class),
    MY_FOCUS_ON(19, R.string.my_focus_on, MyFocusOnListFragment.class),
    MY_SUPPLY_DEMAND(20, R.string.my_supply, MySupplyDemandViewPageFragment.class),
    QUESTION_REPLY(21, R.string.question_reply, MyRepulyFragment.class),

    MODIFY_PASSWORD(22, R.string.modify_password, ModifyPasswordFragment.class),
    MODIFY_USER_NAME(23, R.string.modify_user_name, ModifyUserNameFragment.class),
    ABOUT_US(24, R.string.about_us, AboutFragment.class),
    BLACK_GAN_ZHE(25, R.string.black_ganzhe, HeiPiGanZheFragment.class),

    HEDGE(26, R.string.hedge, HedgeViewPageFragment.class),

    /**
     * Ids 27, 29 and 31 all use R.string.detail, so a title cannot identify a page.
     */
    MY_SUPPLY_DEMAND_DETAIL(27, R.string.detail, MySupplyDemandDetailFragment.class),
    RESET_MY_SUPPLY(28, R.string.reset_my_supply, ResetSupplyDemandFragment.class),
    SUPPLY_DEMAND_DETAIL(29, R.string.detail, SupplyDemandDetailFragment.class),

    AUDITING_SUPPLY_DEMAND(30, R.string.auditing_supply, AuditingSupplyDemandViewPageFragment.class),
    AUDITING_SUPPLY_DEMAND_DETAIL(31, R.string.detail, AuditingSupplyDemandDetailFragment.class),
    BING_PHONE(32, R.string.bind_phone, BindPhoneFragment.class),

    HOME_SEARCH(33, R.string.home_search, HomeSearchFragment.class),
    MODIFY_CONTENT(34, R.string.modify_content, ModifyCommentContet.class),
    AGREEMENT(35, R.string.agreement, UserArgeementFragment.class),
    /**
     * This page takes its title from the no_data string rather than from a screen name.
     */
    SUPPLY_CATOGREY(36, R.string.no_data, SupplyDemandCatogreyFragment.class),
    /**
     * Ids 37, 38 and 39 share the issue_communicate title with 18, and 40 shares issue_question
     * with 6 and 17.
     */
    ISSUE_COMMUNICATE_VIDEO(37, R.string.issue_communicate, IssueCommnicateVideoFragment.class),
    CATCH_VIDEO(38,R.string.issue_communicate,CatchVideoFragment.class),
    PLAY_VIDEO(39,R.string.issue_communicate,PlayVideoFragment.class),
    ISSUE_VIDEO_QUESTION(40, R.string.issue_question, IssueQuestionVideoFragment.class),

    /**
     * The semicolon ends the constant list; a new page goes before it with the next unused id, 42,
     * so that values stay distinct.
     */
    ADS(41,R.string.no, AdsFragment.class);


    /**
     * These fields are not final, and the setters below change them for this constant everywhere
     * in the process.
     */
    private int value;
    private int title;
    private Class<?> clz;

    /**
     * Enum constructors are implicitly private and run once per constant when the enum class
     * initializes.
     */
    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    /**
     * Scans values(), a fresh array on each call, and returns the first page whose value equals
     * val; with 41 constants a miss costs 41 comparisons.
     */
    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage page : values()) {
            if (page.getValue() == val)
                return page;
        }
        // An unknown id such as 0 or 42 yields null, so callers must check the result before using
        // it.
        return null;
    }

    /**
     * The type is Class<?>, so nothing here requires the class to be a fragment.
     */
    public Class<?> getClz() {
        return clz;
    }

    /**
     * Returns a string resource id rather than text; a Context or Resources must resolve it.
     */
    public int getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    /**
     * Replaces the class for this constant for all callers, so every later getClz call sees the
     * new class.
     */
    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    /**
     * Changes the title resource for every later reader of this constant.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * A changed value can give two pages the same id, and getPageByValue then returns the one
     * declared first; the page also stops answering to its old id.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
