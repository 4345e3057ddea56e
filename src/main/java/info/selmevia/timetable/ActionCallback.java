/*
 * Callback contract with one no-argument method, execute, that returns nothing.
 */
package info.selmevia.timetable;

public interface ActionCallback {
    void execute();
}
