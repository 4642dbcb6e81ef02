/*
 * Builds the color picker: a hue strip, a saturation/value palette, an alpha seek bar, a hex text
 * field and a swatch grid, all bound from one inflated layout. Touch on the strip or palette, hex
 * text and other listeners all feed setColor, which writes host.color and host.alpha, rebuilds the
 * shared hsv array and pushes the result back into the preview, hex text, seek bar and both
 * cursors. The flags updatingText, suppressUpdates and hueDragging stop those write-backs from
 * overwriting the control the user is working. Cursor placement reads measured sizes, so it only
 * gives correct positions once layout has run.
 */
package com.app.get;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.binding.PlanHolder;
import app.ui.AppUtils;
import app.ui.SiteTextWatcher;
import app.finder.CrashReport;
import palette.PaletteBinding;

import com.dv.get.all.custom.CustomPalette;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;

final class ColorPickerView extends RelativeLayout {
	final ColorPref host;
	private PlanHolder views;
	private CustomPalette palette;
	/**
	 * Hue in degrees (0–360), saturation and value in 0–1; it persists between calls so black and
	 * gray can keep the previous hue and saturation.
	 */
	private float[] hsv = new float[3];
	/**
	 * Set while applyHexInput runs, so setColor leaves the text the user is typing alone.
	 */
	private boolean updatingText = false;
	boolean hueDragging = false;
	/**
	 * True only while setColor writes the hex text and seek bar, so applyHexInput ignores calls
	 * made during that write.
	 */
	boolean suppressUpdates = false;
	public boolean gridVisible = false;

