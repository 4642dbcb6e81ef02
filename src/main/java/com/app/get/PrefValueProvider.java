/*
 * Exposes static Pref fields through three interfaces, choosing the field by the mode fixed at
 * construction. call() returns a boolean setting, getCount() an int and getText() a string. Any
 * mode that a switch does not list falls to that switch's default field.
 */
package com.app.get;

import app.rows.Counter;

public final class PrefValueProvider
        implements TextSupplier,
        PrefCondition,
        Counter {
    public final int mode;

    public PrefValueProvider(int n) {
        this.mode = n;
    }

    @Override
    public final boolean call() {
        return switch (this.mode) {
            // Modes 0..8 and 15..20, negative modes and modes above 28 all return Pref.statProc.
            case 9 -> Pref.topWindowOption1;
            case 10 -> Pref.topWindowOption3;
            case 11 -> Pref.topWindowOption4;
            case 12 -> Pref.topWindowOption2;
            case 13 -> Pref.topWindowOption5;
            case 14 -> Pref.topWindowOption6;
            case 21 -> Pref.lowerUnits;
            case 22 -> Pref.colorWize2;
            case 23 -> Pref.lowercaseBits;
            case 24 -> Pref.colorWize4;
            case 25 -> Pref.colorWini1;
            case 26 -> Pref.colorWini2;
            case 27 -> Pref.smoothSpeed;
            case 28 -> Pref.colorWini4;
            default -> Pref.statProc;
        };
    }

    @Override
    public final int getCount() {
        return switch (this.mode) {
            // Only modes 16 and 17 select a window dimension; every other mode returns themeMode.
            default -> Pref.themeMode;
            case 16 -> Pref.topWindowHorizontal;
            case 17 -> Pref.topWindowVertical;
        };
    }

    @Override
    public final String getText() {
        return switch (this.mode) {
            case 1 -> Pref.musicTypeTag;
            case 0 -> Pref.catMusicName;
            case 3 -> Pref.imageTypeTag;
            case 2 -> Pref.catImageName;
            case 5 -> Pref.textTypeTag;
            case 4 -> Pref.catTextName;
            case 7 -> Pref.scheduleStart;
            case 6 -> Pref.catOtherName;
            case 15 -> {
                String url = Pref.defaultFolder;
                // Numeric settings are converted to text here; a window alpha of 80 yields "80%".
                yield Pref.topWindowAlpha + "%";
            }
            case 19 -> {
                String url = Pref.defaultFolder;
                yield String.valueOf(Pref.torrentMaxConnect);
            }
            case 8 -> Pref.scheduleStop;
            // The default covers every mode outside 0..8, 15 and 19, returning the per-torrent
            // connection limit.
            default -> {
                String url = Pref.defaultFolder;
                yield String.valueOf(Pref.torrentMaxConnectPer);
            }
        };
    }
}
