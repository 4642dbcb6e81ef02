/*
 * Holds two styleable attribute arrays, with a named index constant for each position in them.
 * Each constant gives its attribute's place in the array, for example CustomShadow_myShadowTop is
 * 3, the fourth entry.
 */
package app.ui;

/****
 * Styleable attribute arrays and their indices
 ***/
public final class CustomStyleable {
    public static final int CustomShadow_myShadowTop = 3;
    public static final int CustomShadow_myShadowRight = 2;
    public static final int CustomShadow_myShadowLeft = 1;
    public static final int CustomShadow_myShadowBottom = 0;
    /**
     * The index constants point into this array, so reordering its entries breaks every lookup by
     * index.
     */
    public static final int[] CustomShadow = { 
			2130771972,
			2130771973,
			2130771974,
			2130771975 };
    
    public static final int CustomTheme_myDisable = 1;
    public static final int CustomTheme_myDivider = 2;
    public static final int CustomTheme_myDialog = 0;
    public static final int CustomTheme_mySelect = 3;
    public static final int[] CustomTheme = {
			2130771968,
			2130771969,
			2130771970,
			2130771971 };
	}