	ColorPickerView(ColorPref host, Pref context) {
		super(context);
		this.host = host;
		View view = host.activity.inflater.inflate(R.layout.dialog_color, this, false);
		addView(view);
		int id;
		// every required child must exist, otherwise the missing id is reported
		bind: {
			// Each id is stored before its lookup, so after a break the exception below names the
			// view that was missing.
			id = R.id.aw_alphaBaru;
			ImageView alphaBaru = (ImageView) CrashReport.findChildView(id, view);
			if(alphaBaru == null) break bind;
			id = R.id.aw_alphaLama;
			ImageView alphaLama = (ImageView) CrashReport.findChildView(id, view);
			if(alphaLama == null) break bind;
			id = R.id.aw_arrow;
			ImageView arrow = (ImageView) CrashReport.findChildView(id, view);
			if(arrow == null) break bind;
			RelativeLayout container = (RelativeLayout) view;
			id = R.id.aw_cursor;
			ImageView cursor = (ImageView) CrashReport.findChildView(id, view);
			if(cursor == null) break bind;
			id = R.id.aw_grid;
			GridView grid = (GridView) CrashReport.findChildView(id, view);
			if(grid == null) break bind;
			id = R.id.aw_hue;
			ImageView hue = (ImageView) CrashReport.findChildView(id, view);
			if(hue == null) break bind;
			id = R.id.aw_newColor;
			ViewEdit newColor = (ViewEdit) CrashReport.findChildView(id, view);
			if(newColor == null) break bind;
			id = R.id.aw_oldColor;
			ViewEdit oldColor = (ViewEdit) CrashReport.findChildView(id, view);
			if(oldColor == null) break bind;
			id = R.id.aw_palette;
			View paletteView = CrashReport.findChildView(id, view);
			if(paletteView == null) break bind;
			PaletteBinding paletteBinding = new PaletteBinding((CustomPalette) paletteView);
			id = R.id.aw_seek;
			ViewSeek seek = (ViewSeek) CrashReport.findChildView(id, view);
			if(seek == null) break bind;
			id = R.id.aw_state;
			// aw_state is only checked for presence; it is not kept in the holder.
			if((LinearLayout) CrashReport.findChildView(id, view) == null) break bind;
			id = R.id.aw_target;
			ImageView target = (ImageView) CrashReport.findChildView(id, view);
			if(target == null) break bind;
			id = R.id.aw_warnaBaru;
			LinearLayout warnaBaru = (LinearLayout) CrashReport.findChildView(id, view);
			if(warnaBaru == null) break bind;
			id = R.id.aw_warnaLama;
			LinearLayout warnaLama = (LinearLayout) CrashReport.findChildView(id, view);
			if(warnaLama == null) break bind;
			views = new PlanHolder(container, alphaBaru, alphaLama, arrow, container, cursor, grid, hue, newColor, oldColor,
					paletteBinding, seek, target, warnaBaru, warnaLama);
			palette = paletteBinding.getRoot();
			AppUtils.tint((ImageView) views.cursor);
			AppUtils.tint((ImageView) views.arrow);
			AppUtils.tint((ImageView) views.target);
			Bitmap bitmap = ((BitmapDrawable) AppUtils.getDrawable(R.drawable.aw_alpha)).getBitmap();
			// REPEAT in both directions tiles the aw_alpha bitmap across the whole rectangle drawn
			// below.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			int width = AppUtils.getDimension(R.dimen.aw_width);
			int height = AppUtils.getDimension(R.dimen.aw_height);
			// RGB_565 has no alpha channel, so the tiled background is opaque behind the alpha
			// previews.
			Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(outputBitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);
			canvas.drawRect(0.0f, 0.0f, width - 1, height - 1, paint);
			((ImageView) views.alphaLama).setImageBitmap(outputBitmap);
			((ImageView) views.alphaBaru).setImageBitmap(outputBitmap);
			((ImageView) views.hue).setOnTouchListener(new DispatchTouchListener(this, 0));
			palette.setOnTouchListener(new DispatchTouchListener(this, 1));
			ColorSwatchAdapter adapter = new ColorSwatchAdapter(this);
			((GridView) views.grid).setAdapter(adapter);
			((GridView) views.grid).setOnItemClickListener(new ColorItemClickListener(this, adapter));
			((ViewSeek) views.seek).setMax(255);
			((ViewSeek) views.seek).setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
			((ViewEdit) views.oldColor).setText(Integer.toHexString(host.initialColor).toUpperCase());
			ViewEdit hex = (ViewEdit) views.oldColor;
			hex.setSelection(hex.length());
			((LinearLayout) views.warnaLama).setBackgroundColor(host.initialColor);
			((ViewEdit) views.newColor).addTextChangedListener(new SiteTextWatcher(new CallbackDispatcher(this, 1)));
			setPadding(0, 0, 0, 0);
			// Cursor margins depend on measured sizes, so placement waits for a layout pass.
			getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
			return;
		}
		// Reached only through a break above; id still holds the view that failed.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	public static boolean handleSatValTouch(ColorPickerView picker, MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();
	  	// Only move, down and up are consumed; any other action returns false.
	  	if(!(action == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP))
			handled = false;
		else {
			float mX = event.getX();
			float mY = event.getY();
			if(mX < 0.0f)
				mX = 0.0f;
			if(mX > picker.palette.getMeasuredWidth())
				mX = picker.palette.getMeasuredWidth();
			if(mY < 0.0f)
				mY = 0.0f;
			if(mY > picker.palette.getMeasuredHeight())
				mY = picker.palette.getMeasuredHeight();
			// Saturation grows left to right and value falls top to bottom: width 200, height 100,
			// touch (50, 25) gives sat 0.25, value 0.75.
			picker.hsv[1] = 1.0F / (float) picker.palette.getMeasuredWidth() * mX;
			picker.hsv[2] = 1.0f - 1.0F / (float) picker.palette.getMeasuredHeight() * mY;
			// The HSV result is opaque, so its alpha byte is replaced by the current host.alpha
			// and dragging keeps the chosen transparency.
			picker.setColor(Color.HSVToColor(picker.hsv) & 0xFFFFFF | picker.host.alpha << 24);
		}
		return handled;
	}

	public static void applyHexInput(ColorPickerView picker) {
		if(!picker.suppressUpdates) {
			picker.updatingText = true;
			try {
				// Parsed as long so eight-digit values with a high alpha fit: "80FF0000" becomes
				// 0x80FF0000, a negative int with alpha 128.
				picker.setColor((int) Long.parseLong(((ViewEdit) picker.views.newColor).getText().toString().trim(), 16));
			} catch(Throwable mException) {
				// Empty or non-hex text falls back to 0xFF000000, opaque black.
				picker.setColor(-16777216);
			}
			picker.updatingText = false;
		}
	}

	public static boolean handleHueTouch(ColorPickerView picker, MotionEvent event) {
		boolean mBool = false;
		int action = event.getAction();
	  	if(action == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
	  		mBool = true;
			float y = event.getY();
			if(y < 0.0f) y = 0.0f;
			if(y > ((ImageView) picker.views.hue).getMeasuredHeight()) y = ((ImageView) picker.views.hue).getMeasuredHeight() - 0.001f;
			// Top of the strip is 360 and bottom 0: height 180, y 45 gives 360 - 2 × 45 = 270.
			float hue = 360.0f - 360.0f / (float) ((ImageView) picker.views.hue).getMeasuredHeight() * y;
			// 360 and 0 are the same hue; storing 0 keeps hsv[0] below 360.
			if(hue == 360.0f) hue = 0.0f;
			picker.hsv[0] = hue;
			picker.palette.setHue(hue);
			picker.setColor(Color.HSVToColor(picker.hsv) & 0xFFFFFF | picker.host.alpha << 24);
		}
		return mBool;
	}

