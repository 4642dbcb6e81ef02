package com.dv.get.all.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Refreshes the tile on every broadcast it receives
final class TileReceiver extends BroadcastReceiver {
	/**
	 * The intent is ignored, so the tile also calls onReceive directly with an empty Intent to
	 * refresh.
	 */
	final CustomTile tile;

	TileReceiver(CustomTile tile) {
		this.tile = tile;
	}


	@Override
	public final void onReceive(Context context, Intent intent) {
		tile.refresh();
	}
}
