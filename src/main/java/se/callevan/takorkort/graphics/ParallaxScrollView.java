/*
 * Shifts the first few children of the scroll view's single child by a fraction of the vertical
 * scroll offset, and can scale them too. The two constructors that take attributes read the ratios
 * and the child count from XML; the one-argument constructor keeps the field defaults.
 * onFinishInflate collects the children once after inflation, and onScrollChanged moves each
 * collected child on every scroll.
 */
package se.callevan.takorkort.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.more.AttrIds;
import app.core.common.parallax.ParallaxItem;

import java.util.ArrayList;

import se.callevan.hp.gratis.R;

/**
 * ScrollView with parallax effect.
 */
public class ParallaxScrollView extends ScrollView {

	// Maximum number of children that get the parallax effect
	public int maxParallaxChildren = 1;



	public ArrayList<ParallaxItem> parallaxChildren = new ArrayList<>();

	public float parallaxRatio = 1.9f;

	/**
	 * -1 turns scaling off in onScrollChanged; any other value is the scale factor for the first
	 * child.
	 */
	public float parallaxScale = -1;

	// Multiplies the scroll ratio for each following child
	public float parallaxStep = 1.9f;

	public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public class ParallaxChild extends ParallaxItem {
		public ParallaxChild(View view) {
			super(view);
		}
	}

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public ParallaxScrollView(Context context) {
		super(context);
	}

	public void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.parallaxScrollView);
		parallaxRatio = typedArray.getFloat(R.styleable.ParallaxScroll_parallax_factor, 1.9f);
		parallaxScale = typedArray.getFloat(R.styleable.ParallaxScroll_alpha_factor, -1);
		parallaxStep = typedArray.getFloat(R.styleable.ParallaxScroll_inner_parallax_factor, 1.9f);
		maxParallaxChildren = typedArray.getInt(R.styleable.ParallaxScroll_parallax_views_num, 1);
		typedArray.recycle();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// Only a ViewGroup in the first position is searched; otherwise no child gets the effect.
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			final ViewGroup rootViewGroup = (ViewGroup) getChildAt(0);
			// Example: with maxParallaxChildren 1 and four children in the layout, only the first
			// child is collected.
			final int numChildrenToParallax = Math.min(maxParallaxChildren, rootViewGroup.getChildCount());

			for (int i = 0; i < numChildrenToParallax; i++) {
				ParallaxChild parallaxView = new ParallaxChild(rootViewGroup.getChildAt(i));
				parallaxChildren.add(parallaxView);
			}
		}
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);

		// Each child divides y by a ratio that grows by parallaxStep. With the defaults and y 380,
		// the first child moves 200 and the second about 105.
		float scaleRatio = parallaxRatio;
		float currentScale = this.parallaxScale;
		for (ParallaxItem child : parallaxChildren) {
			child.setOffset(y / scaleRatio);
			scaleRatio *= parallaxStep;

			if (currentScale != -1) {
				// With factor 2 and y 100, the first child gets 100 / 200 = 0.5; currentScale then
				// becomes 1, so the next child gets 1.
				child.setScale((y <= 0) ? 1 : (100 / (y * currentScale)));
				currentScale /= this.parallaxScale;
			}

			child.apply();
		}
	}
}
