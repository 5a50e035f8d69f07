package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in backend, launches AppStart under Robolectric and
 * follows the screens it opens until the app settles, paging through the guide as a new user does;
 * then prints the screen reached and its texts, and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.freshServer();
        Activity current = Robolectric.buildActivity(AppStart.class).setup().get();
        for (int step = 0; step < 10; step++) {
            AppTestSupport.settle(Duration.ofSeconds(2));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && current instanceof AppGuide) {
                ViewPager pager = current.findViewById(R.id.guide_view_pager);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                continue;
            }
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                // The system's own screen, e.g. the permission request: the app stays where it is.
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        AppTestSupport.settle(Duration.ofSeconds(1));
        System.out.println("Activity: " + current.getClass().getName());
        for (String text : AppTestSupport.texts(current)) {
            System.out.println("  " + text);
        }
        View root = current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start-screen.png");
    }
}
