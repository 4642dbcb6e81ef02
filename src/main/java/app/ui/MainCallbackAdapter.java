/*
 * Lets one object serve Main as both a text supplier and an action, with the mode choosing which
 * Main method each call reaches. getText returns one of several count strings. perform applies a
 * date filter, a sort or the all-types filter.
 */
package app.ui;

import app.rows.Action;
import com.app.get.TextSupplier;
import com.app.get.Main;

/***
 * Main activity common callbacks implementation for Interface Type based lambda
 ***/
public final class MainCallbackAdapter implements TextSupplier, Action {
	public final Main main;
	/**
	 * The mode is fixed at construction, so an instance always gives the same text source and runs
	 * the same action.
	 */
	public final int mode;
	
	public MainCallbackAdapter(Main main, int tag) {
		mode = tag; this.main = main;
	}
	
	@Override
	public String getText() {
		String result = "";
		// Unlisted modes, including every action mode, return getAllTypesCount.
		switch(mode) {
			// By mode number, each date count sits just above its filter, for example 3 runs
			// filterDateDay and 4 returns getDayCount. Mode 0 is the exception: it returns
			// getSeedingCount, while mode 1 filters all dates.
			case 0: result = Main.getSeedingCount(main); break;
			case 2: result = Main.getAllDatesCount(main); break;
			case 4: result = Main.getDayCount(main); break;
			case 6: result = Main.getTwoDayCount(main); break;
			case 8: result = Main.getWeekCount(main); break;
			case 10: result = Main.getMonthCount(main); break;
			case 12: result = Main.getYearCount(main); break;
			default: result = Main.getAllTypesCount(main);
		}
		return result;
	}
	
	@Override
	public void perform() {
		// Even modes up to 12 are text modes. Here they and any value above 22 run sortByTypeUp.
		switch(mode) {
			case 1: Main.filterDateAll(main); break;
			case 3: Main.filterDateDay(main); break;
			case 5: Main.filterDateTwoDays(main); break;
			case 7: Main.filterDateWeek(main); break;
			case 9: Main.filterDateMonth(main); break;
			case 11: Main.filterDateYear(main); break;
			// Modes 13 to 22 are all sorts except 19, which clears the type filter through
			// filterTypeAll.
			case 13: Main.sortDefault(main); break;
			case 14: Main.sortByTimeUp(main); break;
			case 15: Main.sortBySizeDown(main); break;
			case 16: Main.sortBySizeUp(main); break;
			case 17: Main.sortByNameDown(main); break;
			case 18: Main.sortByNameUp(main); break;
			case 19: Main.filterTypeAll(main); break;
			case 20: Main.sortByDateDown(main); break;
			case 21: Main.sortByDateUp(main); break;
			case 22: Main.sortByTypeDown(main); break;
			default: Main.sortByTypeUp(main);
		}
	}
}
