/*
 * Passes the new rating to Main.saveRating for the stored activity on each change. The bar and
 * rating2, the flag the platform sets for user-made changes, are not checked, so changes made from
 * code are saved too.
 */
package app.ui;

import android.widget.RatingBar;

import com.app.get.Main;

/****
 * Forward rating changes to Main
 ***/
public final class RatingListener implements RatingBar.OnRatingBarChangeListener {
	public final Main main;
	
	public RatingListener(Main main) {
		this.main = main;
	}
	
	@Override
	public void onRatingChanged(RatingBar bar, float rating1, boolean rating2) {
		Main.saveRating(main, rating1);
	}
}
