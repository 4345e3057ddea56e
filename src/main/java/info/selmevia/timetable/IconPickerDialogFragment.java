/*
 * Dialog that lets the user pick an icon from four categories. onCreateDialog inflates the layout,
 * labels and wires the four category buttons, selects the current type, and builds an AlertDialog
 * with Cancel and Reset buttons. selectType bolds the chosen button, refreshes the positive button
 * and the unlock message, and replaces the content frame with a new IconGridView. Category buttons
 * and the grid's next and previous callbacks all route through selectType, which reads and writes
 * selectedType. Categories 3 and 4 are locked unless AppSettings.buyFullIcon is set. On dismiss,
 * the optional DismissCallback runs.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

public final class IconPickerDialogFragment extends DialogFragment
{
  Context context = null;
  /**
   * -1 means no icon is selected. IconPickerResetListener sets it back to -1.
   */
  public int selectedIcon = -1;
  /**
   * Current category from 1 to 4. It starts at 2 when the dialog first opens.
   */
  int selectedType = 2;

  DismissCallback dismissListener;

  public void setDismissListener(DismissCallback callback) {
	    this.dismissListener = callback;
	  }
 

 /**
  * Only selectedIcon comes from the parameters; the title, column count and size are stored as
  * fixed values.
  */
 public static IconPickerDialogFragment newInstance(int titleResource, int selectedIcon, int imageSize, int columnCount)
  {
    IconPickerDialogFragment fragment = new IconPickerDialogFragment();

    Bundle args = new Bundle();
    args.putInt("title_id", R.string.icon);
    args.putInt("columns", 5);
    args.putInt("size", 1);
    args.putInt("icon_index", selectedIcon);
    fragment.setArguments(args);

    return fragment;
  }

@Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this.getActivity();
    if (getArguments() != null)
    {
      getArguments().getInt("title_id");
      getArguments().getInt("columns");
      getArguments().getInt("size");
      // Of the saved arguments, only icon_index is kept in a field.
      this.selectedIcon = getArguments().getInt("icon_index");
    }
    IconTypeFragment fragment1 = IconTypeFragment.newInstance(1);
    IconTypeFragment fragment2 = IconTypeFragment.newInstance(2);
    IconTypeFragment fragment3 = IconTypeFragment.newInstance(3);
    IconTypeFragment fragment4 = IconTypeFragment.newInstance(4);
    
  
    
  }

  /**
   * Created in onCreateDialog and null until then. The button listeners read it to dismiss, and
   * the state methods read it to restyle the positive button.
   */
  protected AlertDialog dialog;

  /**
   * Full purchase or categories 1–2: the message is hidden and the button shows Reset in normal
   * style. Locked categories 3–4: the message is shown and the button shows Buy in bold.
   */
  private void updateButtonState()
  {
	// With the full icon set bought, every category is unlocked and the positive button acts as
	// Reset.
	if (AppSettings.buyFullIcon){
		unlockMessage.setVisibility(View.GONE);	
		setResetButtonText();
		return;
	}
      
	if (this.selectedType == 3 || this.selectedType == 4)
    {
       // Before the dialog exists, as on the first call from onCreateDialog, nothing is changed
       // for a locked type.
       if (dialog != null)
      {
        unlockMessage.setVisibility(View.VISIBLE);
        try    {
          Button resetBtn = dialog.getButton(Dialog.BUTTON_POSITIVE);
          resetBtn.setText(R.string.buy);
          resetBtn.setTypeface(null, Typeface.BOLD);
          resetBtn.invalidate();
        }        catch (Exception e)      {
          e.printStackTrace();
        }

      }

    }    else
    {
      unlockMessage.setVisibility(View.GONE);
      setResetButtonText();
    }
  }

  private TextView unlockMessage;
/**
 * Restyles the positive button as Reset in normal weight. getButton is reached through dialog, so
 * a call made while dialog is null fails and is caught and logged.
 */
