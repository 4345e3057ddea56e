/*
 * Contract with one int-returning method, getCount, for implementers to report a count.
 */
package info.selmevia.timetable;

public interface CountProvider {
  int getCount();
}
