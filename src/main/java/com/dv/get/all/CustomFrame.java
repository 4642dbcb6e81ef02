/*
 * A FrameLayout that watches touches before its children do and, once a drag moves far enough
 * sideways, calls the swipe listener and takes over the gesture. The distance threshold is loaded
 * on the first touch down.
 */
package com.dv.get.all;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dv.get.AppHelper;
import com.dv.get.R;
import gesture.SwipeListener;

public class CustomFrame extends FrameLayout {


	private SwipeListener listener;
	public void setListener(SwipeListener l) { listener = l; }

	private int touchSlop;
	private float touchDownX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				touchDownX = event.getX();

				// A zero value means the threshold has not been loaded yet, so the resource is
				// read once and then cached.
				if (touchSlop == 0) touchSlop = AppHelper.getDimension(R.dimen.pref_height);

				return false;
			}
			case MotionEvent.ACTION_MOVE: {
				float dist = Math.abs(touchDownX - event.getX());

				// Only horizontal distance from the down point counts. Returning true makes the
				// gesture this view's, so its children stop getting it.
				if (dist > touchSlop) {
					if (listener != null) listener.onSwipe();

					return true;
				}

				return false;
			}
			default: { return false; }
		}
	}


	public CustomFrame(Context context, AttributeSet attrs) { super(context, attrs); }

	public CustomFrame(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }


}
