/*
 * Second tile: before the base class starts listening, it switches to key TILE_SECOND with default
 * mode -1.
 */
package com.dv.get.all.custom;

public class CustomTileTwo extends CustomTile {
    @Override
    public final void onStartListening() {
        prefDefault = "-1";
        prefKey = "TILE_SECOND";

        super.onStartListening();
    }
}
