package com.app.get;

import app.rows.Counter;

/**
 * Bar maximum and position of the download rows in Main's settings drawer. The seek rows show
 * index + 1 for counts and index + 16 for speeds, so these give the stored values less that
 * offset.
 */
public final class ActionListener2 implements Counter {
    public final int mode;

    public ActionListener2(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 26:
                // Downloads at once, 1 to 5.
                return Pref.getDownloadLimit() - 1;
            case 27:
                // Threads go from 1 to 16.
                return 15;
            case 28:
                return Pref.getDownThreads() - 1;
            default:
                // Speeds go from 16 to 961; the last index reads "MAX".
                return 945;
        }
    }
}
