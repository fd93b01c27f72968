/*
 * Before drawing its text, draws a faint horizontal stroke one pixel below each line's baseline,
 * spanning that line's bounds.
 */
package org.ralvoto.note7.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/** The note's text on ruled lines. */
public class LinedEditText extends EditText {
	private final Rect lineBounds = new Rect();
	private final Paint linePaint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x33000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < getLineCount(); i++) {
			// getLineBounds returns the baseline and fills lineBounds, and reusing that field
			// avoids allocating during each draw.
			int baseline = getLineBounds(i, lineBounds) + 1;
			canvas.drawLine(lineBounds.left, baseline, lineBounds.right, baseline, linePaint);
		}
		// Runs after the loop so the text is drawn on top of the lines.
		super.onDraw(canvas);
	}
}
