/*
 * Tabs are built inside a single horizontal LinearLayout child, and onDraw paints the indicator,
 * underline and dividers itself. setViewPager must come before notifyDataSetChanged, since
 * rebuilding reads the pager's adapter and current item. currentPosition and positionOffset decide
 * where the indicator is drawn, and scrollToChild keeps the chosen tab in view. Only
 * currentPosition survives a saved instance state.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import yundzhihui.sse.apk.R;

/**
 * Tab strip above the timetable pager, after the PagerSlidingTabStrip library whose inner classes
 * are TabClickListener, TabPageChangeListener and SavedStateCreator: one TextView tab per page
 * title of the pager's adapter, and an indicator under the current tab that follows the swipe.
 * Its eleven psts* attributes are declared as the styleable PagerSlidingTabStrip and read through
 * AttrIds.attrIds, the same ids in the same order, so the styleable's index constants apply.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * This holds the tab TextViews in page order, so child i is the tab for page i.
	 */
	LinearLayout tabsContainer;
	ViewPager pager;
	// the listener that page events are passed on to (setOnPageChangeListener)
	ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * The page the indicator sits on; positionOffset, from 0 towards 1 during a swipe, sets how
	 * far the indicator has moved towards the next tab.
	 */
	int currentPosition = 0;
	float positionOffset = 0f;

	private int tabCount;
	/**
	 * The last target passed to scrollTo, kept so that repeated calls with the same target are
	 * skipped.
	 */
	private int lastScrollX = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	/**
	 * Colours are ARGB ints; 0x1A000000 is black with a low alpha of 0x1A.
	 */
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackgroundResId;
	private boolean shouldExpand;
	private boolean textAllCaps;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Filling the viewport stretches the tab row to at least the strip's width, which lets
		// weighted tabs share the space when shouldExpand is on.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this call the indicator, underline and
		// dividers would never be drawn.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Any attribute missing from attrs falls back to the field's initial value or to the dp
		// default given, converted to pixels.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) TimetableUtils.dpToPx(context, 3));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) TimetableUtils.dpToPx(context, 2));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, (int) TimetableUtils.dpToPx(context, 12));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) TimetableUtils.dpToPx(context, 24));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) TimetableUtils.dpToPx(context, 52));
		// A value of 0 means no tab background, which addTab checks before setting one.
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth((int) TimetableUtils.dpToPx(context, 1));
	}

	/**
	 * Follows the pager: its page events come here first, and one tab is made per page.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// A ViewPager holds one such listener, so this replaces any earlier one; other code
		// listens through setOnPageChangeListener instead.
		pager.setOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
		// The pager must already have its adapter, or no tabs are made.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Rebuilds the tabs from the adapter's page titles.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// A null adapter gives zero tabs, which makes scrollToChild and onDraw return early.
		tabCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		// The indicator starts on the pager's current page with no partial swipe.
		currentPosition = pager.getCurrentItem();
		positionOffset = 0f;
		invalidate();
	}

	private void addTab(int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		// Upper-casing uses the default locale, and a null title is passed through unchanged.
		tab.setText(textAllCaps && title != null ? title.toString().toUpperCase(Locale.getDefault()) : title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		if (tabBackgroundResId != 0) {
			tab.setBackgroundResource(tabBackgroundResId);
		}
		tab.setOnClickListener(new TabClickListener(this, position));

		// With shouldExpand, each tab gets width 0 and weight 1, so all tabs split the row
		// equally; otherwise each tab is as wide as its text plus tabPadding on both sides.
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, params);
	}

	/**
	 * Scrolls so that the tab at position (plus offset px) stays in view, scrollOffset from the
	 * left edge.
	 */
	void scrollToChild(int position, int offset) {
		// With no tabs there is no child to read, so this returns before getChildAt.
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest scrolls to its own left edge. Any other target is moved back by
		// scrollOffset so the space before the tab stays visible. For example, a tab at left 400
		// px with offset 0 and a scrollOffset of 156 px scrolls to 244.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A position outside the current tabs, such as one restored from a longer adapter, draws
		// nothing.
		if (tabCount == 0 || currentPosition >= tabCount) {
			return;
		}
		int height = getHeight();

		// the indicator slides from the current tab towards the next one while swiping
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Example: the current tab spans 0..100 and the next 100..250; positionOffset 0.4 gives a
		// left edge of 40 and a right edge of 0.4*250 + 0.6*100 = 160. The last tab has no next
		// tab, so the indicator stays on it.
		if (positionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = positionOffset * nextTab.getLeft() + (1f - positionOffset) * lineLeft;
			lineRight = positionOffset * nextTab.getRight() + (1f - positionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, because onDraw works in scrolled content
		// coordinates, the same ones the tab edges use.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// One divider sits at the right edge of every tab except the last, inset by dividerPadding
		// at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Only currentPosition is kept; positionOffset and the scroll position are not saved.
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState above.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	static class SavedState extends BaseSavedState {
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// This reads in the same order writeToParcel writes: the super state first, then
			// currentPosition.
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		/**
		 * Parcelable requires a public static CREATOR field, and it is used to rebuild SavedState
		 * from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}
}
