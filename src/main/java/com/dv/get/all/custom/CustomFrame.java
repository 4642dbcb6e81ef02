/*
 * Intercepts touches before its children see them and, once a drag has moved horizontally further
 * than a threshold from where the finger went down, runs the registered callback and claims the
 * gesture. The threshold comes from R.dimen.pref_height on the first ACTION_DOWN and is then
 * cached; vertical movement is ignored.
 */
package com.dv.get.all.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.app.get.R;

import app.ui.AppUtils;

import app.callback.Callback;

public class CustomFrame extends FrameLayout {
	private float touchStartX;
	private int swipeThreshold;
	private Callback listener;


	public CustomFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public CustomFrame(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}


	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN : {
				touchStartX = event.getX();
				if(swipeThreshold == 0) {
					swipeThreshold = AppUtils.getDimension(R.dimen.pref_height);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE : {
				if(Math.abs(touchStartX - event.getX()) > swipeThreshold) {
					if(listener != null) {
						listener.run();
					}
					// Returning true makes the framework cancel the gesture for the children and
					// send its remaining events to this view's onTouchEvent.
					return true;
				}
				break;
			}
		}
		return false;
	}


	public void setListener(Callback listener) {
		this.listener = listener;
	}
}
