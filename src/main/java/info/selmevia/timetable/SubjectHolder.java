/*
 * A final class with one package-private field that callers set and read directly.
 */
package info.selmevia.timetable;

/**
 * Mutable box for a single Subject. value starts as null.
 */
public final class SubjectHolder
{
  Subject value = null;
}
