/*
 * Start time of one session: sessionIndex is 0-based, and -1 hour and minute mean no time set.
 */
package info.selmevia.timetable;

public final class SessionTime
{
    int sessionIndex = -1;
    int hour = -1;
    int minute = -1;
}
