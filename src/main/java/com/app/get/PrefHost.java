/*
 * Serves Pref in two ways, chosen by the constructor. The four-argument form builds a dialog of
 * six check boxes, one per improve flag, whose OK button shows the summed counts of the checked
 * flags; each setFlag method stores a flag and redoes that sum. The one-argument form builds
 * settings rows: addIconSummary creates a section row and makes its host Pref.defaultPref, and the
 * divider, next and line helpers then add rows under that section. Each host keeps only the row it
 * created last, and the setters and getScreen act on that row.
 */
package com.app.get;

import android.content.Context;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.binding.DialogBinding;
import app.binding.PrefCheckBinding;
import app.rows.Counter;
import app.ui.ActionTask;
import app.ui.AppUtils;

final class PrefHost
{
	final Pref pref;
	private Counter[] deps;
	private DialogBinding dialogbind;

	public PrefHost(Pref ctx, int descRes, ActionTask act, Counter[] cnt)
	{
		final PrefHost root=this;
		pref = ctx;
		// Without a live activity nothing is built, and the binding and deps stay null.
		if (ctx.activity != null && !ctx.activity.isFinishing())
		{
			// DIALOG
			dialogbind = DialogBinding.inflate(ctx.inflater);
			// deps must be set before updateCount below, which reads all six counters, so cnt
			// needs at least six entries.
			deps = cnt;
			
			dialogbind.title.setText(descRes);
			AppUtils.setButtonText((Button) dialogbind.cancel, R.string.s017, true);
			AppUtils.setButtonText((Button) dialogbind.okay, R.string.s016, true);

			((Button) dialogbind.cancel).setOnClickListener(new ClickAction(root, 7));
			
			((Button) dialogbind.okay).setOnClickListener(new ActionClickListener2(root, act, 1));
			
			// INNER CHECKLIST
			PrefCheckBinding ingroup = PrefCheckBinding.inflate(ctx.inflater);
			// The six boxes match the counters and the improve flags by index.
			CheckBox[] grp = AppUtils.addCheckBoxes(ctx.inflater, (LinearLayout) ingroup.checkList, 6, false);
			
			// Sets the OK label and its enabled state from the flags already stored, before any
			// box is bound.
			updateCount();
			
			bindCheckBox(grp[0], R.string.s027, cnt[0].getCount(), Pref.improveFlag1, new CheckChangeHandler(this, 0));
			
			bindCheckBox(grp[1], R.string.s028, cnt[1].getCount(), Pref.improveFlag2, new CheckChangeHandler(this, 1));
			
			bindCheckBox(grp[2], R.string.s156, cnt[2].getCount(), Pref.improveFlag3, new CheckChangeHandler(this, 2));
			
			bindCheckBox(grp[3], R.string.s157, cnt[3].getCount(), Pref.improveFlag4, new CheckChangeHandler(this, 3));
			
			bindCheckBox(grp[4], R.string.s672, cnt[4].getCount(), Pref.improveFlag5, new CheckChangeHandler(this, 4));
			
			bindCheckBox(grp[5], R.string.s705, cnt[5].getCount(),  Pref.improveFlag6, new CheckChangeHandler(this, 5));
			
			// The scrolled check list becomes the dialog body. With setCancelable(false) the back
			// key cannot close the dialog, so only its buttons end it.
			ctx.dialog = AppUtils.buildDialog(ctx.activity, dialogbind, ingroup.asScrollView());
			ctx.dialog.setCancelable(false);
		}
	}
	
	/**
	 * Adds up the counts of the counters whose flags are on. With flags 1 and 3 on and counts 4
	 * and 2, the OK label becomes the s016 text plus " • 6". A total of 0 drops the suffix and
	 * disables OK. Pref's two color rows are refreshed as well.
	 */
	private void updateCount()
	{
		int totalCount = 0;
	    
		totalCount += Pref.improveFlag1 ? deps[0].getCount() : 0;
		totalCount += Pref.improveFlag2 ? deps[1].getCount() : 0;
		totalCount += Pref.improveFlag3 ? deps[2].getCount() : 0;
		totalCount += Pref.improveFlag4 ? deps[3].getCount() : 0;
		totalCount += Pref.improveFlag5 ? deps[4].getCount() : 0;
		totalCount += Pref.improveFlag6 ? deps[5].getCount() : 0;
		
	    // Update the okay button text
		((Button) dialogbind.okay).setText(
				AppUtils.getString(R.string.s016) +
					(totalCount == 0 ? "" : (" • " + totalCount)));

	    AppUtils.setButtonEnabled((Button) dialogbind.okay, totalCount != 0);
	    pref.colorMainPref.refresh();
		pref.colorToolbarPref.refresh();
	}
	
