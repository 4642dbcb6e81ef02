/*
 * A second tile that reads its action from TILE_SECOND, and defaults to -1, which takes the
 * default click branch.
 */
package com.dv.get.all;

public class CustomTileTwo extends CustomTile {


	@Override
	public void onStartListening() {
		prefDefault = "-1";
		prefKey = "TILE_SECOND";

		super.onStartListening();
	}


}
