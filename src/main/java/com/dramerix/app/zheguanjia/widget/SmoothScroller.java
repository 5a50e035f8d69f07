/*
 * A Scroller that ignores the duration it is asked for and always animates over mDuration, 1200
 * ms, so swapping it into a ViewPager slows page changes.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class SmoothScroller extends Scroller {
	private int mDuration = 1200;

	public SmoothScroller(Context c) {
		super(c);
	}

	public SmoothScroller(Context c, Interpolator interpolator) {
		super(c, interpolator);
	}

	/**
	 * Replaces ViewPager's private mScroller field by reflection; if the field is missing or
	 * inaccessible, the stack trace is printed and the pager keeps its own scroller.
	 */
	public void bingViewPager(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The caller's duration is discarded in favour of mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
		
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Calls without a duration also get mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
		
	}

}
