/*
 * Keeps a ParallaxHelper, built from the view's attributes in each constructor, as the list's
 * registered scroll listener. Listeners set later are handed to the helper and do not replace it.
 */
package se.callevan.takorkort.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import app.core.common.parallax.ParallaxHelper;

/**
 * ListView with parallax effect.
 */
public class ParallaxListView extends ListView {

	public ParallaxHelper parallaxHelper;

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parallaxHelper = new ParallaxHelper(context, attrs, this);
		// Calls super directly, because the override below would only store the helper inside
		// itself instead of registering it.
		super.setOnScrollListener(parallaxHelper);
	}


	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parallaxHelper = new ParallaxHelper(context, attrs, this);
		super.setOnScrollListener(parallaxHelper);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		// The list keeps the helper as its listener; the given listener only replaces the helper's
		// field.
		parallaxHelper.scrollListener = scrollListener;
	}
}
