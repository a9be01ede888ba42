/*
 * Wraps one name string, fixed at construction and never reassigned.
 */
package app.settings;

public final class NameHolder {
    public final String name;

    public NameHolder(String name) {
        // Stored as given; null is accepted.
        this.name = name;
    }
}
