/*
 * Handles taps on a subject's grid cell. Outside adding mode, a cell tagged with a SubjectHolder
 * posts an EVENT_EDIT_SUBJECT event with its subject on the default EventBus. In adding mode, a
 * tap counts only when the fragment's selected subject has the same id as this cell's subject. The
 * cell then gets a CellTag (row from startSlot, column from slotIndex, filled) if it has none, and
 * is passed to onAddCellClick.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

final class SubjectCellClickListener implements View.OnClickListener {
	private TimetableFragment fragment;

	private SubjectHolder subjectInfo;
	private int startSlot;
	private int slotIndex;
	private TextView cellView;

	SubjectCellClickListener(TimetableFragment fragment,
			SubjectHolder subjectInfo, int startSlot, int slotIndex,
			TextView cellView) {
		this.fragment = fragment;
		this.subjectInfo = subjectInfo;
		this.startSlot = startSlot;
		this.slotIndex = slotIndex;
		this.cellView = cellView;
	}

	@Override
	public void onClick(View view) {
		if (!TimetableFragment.addingSubject) {
			SubjectHolder configHolder = (SubjectHolder) view.getTag();

			// Cells without a tag are ignored.
			if (configHolder != null) {
				Subject subject = configHolder.value;
				EventBus.getDefault().post(new NamedValue("EVENT_EDIT_SUBJECT", subject));
			}
			return;
		}

		// addingSubject == true

		if (view.getTag() != null) {
			if (fragment.selectedSubject.id == subjectInfo.value.id) {
				if (!(view.getTag() instanceof CellTag)) {
					// if cannot use view.getTag() as CellTag, then we do
					// this to add the cell key
					CellTag cell = new CellTag();
					cell.row = startSlot;
					cell.column = slotIndex;
					cell.filled = true;

					cellView.setTag(cell);
				}

				fragment.onAddCellClick(cellView);
			}
		}
	}
}
