/*
 * Produces the summary text of one preference, selected by the dispatch value fixed at
 * construction. Static Pref values are read on each getText call, so the text follows later
 * changes. Most numeric settings share one pattern: zero shows the s076 string, and any other
 * value shows the number, a space and a unit string. The remaining cases hand off to summary
 * helpers on Pref.
 */
package com.app.get;

import app.ui.Helpers;

/**
 * Builds the summary text shown under a preference; {@link #dispatch} selects
 * which preference it describes.
 */
public final class PrefSummary implements TextSupplier
{
	/**
	 * Screen that supplies strings and is passed to each helper.
	 */
	public final Pref pref;
	/**
	 * Case selector for getText; 20, 22 to 26 and any other unlisted value reach the default
	 * vibrate-on-error summary.
	 */
	public final int dispatch;

	public PrefSummary(Pref pref, int d)
	{
		dispatch = d;
		this.pref = pref;
	}

	@Override
	public final String getText()
	{
		int useIdx = dispatch;

		Pref pp = pref;

		switch (useIdx)
		{
			case 0:
				// The stored rate is shown divided by 10, e.g. 25 reads 2.5.
				return Pref.torrentUploadRate == 0
					? pp.getString(R.string.s076)
					: (Helpers.newBuilder(pp)).append(Pref.torrentUploadRate / 10.0f).append("").toString();
			case 1:
				return Pref.torrentUploadTime == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.torrentUploadTime, " ", pp, R.string.s730);
			case 2:
				return Pref.getY3Label(pp);
			case 3:
				return Pref.getZ3Label(pp);
			case 4:
				return Pref.getCustomSummary(pp);
			case 5:
				String folder = Pref.defaultFolder;
				// Case 5 has no zero case: a width equal to the display width reads MAX, and any
				// other width, zero included, uses the value-and-unit form.
				return Pref.topwWidth == Pref.getDisplayWidth()
					? "MAX"
					: Helpers.appendValueAndUnit(new StringBuilder(), Pref.topwWidth, " ", pp, R.string.s317);
			case 6:
				String folderName = Pref.defaultFolder;
				// Height always uses the value-and-unit form, with no zero case.
				return Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.topwHeight, " ", pp, R.string.s317);
			case 7:
				return Pref.topwSize == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.topwSize, " ", pp, R.string.s317);
			case 8:
				return Pref.topWindowX == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.topWindowX, " ", pp, R.string.s317);
			case 9:
				return Pref.topWindowY == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.topWindowY, " ", pp, R.string.s317);
			case 10:
				return Pref.getBackgroundSummary(pp);
			case 11:
				return Pref.getToolbarColorHex(pp);
			case 12:
				return Pref.getSecondaryColorSummary(pp);
			case 13:
				return Pref.getColorSummary(pp);
			case 14:
				return Pref.getNetworkSummary(pp);
			case 15:
				return Pref.getAccentColorHex(pp);
			case 16:
				return Pref.getProgressColorSummary(pp);
			case 17:
				return Pref.getHighlightColorHex(pp);
			case 18:
				return Pref.getAccentDarkSummary(pp);
			case 19:
				return Pref.getSecondarySummary(pp);
			case 21:
				// Puts the s1031 string and a space before the level and its unit.
				return Pref.browseHostLevel == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(new StringBuilder().append(pp.getString(R.string.s1031)).append(" "), Pref.browseHostLevel, " ", pp, R.string.s1032);
			case 27:
				return Pref.vibrateAdd == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.vibrateAdd, " ", pp, R.string.s243);
			case 28:
				return Pref.vibrateFull == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.vibrateFull, " ", pp, R.string.s243);
			// Unlisted dispatch values end here and describe the vibrate-on-error setting.
			default:
				return Pref.vibrateError == 0
					? pp.getString(R.string.s076)
					: Helpers.appendValueAndUnit(Helpers.newBuilder(pp), Pref.vibrateError, " ", pp, R.string.s243);
		}
	}
}
