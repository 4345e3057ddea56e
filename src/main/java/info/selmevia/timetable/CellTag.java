package info.selmevia.timetable;

/**
 * View tag for a selectable grid cell. SubjectCellClickListener fills in row, column and filled.
 */
public final class CellTag {
	int row = 0;
	int column = 0;

	boolean filled = false;
}
