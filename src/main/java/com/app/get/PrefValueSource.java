/*
 * Exposes one Pref value, picked by the index w, through three interfaces: getCount returns an int
 * setting, getText a string setting, and call a boolean flag. Each switch has a fallback, so an
 * index not listed in a switch returns that switch's default field instead of failing.
 */
package com.app.get;

import app.rows.Counter;

public final class PrefValueSource implements PrefCondition, Counter, TextSupplier 
{
	public final int w;
	
	@Override
	public int getCount() 
	{
		switch (w)
		{
			case 8: return Pref.screenDimCap;
			case 7: return Pref.noteImportanceD;
			case 15: return Pref.tileFirst;
			case 9: return Pref.downloadAdd;
		}
		// Any w other than 7, 8, 9 or 15 yields tileSecond.
		return Pref.tileSecond;
	}

	@Override
	public String getText() 
	{
		switch (w)
		{
			case 24: return Pref.archiveName;
			case 25: return Pref.archiveTypeTag;
			case 26: return Pref.catProgramName;
			case 27: return Pref.programTypeTag;
			case 28: return Pref.catVideoName;
		}
		// Indices 24 to 28 map to names and type tags; any other index yields videoTypeTag.
		return Pref.videoTypeTag;
	}
	
	@Override
	public boolean call() 
	{
		switch (w)
		{
			case 10: return Pref.downloadNext1;
			case 11: return Pref.downloadNext6;
			case 12: return Pref.downloadNext2;
			case 13: return Pref.downloadNext3;
			case 14: return Pref.dataLoadFlag;
			case 19: return Pref.videoCategoryFlag;
			case 1: return Pref.noteWindowOption1;
			case 5: return Pref.noteWindowOption5;
			case 6: return Pref.noteWindowOption6;
			case 2: return Pref.noteWindowOption3;
			case 3: return Pref.noteWindowOption4;
			case 18: return Pref.programCategoryFlag;
			case 22: return Pref.textCategoryFlag;
			case 4: return Pref.noteWindowOption2;
			case 20: return Pref.musicCategoryFlag;
			case 17: return Pref.archiveCategoryFlag;
			case 21: return Pref.imageCategoryFlag;
			case 0: return Pref.showExitAction;
		}
		// Indices not listed above, such as 16 or 23, fall back to otherCategoryFlag.
		return Pref.otherCategoryFlag;
	}

	public PrefValueSource(int w)
	{
		this.w = w;
	}
}
