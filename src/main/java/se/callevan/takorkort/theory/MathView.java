package se.callevan.takorkort.theory;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.game.list.ViewMarker;

/**
 * A web view for texts with formulas. The page gets the typesetting configuration (config) in its head,
 * then MathJax 2.7.9, which the build unpacks into the assets (MathJax/MathJax.js). It tells its callbacks
 * where it has scrolled to.
 */
public class MathView extends WebView {

    public String config;
    private ViewMarker scrollViewCallbacks;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the HTML page, with the pictures and the style sheet of the app's assets. */
    public void setText(String html) {
        String page = config == null ? html
                : html.replace("<head>", "<head><script type=\"text/x-mathjax-config\">" + config + "</script>"
                        + "<script type=\"text/javascript\" src=\"MathJax/MathJax.js\"></script>");
        loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null);
    }

    public void setScrollViewCallbacks(ViewMarker callbacks) {
        scrollViewCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewCallbacks != null) {
            scrollViewCallbacks.onScrolled(y, y == 0, y > oldY);
        }
    }
}
