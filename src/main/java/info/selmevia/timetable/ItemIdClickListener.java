/*
 * Click listener holding an item id, with an empty click handler.
 */
package info.selmevia.timetable;

import android.view.View;

final class ItemIdClickListener implements View.OnClickListener {

	private long itemId;

	ItemIdClickListener(TimetableFragment fragment, long itemId){
		this.itemId = itemId;
	}

	@Override
	public void onClick(View view) {
	}
}
