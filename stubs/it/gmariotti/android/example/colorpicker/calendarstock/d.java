// Stand-in for the colour picker's "colour selected" listener (the app keeps the picker
// library's obfuscated names a_2 and d): a(color) receives the colour the user picked.
package it.gmariotti.android.example.colorpicker.calendarstock;

public interface d {

    void a(int color);
}
