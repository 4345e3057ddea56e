/*
 * Rebuilds PagerSlidingTabStrip.SavedState objects from a Parcel and allocates typed arrays of
 * them, as Parcelable.Creator requires.
 */
package info.selmevia.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator 
{
	@Override
	public Object createFromParcel(Parcel in) {
		return new PagerSlidingTabStrip.SavedState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new PagerSlidingTabStrip.SavedState[size];
	}
}