private void setResetButtonText()
  {
    
    try
    {
      Button resetBtn = dialog.getButton(Dialog.BUTTON_POSITIVE);
      resetBtn.setText(R.string.reset);
      resetBtn.setTypeface(null, Typeface.NORMAL);
      resetBtn.invalidate();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Each button gets its own listener bound to a fixed type, so a click calls selectType with that
   * type.
   */
  private void bindTypeButton(Button btn, int type)
  {
    IconTypeButtonClickListener clickListener = new IconTypeButtonClickListener(this, type);
    btn.setOnClickListener(clickListener);
  }

 
  private Button type1Button;

  private Button type2Button;
  private Button type3Button;

  private Button type4Button;
  
  private View contentView;
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
	
	Activity activity = getActivity();
    LayoutInflater inflater = LayoutInflater.from(getActivity());
	String packageName = activity.getPackageName();
    contentView = inflater.inflate(R.layout.icon_picker_dialog, null);

    type1Button = ((Button)contentView.findViewById(R.id.btnType1));
    type2Button = ((Button)contentView.findViewById(R.id.btnType2));
    type3Button = ((Button)contentView.findViewById(R.id.btnType3));
    type4Button = ((Button)contentView.findViewById(R.id.btnType4));
    this.unlockMessage = ((TextView)contentView.findViewById(R.id.tvUnlockMessage));
    
    // The array must hold at least four labels, one for each category button in order.
    String[] categories = this.getResources().getStringArray(R.array.iconCategoryArr);
    type1Button.setText(categories[0]);
    type2Button.setText(categories[1]);
    type3Button.setText(categories[2]);
    type4Button.setText(categories[3]);
    this.bindTypeButton(type1Button, 1);
    this.bindTypeButton(type2Button, 2);
    this.bindTypeButton(type3Button, 3);
    this.bindTypeButton(type4Button, 4);
    // Runs before the AlertDialog is built, so the button styling inside sees dialog as null. Only
    // the category buttons, the unlock message and the grid take effect here.
    this.selectType(this.selectedType);
    IconPickerCancelListener cancelListener = new IconPickerCancelListener(this);
    IconPickerResetListener resetListener = new IconPickerResetListener(this);
    if (selectedIcon != -1){
		activity.getResources().getIdentifier("ico" + R.drawable.ico1, "drawable",
				 packageName);
		
    }

    // dialog is still null here, so at most the unlock message visibility changes.
    this.updateButtonState();
     
    // The builder labels the positive button Reset. On click, IconPickerResetListener decides
    // whether it resets or opens the upgrade screen.
    dialog = new AlertDialog.Builder(activity).setView(contentView)
        .setNegativeButton(getActivity().getString(R.string.cancel), cancelListener)
        .setPositiveButton(getActivity().getString(R.string.reset), resetListener).create();
    return dialog;
  }

   /**
    * Sets selectedType before updateButtonState so that the button state reflects the new type.
    */
   void selectType(int type)
  {
	this.selectedType = type;
  
    this.updateButtonState();
	
    try{
        
      // Any type other than 1, 2 or 3 bolds the fourth button.
      if (type == 1)
      {
        type1Button.setTypeface(null, Typeface.BOLD);
        type2Button.setTypeface(null, Typeface.NORMAL);
        type3Button.setTypeface(null, Typeface.NORMAL);
        type4Button.setTypeface(null, Typeface.NORMAL);
      } else if (type == 2)
      {
        type1Button.setTypeface(null, Typeface.NORMAL);
        type2Button.setTypeface(null, Typeface.BOLD);
        type3Button.setTypeface(null, Typeface.NORMAL);
        type4Button.setTypeface(null, Typeface.NORMAL);
      }
      else if (type == 3)
      {
        type1Button.setTypeface(null, Typeface.NORMAL);
        type2Button.setTypeface(null, Typeface.NORMAL);
        type3Button.setTypeface(null, Typeface.BOLD);
        type4Button.setTypeface(null, Typeface.NORMAL);
      }
      else
      {
        type1Button.setTypeface(null, Typeface.NORMAL);
        type2Button.setTypeface(null, Typeface.NORMAL);
        type3Button.setTypeface(null, Typeface.NORMAL);
        type4Button.setTypeface(null, Typeface.BOLD);
      }
        
        
      
    }catch (Exception e){
      
      e.printStackTrace();
    }

    // A fresh grid is built on every type change, passing five columns and zero padding to init.
    IconGridView gridView = new IconGridView(this.getActivity(), type);
    gridView.init(getActivity(),  5, 0);
    
    final IconNextTypeListener nextTypeListener = new IconNextTypeListener(this);
    gridView.setOnNextListener(nextTypeListener);

    final IconPrevTypeListener prevTypeListener = new IconPrevTypeListener(this);
    gridView.setOnPrevListener(prevTypeListener);

    IconDialogSelectListener iconSelectListener = new IconDialogSelectListener(this);
    gridView.setOnIconSelectListener(iconSelectListener);

    // The old grid is removed before the new one is added, so the frame holds only one grid at a
    // time.
    FrameLayout contentFrame = (FrameLayout)contentView.findViewById(R.id.contentFrame);
    contentFrame.removeAllViews();

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

    contentFrame.addView(gridView, layoutParams);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs after every dismissal, including from Cancel, Reset or the back key. The callback is
    // optional.
    if (dismissListener != null) {
      dismissListener.onDismissed();
    }
  }
 

  
}
