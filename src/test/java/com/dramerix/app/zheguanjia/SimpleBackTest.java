/*
 * Tests that SimpleBackActivity shows the page named in its intent. A page opened through UIHelper
 * with a Bundle displays its title and the argument's text. An intent with an unknown page value,
 * or with no page value at all, makes the activity finish during setup.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertTrue;

/** The page host: a SimpleBackPage opens under its title with its arguments; anything else closes it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleBackTest {

    @Test
    public void pageOpensUnderItsTitleWithItsArguments() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("testkey", "页面参数");
        // The Bundle is passed along with the page; its value must reach the page's views for
        // texts to find it.
        UIHelper.showSimpleBack(from, SimpleBackPage.TESTPAGE, args);
        Activity page = openStarted(from);
        assertTrue(texts(page).containsAll(Arrays.asList("测试", "页面参数")));
    }

    @Test
    public void unknownOrMissingPageClosesTheHost() {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class);
        // 99 is used here as a page value outside the known pages.
        unknown.putExtra("BUNDLE_KEY_PAGE", 99);
        assertTrue(Robolectric.buildActivity(SimpleBackActivity.class, unknown).setup().get().isFinishing());
        // No page extra at all.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class);
        assertTrue(Robolectric.buildActivity(SimpleBackActivity.class, none).setup().get().isFinishing());
    }
}
