/*
 * Produces the summary line for one preference row, picked by the kind fixed at construction, from
 * static values held on Pref. getText reads those values on every call, so the text follows any
 * change to them without a new object being built. Kinds 0 to 5 show a fixed string when the value
 * is zero or empty, and otherwise join the value with label or unit strings. Kinds 7 to 20 hand
 * off to a Pref helper, which gets the Pref instance for string lookup.
 */
package com.app.get;

import app.ui.AppUtils;

public final class PrefSummary2 implements TextSupplier {

    public final int kind;
    public final Pref pref;

    public PrefSummary2(Pref pref, int kind) {
        this.kind = kind;
        this.pref = pref;
    }

    @Override
    public final String getText() {
        // Any kind outside 0 to 20, negatives included, falls through to the speed-limit label in
        // default.
        switch (kind) {
            case 0:
                // Example: a vibrateFinish of 3 yields "3 " followed by the s243 string, while 0
                // yields s076 alone.
                return Pref.vibrateFinish == 0 ? pref.getString(R.string.s076) :
                        Pref.vibrateFinish + " " + pref.getString(R.string.s243);
            case 1:
                // The count is the number of pieces AppUtils.split returns for the
                // newline-separated tracker text; an empty string short-circuits to s076 before
                // any split.
                return Pref.torrentTrackers.length() == 0 ? pref.getString(R.string.s076) :
                        (AppUtils.split(Pref.torrentTrackers, "\n", true).length + " " +
                                pref.getString(R.string.s946));
            case 2:
                return Pref.serviceStop == 0 ? pref.getString(R.string.s267) :
                        pref.getString(R.string.s267) +
                                " " + Pref.serviceStop + " " +
                                pref.getString(R.string.s730);
            case 3:
                return Pref.largeLimit == 0 ? pref.getString(R.string.s731) :
                        (pref.getString(R.string.s732) + " " + Pref.largeLimit + "MB");
            case 4:
                return Pref.powerStopTime == 0 ? pref.getString(R.string.s295) :
                        (pref.getString(R.string.s296) + " " + Pref.powerStopTime + "%");
            case 5:
                return Pref.bufferSize == 0 ? pref.getString(R.string.s076) :
                        (pref.getString(R.string.s811) + " " + Pref.bufferSize + " " +
                                pref.getString(R.string.s812));
            case 6:
                // The only one of the first seven kinds with no zero case, so 0 is shown as a
                // number like any other value.
                return Pref.torrentUploadMax + " " + pref.getString(R.string.s964);
            case 7:
                return Pref.getLimitSummary(pref);
            case 8:
                return Pref.getRetrySummary(pref);
            case 9:
                return Pref.getPortSummary(pref);
            case 10:
                return Pref.getMinSizeSummary(pref);
            case 11:
                return Pref.getHintSummary(pref);
            case 12:
                return Pref.getOtherSizeText(pref);
            case 13:
                return Pref.getThreadSummary(pref);
            case 14:
                return Pref.getSeedLimitLabel(pref);
            case 15:
                return Pref.getMaxSizeSummary(pref);
            case 16:
                return Pref.getTimeoutSummary(pref);
            case 17:
                return Pref.getLimitLabel(pref);
            case 18:
                return Pref.getProxySummary(pref);
            case 19:
                return Pref.getSizeText(pref);
            case 20:
                return Pref.getOptionSummary(pref);
            default:
                return Pref.getSpeedLimitLabel(pref);
        }
    }
}
