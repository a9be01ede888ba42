/*
 * Mutable holder that pairs a title with a count.
 */
package app.results.listeners;

public class TitleCount {
    public String title;
    public int count;

    public TitleCount(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
