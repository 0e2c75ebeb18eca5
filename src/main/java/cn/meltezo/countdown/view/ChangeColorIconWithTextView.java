/*
 * The constructor reads icon, colour, text and text size from the ChangeColorIconView attributes
 * and measures the text once. onMeasure fits a square icon above the text, and onDraw paints the
 * plain icon and text, then the tinted ones at an alpha taken from iconAlpha. setIconAlpha only
 * stores the value and invalidates, so each call redraws at the new blend.
 */
package cn.meltezo.countdown.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.meltezo.countdown.R;

/**
 * Tab indicator: an icon over a text, both blended toward the indicator's colour by the icon
 * alpha, from 0 (plain) to 1 (selected).
 */
public class ChangeColorIconWithTextView extends View {
	private static final int PLAIN_TEXT_COLOR = 0xFF555555;

	private Bitmap iconBitmap;
	private int color = 0xFF45C01A;
	private String text = "";
	/**
	 * Blend level from 0 to 1; onDraw maps it to 0 to 255.
	 */
	private float iconAlpha = 0f;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect iconRect = new Rect();
	private final Rect textBound = new Rect();

	public ChangeColorIconWithTextView(Context context) {
		this(context, null);
	}

	public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconView);
		Drawable icon = a.getDrawable(R.styleable.ChangeColorIconView_icon);
		// Only a BitmapDrawable gives an icon; any other drawable or none leaves iconBitmap null,
		// and onDraw then draws text only.
		if (icon instanceof BitmapDrawable) {
			iconBitmap = ((BitmapDrawable) icon).getBitmap();
		}
		color = a.getColor(R.styleable.ChangeColorIconView_color, color);
		if (a.getString(R.styleable.ChangeColorIconView_text) != null) {
			text = a.getString(R.styleable.ChangeColorIconView_text);
		}
		// Defaults to 12sp converted to pixels for this display.
		int textSize = a.getDimensionPixelSize(R.styleable.ChangeColorIconView_text_size,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));
		a.recycle();

		textPaint.setTextSize(textSize);
		// Measured once here; the icon's size and place depend on the text set at construction.
		textPaint.getTextBounds(text, 0, text.length(), textBound);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: measured 100 × 120, no padding, text 20 high gives width 100, height 100, size
		// 100, left 0 and top (120 - 20) / 2 - 50 = 0, centring the icon across and in the space
		// above the text; max(0, …) stops a negative size when the text fills the height.
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - textBound.height();
		int size = Math.max(0, Math.min(width, height));
		int left = getMeasuredWidth() / 2 - size / 2;
		int top = (getMeasuredHeight() - textBound.height()) / 2 - size / 2;
		iconRect.set(left, top, left + size, top + size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// ceil makes any alpha above 0 at least 1; 0.5 gives 127.5, then 128.
		int alpha = (int) Math.ceil(255 * iconAlpha);
		// A zero-width rect is skipped because createBitmap in tintedIcon rejects zero sizes; the
		// tinted copy is drawn over the plain icon.
		if (iconBitmap != null && iconRect.width() > 0) {
			canvas.drawBitmap(iconBitmap, null, iconRect, null);
			canvas.drawBitmap(tintedIcon(alpha), iconRect.left, iconRect.top, null);
		}
		// The baseline sits one text height below the icon, centred across by the measured width.
		float x = getMeasuredWidth() / 2f - textBound.width() / 2f;
		float y = iconRect.bottom + textBound.height();
		// Drawn twice, the plain colour at 255 - alpha and then the colour at alpha, so the two
		// cross-fade; setAlpha follows setColor because setColor replaces the alpha.
		textPaint.setColor(PLAIN_TEXT_COLOR);
		textPaint.setAlpha(255 - alpha);
		canvas.drawText(text, x, y, textPaint);
		textPaint.setColor(color);
		textPaint.setAlpha(alpha);
		canvas.drawText(text, x, y, textPaint);
	}

	/** The icon's shape filled with the colour at the given alpha. */
	private Bitmap tintedIcon(int alpha) {
		// A new bitmap is made on every draw, sized to iconRect.
		Bitmap tinted = Bitmap.createBitmap(iconRect.width(), iconRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tinted);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		// The fill is the colour at alpha; DST_IN then keeps it only where the icon is opaque,
		// scaled by the icon's own alpha, giving the icon's shape in the colour.
		canvas.drawRect(0, 0, tinted.getWidth(), tinted.getHeight(), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Full alpha so the mask uses the icon's alpha alone and the fill's alpha is not applied
		// twice.
		paint.setAlpha(255);
		canvas.drawBitmap(iconBitmap, null, new Rect(0, 0, tinted.getWidth(), tinted.getHeight()),
				paint);
		return tinted;
	}

	/** Sets how far icon and text are blended toward the colour, and redraws. */
	public void setIconAlpha(float alpha) {
		iconAlpha = alpha;
		invalidate();
	}
}
