/*
 * Attaches to a FloatingActionButton in a CoordinatorLayout and claims every nested scroll, hiding
 * the button on downward scroll and showing it on upward scroll when the Pref flag is on and
 * nothing is selected.
 */
package com.dv.get.all;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dv.get.Main;
import com.dv.get.Pref;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton.Behavior;

public class CustomBehavior extends Behavior {

    public CustomBehavior() {
		super();
	}

    /**
     * Used when the behavior is declared in a layout; the context and attributes are ignored.
     */
    public CustomBehavior(Context context, AttributeSet attributeSet) {
        super();
    }

    public boolean shouldHandleScroll() {
        return true;
    }

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout pCoordinatorLayout, @NonNull View pChild,
			@NonNull View pDirectTargetChild, @NonNull View pTarget, int pNestedScrollAxes, int pType) {
		FloatingActionButton child = (FloatingActionButton) pChild;
		// Always true, so scrolls on every axis and of every type reach onNestedScroll.
		return shouldHandleScroll();
	}

	@Override
	public void onNestedScroll(@NonNull CoordinatorLayout pCoordinatorLayout, @NonNull View pChild, @NonNull View pTarget,
			int pDxConsumed, int pDyConsumed, int pDxUnconsumed, int pDyUnconsumed, int pType) {
		final FloatingActionButton child = (FloatingActionButton) pChild;

		// q() runs only for finger-driven scrolls, not for fling momentum.
		if (pType == ViewCompat.TYPE_TOUCH) {
			q();
		}

		// Hide the button while scrolling down, show it again while scrolling up
		if (Pref.hideFabOnScroll) {
			// A null or non-empty selection leaves the button as it is.
			if (Main.selectedItems == null || Main.selectedItems.size() != 0) {
				return;
			}
			// Checking the visibility first keeps each scroll step from repeating a hide or show.
			if (pDyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
				child.hide(new HideCallback(this));
			} else if (pDyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
				child.show();
			}
		}
	}
}