	protected final void updateHueCursor() {
		// Inverse of the touch mapping: hue 270 on a 180-high strip gives y = 180 - 135 = 45.
		float y = ((ImageView) views.hue).getMeasuredHeight() - hsv[0] * ((ImageView) views.hue).getMeasuredHeight() / 360.0f;
		// Hue 0 would map to the bottom; it is placed at the top instead, where a touch also
		// yields 0.
		if(y == ((ImageView) views.hue).getMeasuredHeight()) y = 0.0f;
		LayoutParams params = (LayoutParams) ((ImageView) views.cursor).getLayoutParams();
		// Half the cursor size is subtracted to center it, and the container padding is removed
		// from the strip's position before it is used as a margin.
		params.leftMargin = (int) (((ImageView) views.hue).getLeft() - Math.floor(((ImageView) views.cursor).getMeasuredWidth() / 2) - ((RelativeLayout) views.container).getPaddingLeft());
		params.topMargin = (int) (((ImageView) views.hue).getTop() + y - Math.floor(((ImageView) views.cursor).getMeasuredHeight() / 2) - ((RelativeLayout) views.container).getPaddingTop());
		((ImageView) views.cursor).setLayoutParams(params);
	}

	protected final void updateSatValCursor() {
		// Same mapping as the palette touch: sat 0.25 and value 0.75 on a 200×100 palette put the
		// target at (50, 25).
		float x = hsv[1] * (float) palette.getMeasuredWidth();
		float y = (1.0f - hsv[2]) * (float) palette.getMeasuredHeight();
		LayoutParams params = (LayoutParams) ((ImageView) views.target).getLayoutParams();
		params.leftMargin = (int) (palette.getLeft() + x - Math.floor(((ImageView) views.target).getMeasuredWidth() / 2) - ((RelativeLayout) views.container).getPaddingLeft());
		params.topMargin = (int) (palette.getTop() + y - Math.floor(((ImageView) views.target).getMeasuredHeight() / 2) - ((RelativeLayout) views.container).getPaddingTop());
		((ImageView) views.target).setLayoutParams(params);
	}

	public final void setColor(int color) {
		ColorPref host = this.host;
		host.color = color;
		// The top byte is the alpha: 0x80FF0000 gives 128.
		host.alpha = (host.color & ~0xffffff) >>> 24;
		float prevHue = hsv[0], prevSat = hsv[1];
		// HSV is taken from the opaque RGB so alpha does not affect hue, saturation or value.
		Color.colorToHSV(host.color & 0xffffff | 0xff000000, hsv);
		// Black and gray carry no hue (and black no saturation), so the previous ones are kept.
		if(hsv[2] == 0.0f) hsv[1] = prevSat;
		if(hsv[1] == 0.0f || hsv[2] == 0.0f) hsv[0] = prevHue;
		palette.setHue(hsv[0]);
		((LinearLayout) views.warnaBaru).setBackgroundColor(host.color);
		// Listeners fired by the text and seek bar writes below see this flag and can skip feeding
		// the color back in.
		suppressUpdates = true;
		if(!updatingText) {
			((ViewEdit) views.newColor).setText(Integer.toHexString(host.color)
													 .toUpperCase());
			ViewEdit hex = (ViewEdit) views.newColor;
			hex.setSelection(hex.length());
		}
		// The seek bar is not moved while hueDragging is set.
		if(!hueDragging) ((ViewSeek) views.seek).setProgress(host.alpha);
		suppressUpdates = false;
		// Both cursors are re-placed after every color change, whatever its source.
		updateHueCursor();
		updateSatValCursor();
	}

	public final void toggleGrid() {
		gridVisible = !gridVisible;
		int gv = gridVisible ? View.VISIBLE : View.GONE;
		// INVISIBLE rather than GONE keeps the strip and palette in the layout, so their sizes and
		// positions stay as the cursor code expects.
		int iv = gridVisible ? View.INVISIBLE : View.VISIBLE;
		((GridView) views.grid).setVisibility(gv);
		((ImageView) views.hue).setVisibility(iv);
		palette.setVisibility(iv);
		((ImageView) views.cursor).setVisibility(iv);
		((ImageView) views.target).setVisibility(iv);
	}
}
