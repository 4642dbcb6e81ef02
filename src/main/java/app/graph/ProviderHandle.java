/*
 * Wraps one untyped target and exposes typed views of it. Each accessor casts target, so a caller
 * may use only the methods that match what was stored. The Activity/View constructor creates a
 * PopupMenu with a dismiss listener, and dismiss, show, getMenu, setOnItemClick and isShowing
 * operate on that menu. wrapSettings expects a converter target and returns a new handle over
 * WebSettingsBoundaryInterface, on which setForceDark works.
 */
package app.graph;

import android.app.Activity;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import popup.PopupMenuIcons;

import com.dv.get.all.custom.CustomGraph;
import com.dv.get.all.custom.CustomPalette;
import com.dv.get.all.custom.CustomShadow;

import ui.listeners.MenuDismissListener;
import ui.listeners.MenuItemClickListener;
import ui.listeners.MenuItemHandler;

import java.lang.reflect.Field;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class ProviderHandle {
	/**
	 * Its runtime type decides which accessors work; any other cast throws ClassCastException.
	 */
	private Object target;

	public ProviderHandle(Object paramObject) {
		target = paramObject;
	}

	public ProviderHandle(Activity Activity, View View) {
		target = new PopupMenu(Activity, View);
		((PopupMenu) target)
				.setOnDismissListener(new MenuDismissListener(this));
	}

	/**
	 * Clearing target makes isShowing return false and dismiss do nothing.
	 */
	public static void release(ProviderHandle xfer) {
		xfer.target = null;
	}

	/**
	 * Converts the given WebSettings through the converter held in target, so this handle must
	 * wrap a converter.
	 */
	public final ProviderHandle wrapSettings(WebSettings paramWebSettings) {
		return new ProviderHandle(
				(WebSettingsBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
						WebSettingsBoundaryInterface.class,
						((WebkitToCompatConverterBoundaryInterface) target)
								.convertSettings(paramWebSettings)));
	}

	public final void dismiss() {
		if ((PopupMenu) target != null) {
			((PopupMenu) target).dismiss();
		}
	}

	/**
	 * A null target passes through these casts as null; a target of another type throws
	 * ClassCastException.
	 */
	public final FrameLayout asFrameLayout() {
		return (FrameLayout) target;
	}

	public final RatingBar getRatingBar() {
		return (RatingBar) target;
	}

	public final CustomGraph asGraph() {
		return (CustomGraph) target;
	}

	public final CustomPalette asPalette() {
		return (CustomPalette) target;
	}

	public final CustomShadow asShadow() {
		return (CustomShadow) target;
	}

	public final StackTraceElement asStackTraceElement() {
		return (StackTraceElement) target;
	}

	public final void setOnItemClick(MenuItemHandler xfer) {
		((PopupMenu) target)
				.setOnMenuItemClickListener(new MenuItemClickListener(xfer));
	}

	public final Menu getMenu() {
		return ((PopupMenu) target).getMenu();
	}

	public final void setForceDark(int paramInt) {
		((WebSettingsBoundaryInterface) target).setForceDark(paramInt);
	}

	/**
	 * From API 29 the public setForceShowIcon is used. Earlier versions reach the private mPopup
	 * helper by reflection and call its setForceShowIcon(true). Any failure there is swallowed, so
	 * the menu still opens, only without icons.
	 */
	public final void show() {
		if (Build.VERSION.SDK_INT >= 29) {
			PopupMenuIcons.forceShowIcon((PopupMenu) target);
		} else {
			try {
				Field localField = ((PopupMenu) target).getClass()
						.getDeclaredField("mPopup");
				localField.setAccessible(true);
				Object localObject = localField
						.get((PopupMenu) target);
				Class.forName(localObject.getClass().getName())
						.getMethod("setForceShowIcon",
								new Class[] { Boolean.TYPE })
						.invoke(localObject, new Object[] { Boolean.valueOf(true) });
			} catch (Throwable localThrowable) {
			}
		}
        // Any exception from showing the menu is swallowed.
        try {
            ((PopupMenu) target).show();
        } catch ( Throwable e) {} 
	}

	/**
	 * Reports only whether a menu is held, not whether it is visible on screen.
	 */
	public final boolean isShowing() {
		return (PopupMenu) target != null;
	}
}
