/*
 * Custom LinearLayout that shows one icon category as a grid. The constructor records the category
 * and builds a gesture detector around this view. init must be called next: it loads the
 * category's indexes, resolves each one to a drawable id, inflates icon_picker_view, and attaches
 * the adapter and a layout listener. dispatchTouchEvent feeds every touch to the detector.
 * notifyNext and notifyPrev forward to the callbacks that the picker registers.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import yundzhihui.sse.apk.R;

public final class IconGridView extends LinearLayout
{
 
  LayoutInflater inflater;

  private View view;
  private Context context;
  GridView gridView;
  /**
   * Category number from 1 to 4, which selects the IconCategories list that init loads.
   */
  int iconType = 1;
  boolean layoutDone = false;
  int[] iconIds;
  ArrayList<Integer> iconIndexes = null;
  private String packageName;
  private GestureDetector gestureDetector;
  private IconPickerAdapter iconAdapter;
 
  IconSelectionListener iconSelectListener;
  CompletionCallback prevListener;
  ActionCallback nextListener;

  /**
   * Sets layoutDone to true and returns true.
   */
  static boolean setLayoutDone(IconGridView gridView, boolean value) {
    gridView.layoutDone = true;
    return true;
  }

  public IconGridView(Context activity, int iconType) {
    super(activity);
       
	  this.iconType = iconType;
    
    // the context field is still unset here (it is assigned in init()), so the argument is used
    this.gestureDetector = new GestureDetector(activity, new SwipeGestureListener(this));
  }

  public void setOnNextListener(ActionCallback listener) {
      this.nextListener = listener;
    }

    public void setOnPrevListener(CompletionCallback listener) {
      this.prevListener = listener;
    }

    public final boolean dispatchTouchEvent(MotionEvent event)
    {
      if (gestureDetector != null) {
        // The detector sees every event, but its result is ignored, so child views still receive
        // the touch.
        gestureDetector.onTouchEvent(event);
      }
      return super.dispatchTouchEvent(event);
    }

  public final void init(Context activity,int numColumns,
			int imagePadding  )
  {
	    this.context = activity;
		this.packageName = context.getPackageName();

		// Categories are populated before they are read, so init does not depend on an earlier
		// setup call.
		IconCategories.populateCategories();

		// iconType must be 1–4. For any other value iconIndexes stays null, and reading its size
		// below throws NullPointerException.
		if (iconType == 1) {
			iconIndexes = IconCategories.category1;
		} else if (iconType == 2) {
			iconIndexes = IconCategories.category2;
		} else if (iconType == 3) {
			iconIndexes = IconCategories.category3;

		} else if (iconType == 4) {
			iconIndexes = IconCategories.category4;

		}

		iconIds = new int[iconIndexes.size()];
		for (int i = 0; i != iconIndexes.size(); i++) {
			int iconIndex = iconIndexes.get(i);
			// Looks up a drawable named "ico" plus the index; for example, index 12 resolves
			// "ico12". getIdentifier yields 0 when no such drawable exists.
			int resId = context.getResources().getIdentifier("ico" + iconIndex,
					"drawable", packageName);
			iconIds[i] = resId;
		}

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = inflater.inflate(R.layout.icon_picker_view, null);

		if (iconIndexes != null) {
			iconAdapter = new IconPickerAdapter( this,context,
					R.id.tvLicense);

			gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(iconAdapter);

			// Registered on the grid's tree observer, so the handler runs once the grid has been
			// laid out.
			ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutHandler(this);

			gridView.getViewTreeObserver().addOnGlobalLayoutListener(
					layoutListener);
		}

		LayoutParams layoutPara = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(this.view, layoutPara);

  }
	
	public final void setOnIconSelectListener(IconSelectionListener listener)
	{
	    this.iconSelectListener = listener;
	}

	// Grows the grid to six times its current height; the row count is not used
	static void resizeGrid(IconGridView gridView, GridView view, int rows)
	{
	    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
	    layoutParams.height = view.getHeight() * 6;
	    view.setLayoutParams(layoutParams);
	}

	/**
	 * Each notify helper does nothing when no listener was set.
	 */
	static void notifyNext(IconGridView gridView)
	{
	    if (gridView.nextListener != null) {
	      gridView.nextListener.execute();
	    }
	}

	static void notifyPrev(IconGridView gridView)
	{
	    if (gridView.prevListener != null) {
	      gridView.prevListener.onComplete();
	    }
	}
  
}
