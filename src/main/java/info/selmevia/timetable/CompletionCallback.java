/*
 * Callback contract with a single no-argument onComplete method that returns nothing.
 */
package info.selmevia.timetable;

public interface CompletionCallback {
    void onComplete();
}
