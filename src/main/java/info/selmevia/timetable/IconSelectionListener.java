/*
 * Callback that receives the index of the icon picked in the grid.
 */
package info.selmevia.timetable;

public interface IconSelectionListener {
    void onIconSelected(int iconIndex);
}
