/*
 * Records a gesture over a 3x3 grid of circles: touch events append each unused circle the finger
 * enters to an ordered pattern and mark it in a checked grid, and onDraw joins the chosen cells
 * with lines, adds a trailing line to the finger and fills the chosen circles. The listener hears
 * the start, each added cell, the finished pattern on finger-up, and clears; callers can then set
 * Wrong to redraw in red or call clearPattern to reset. pattern and checked must change together,
 * since hit-testing reads checked and drawing reads both.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** 3x3 gesture pattern input drawn with plain circles. */
public class LockPatternView extends View {

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public static class Cell {
		/**
		 * One shared instance per grid position, so of returns the same object for equal
		 * coordinates and cells compare by identity.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}
		private final int row, column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * Indexes outside 0..2 throw ArrayIndexOutOfBoundsException.
		 */
		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	private List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * checked[row][column] turns true once that cell is in pattern; hit skips such cells, so no
	 * cell is added twice.
	 */
	private boolean[][] checked = new boolean[3][3];
	private DisplayMode mode = DisplayMode.Correct;
	private OnPatternListener listener;
	private boolean tactile, inProgress;
	private float touchX, touchY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener l) {
		listener = l;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactile = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		this.mode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		checked = new boolean[3][3];
		mode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// With an unbounded height the view squares to its width, otherwise to the smaller side;
		// e.g. 300x500 becomes 300x300 before resolveSize applies the specs.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	private float cellW() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellH() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int col) {
		return getPaddingLeft() + cellW() * (col + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellH() * (row + 0.5f);
	}

	/**
	 * Gives the first unchecked cell, in row-major order, whose touch circle holds the point, or
	 * null.
	 */
	private Cell hit(float x, float y) {
		// The touch radius is 35% of the smaller cell side, a little more than the 30% drawn
		// circle; e.g. 100px cells accept touches within 35px of a center.
		float radius = Math.min(cellW(), cellH()) * 0.35f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float dx = x - centerX(c), dy = y - centerY(r);
				if (!checked[r][c] && dx * dx + dy * dy <= radius * radius) {
					return Cell.of(r, c);
				}
			}
		}
		return null;
	}

	private boolean addHit(float x, float y) {
		Cell cell = hit(x, y);
		if (cell == null) {
			return false;
		}
		checked[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (tactile) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (listener != null) {
			// Listeners get a copy, so they can keep it while the live list keeps changing or is
			// cleared.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each down starts afresh: the old pattern and any Wrong mode go first, and checked
			// must be reset before hit so earlier cells count again.
			pattern.clear();
			checked = new boolean[3][3];
			mode = DisplayMode.Correct;
			Cell first = hit(touchX, touchY);
			inProgress = first != null;
			if (inProgress) {
				if (listener != null) {
					listener.onPatternStart();
				}
				addHit(touchX, touchY);
			} else if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began outside every circle starts the pattern at the first circle it
			// enters; on this path the listener hears the added cell before onPatternStart.
			if (!inProgress && addHit(touchX, touchY)) {
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
			} else if (inProgress) {
				addHit(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a pattern holding one or more cells is reported; a release after touching no
			// circle reports nothing.
			if (inProgress) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			// clearPattern also notifies onPatternCleared.
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(cellW(), cellH()) * 0.3f;
		int color = mode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
		paint.setStrokeWidth(Math.max(2, radius / 8));
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
					centerX(b.getColumn()), centerY(b.getRow()), paint);
		}
		// The trailing line to the finger is drawn only while a drag is in progress.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(checked[r][c] ? color : Color.LTGRAY);
				canvas.drawCircle(centerX(c), centerY(r), radius, paint);
				if (checked[r][c]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(c), centerY(r), radius / 3, paint);
				}
			}
		}
	}
}
