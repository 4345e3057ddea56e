/*
 * Fragment page that shows one icon category as an IconGridView and remembers the icon picked
 * there. The category comes from the "type" argument, which newInstance stores and onCreate reads.
 * onCreateView builds the grid inside the content frame of fragment_icon_type. It attaches
 * IconPageSelectListener, which writes iconIndex when an icon is chosen.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import yundzhihui.sse.apk.R;

public final class IconTypeFragment extends Fragment
{
  /**
   * getActivity() returns null while the fragment is being constructed, which is why onCreateView
   * assigns the context again.
   */
  private Context context = getActivity();
  /**
   * Stays 1 when the fragment has no arguments.
   */
  private int iconType = 1;
  /**
   * -1 means no icon has been picked on this page yet.
   */
  protected int iconIndex = -1;
  
  public static IconTypeFragment newInstance(int iconType) {
    IconTypeFragment fragment = new IconTypeFragment();
    Bundle args = new Bundle();
    args.putInt("type", iconType);
    fragment.setArguments(args);
    return fragment;
  }

  private View rootView;

  public IconTypeFragment() {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.iconType = getArguments().getInt("type");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    context = getActivity();
    rootView = inflater.inflate(R.layout.fragment_icon_type, container, false);
       
	  FrameLayout contentFrame = (FrameLayout) this.rootView.findViewById(R.id.contentFrame);
      final IconGridView gridView = new IconGridView(this.getActivity(), iconType);
	gridView.init(this.getActivity(), 5, 0);
	gridView.setOnIconSelectListener(new IconPageSelectListener(this));
	  
	  
	  FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		contentFrame.addView(gridView, layoutParams);
    if (iconIndex != -1){
		this.context.getResources().getIdentifier("ico" + R.drawable.ico1, "drawable",
					this.context.getPackageName());
    }
  
   
    return rootView;
  }
  
 
   
}
