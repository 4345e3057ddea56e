package info.selmevia.timetable;

/**
 * The name is fixed at construction. The value can be replaced later.
 */
public final class NamedValue {
    public final String name;
    public Object value;

    public NamedValue(String key, Object value){
        this.name = key;
        this.value = value;
    }
}