	/**
	 * The count suffix appears only when it is not zero. The box is checked before the listener is
	 * attached, so restoring the stored state does not run the handler.
	 */
	private static void bindCheckBox(CheckBox c, int titleRes, int count, boolean isChecked, CheckChangeHandler listener)
	{
		c.setText(AppUtils.getString(titleRes) +
				(count == 0 ? "" : (" • " + count)));
		c.setChecked(isChecked);
		c.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * The row-building form, with no dialog, binding or deps.
	 */
	public PrefHost(Pref ctx)
	{
		pref = ctx;
		context=ctx.activity;
	}
	/**
	 * The activity, cast to Context each time a row screen is created.
	 */
	private Object context;
	/**
	 * The row this host made last. Every add replaces it, and the setters below act on it.
	 */
	private Object screen;

	/**
	 * Each setFlag method sets the flag in Pref, stores it under its IMPR_FLAG key and recounts
	 * the OK button. It needs a host built by the dialog constructor, because updateCount reads
	 * deps and the binding.
	 */
	public static void setFlag6(PrefHost s, boolean z)
	{
		Pref.improveFlag6 = z;
		AppUtils.putBoolean("IMPR_FLAG6", Pref.improveFlag6);

		s.updateCount();
	}
	
	public static void setFlag5(PrefHost s, boolean z)
	{
		Pref.improveFlag5 = z;
		AppUtils.putBoolean("IMPR_FLAG5", Pref.improveFlag5);

		s.updateCount();
	}
	
	public static void setFlag4(PrefHost s, boolean z)
	{
		Pref.improveFlag4 = z;
		AppUtils.putBoolean("IMPR_FLAG4", Pref.improveFlag4);

		s.updateCount();
	}
	
	public static void setFlag3(PrefHost s, boolean z)
	{
		Pref.improveFlag3 = z;
		AppUtils.putBoolean("IMPR_FLAG3", Pref.improveFlag3);

		s.updateCount();
	}
	
	public static void setFlag2(PrefHost s, boolean z)
	{
		Pref.improveFlag2 = z;
		AppUtils.putBoolean("IMPR_FLAG2", Pref.improveFlag2);

		s.updateCount();
	}
	
	public static void setFlag1(PrefHost s, boolean z)
	{
		Pref.improveFlag1 = z;
		AppUtils.putBoolean("IMPR_FLAG1", Pref.improveFlag1);

		s.updateCount();
	}
	

	/**
	 * Creates a section row under category and makes this host Pref.defaultPref. It must run
	 * before the rows meant to sit inside that section are added.
	 */
	static void addIconSummary(PrefHost s, PreferenceScreen category, int titleRes, int fallbackIconRes, int iconRes, int colorRes, int[] names)
	{
		Pref ctx=s.pref;
		s.screen = ctx.getPreferenceManager().createPreferenceScreen((Context) s.context);
		((PreferenceScreen) s.screen).setLayoutResource(R.layout.pref_icon);
		((PreferenceScreen) s.screen).setTitle(titleRes);
		try
		{
		    // The icon is iconRes drawn over a plain colorRes background. If AdaptiveIconDrawable
		    // is unavailable (it exists from API level 26) or building it throws, the fallback
		    // icon tinted with colorRes is used instead.
		    Drawable iconLeft = new AdaptiveIconDrawable(
		            new ColorDrawable(ctx.getResources().getColor(colorRes)), // background
		            ctx.getResources().getDrawable(iconRes) // foreground
		    ).getCurrent();
		    
		    ((PreferenceScreen) s.screen).setIcon(iconLeft);
		}
		catch (Throwable t)
		{
			((PreferenceScreen) s.screen).setIcon(fallbackIconRes);
			AppUtils.tintIcon((PreferenceScreen) s.screen, colorRes);
		}
		final StringBuilder builder = new StringBuilder();
		
		for (int resId : names)
		{
			builder.append(AppUtils.getString(resId));
			builder.append("  •  ");
		}
		// Cuts off the last separator: titles A and B give "A  •  B  •  " and then "A  •  B".
		// names must not be empty, or the start index would be negative and delete would throw.
		builder.delete(builder.length() - "  •  ".length(),
				builder.length());
		((PreferenceScreen) s.screen).setSummary(builder);
		
		category.addPreference(((PreferenceScreen) s.screen));
		
		// From now on, addDivider, the next and line helpers, and PrefChoices built through
		// defaultPref all add their rows under this screen.
		ctx.defaultPref = s;
		
	}
	
	/**
	 * Adds a divider row, disabled and not selectable, under the current section, and it becomes
	 * this host's row.
	 */
	static void addDivider(PrefHost s)
	{
		Pref ctx = s.pref;
		PrefHost root = ctx.defaultPref;
		s.screen=ctx.getPreferenceManager().createPreferenceScreen((Context) s.context);
		((PreferenceScreen) s.screen).setLayoutResource(R.layout.pref_divi);
		((PreferenceScreen) s.screen).setSelectable(false);
		((PreferenceScreen) s.screen).setEnabled(false);
		
		((PreferenceScreen) root.screen).addPreference(((PreferenceScreen) s.screen));
	}
	
	/**
	 * Both next helpers add a pref_next row titled by text or by a string resource. Both line
	 * helpers do the same with a pref_line row.
	 */
	static void addNextText(PrefHost s, String titleString)
	{
		PrefHost root = s.pref.defaultPref;
		s.addNextRow(root, titleString);
	}
	
	static void addNextRes(PrefHost s, int titleRes)
	{
		PrefHost root = s.pref.defaultPref;
		s.addNextRow(root, AppUtils.getString(titleRes));
	}
	
	static void addLineRes(PrefHost s, int titleRes)
	{
		PrefHost root = s.pref.defaultPref;
		s.addLineRow(root, AppUtils.getString(titleRes));
	}

	static void addLineText(PrefHost s, String text)
	{
		PrefHost root = s.pref.defaultPref;
		s.addLineRow(root, text);
	}
	
	/**
	 * Replaces this host's screen, so later setters on this host reach the new row.
	 */
	private void addNextRow(PrefHost root, String titleText)
	{
	    screen=pref.getPreferenceManager().createPreferenceScreen((Context) context);
	    ((PreferenceScreen) screen).setLayoutResource(R.layout.pref_next);
	    ((PreferenceScreen) screen).setTitle(titleText);
	    ((PreferenceScreen) root.screen).addPreference(((PreferenceScreen) screen));
	}
	
    private void addLineRow(PrefHost root, String titleText)
    {
        screen=pref.getPreferenceManager().createPreferenceScreen((Context) context);
        ((PreferenceScreen) screen).setLayoutResource(R.layout.pref_line);
        ((PreferenceScreen) screen).setTitle(titleText);
        ((PreferenceScreen) root.screen).addPreference(((PreferenceScreen) screen));
    }
	
	/**
	 * Acts on the last row this host created, so a row must have been added first.
	 */
	public final void setClickListener(PrefSummary d)
	{
		((PreferenceScreen) screen).setOnPreferenceClickListener(new PrefClickListener(d));
	}
	
	public final void setCategoryFlag(boolean v)
	{
		((PreferenceScreen) screen).setEnabled(v);
	}
	
	/**
	 * For a section host, this is the screen its child rows go under, as PrefChoices.build uses
	 * it.
	 */
	public final PreferenceScreen getScreen()
	{
		return (PreferenceScreen) screen;
	}
	
	public final void removeItem(Preference d)
	{
		((PreferenceScreen) screen).removePreference(d);
	}
	
	public final void setTitleRes(int v)
	{
		((PreferenceScreen) screen).setTitle(v);
	}
	
	public final void setTitleText(String v)
	{
		((PreferenceScreen) screen).setTitle(v);
	}

	/**
	 * Hands the row to Pref.bindDependency under the CATS_FLAG key.
	 */
	public final void attachCats()
	{
		PreferenceScreen ps = (PreferenceScreen) screen;
		
		Pref.bindDependency(pref, ps, "CATS_FLAG");
	}
}
