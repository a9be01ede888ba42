package app.results.listeners;

public class TitleCount {
    public String title;
    public int count;

    public TitleCount(String title_, int count_) {
        title = title_;
        count = count_;
    }
}
