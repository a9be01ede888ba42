/*
 * Shows a short preview of a question's external text in a WebView. It turns on file access,
 * consumes long clicks, and disables haptics and caching. It then loads at most the first 200
 * characters of the text into a styled white page with a trailing ellipsis, and makes the view
 * visible.
 */
package app.practice;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;

public final class QuestionWebViewRunnable implements Runnable {

    public final WebView webView;
    public final Context context;
    public final Question question;

    public QuestionWebViewRunnable(WebView webView, Context context, Question question) {
        this.webView = webView;
        this.context = context;
        this.question = question;
    }

    @Override
    public void run() {
        webView.getSettings().setAllowFileAccess(true);
        //Disable long click on webview
        webView.setOnLongClickListener(ConsumeLongClickListener.instance);
        webView.setLongClickable(false);

        // Disables haptic feedback for selections
        webView.setHapticFeedbackEnabled(false);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Math.min protects short texts: a 150-character text is shown whole, while a
        // 500-character one is cut to its first 200 characters.
        webView.loadDataWithBaseURL(context.getString(R.string.html_asset_path),
                "<html><head><link type='text/css' rel='stylesheet' href='style.css'/></head><body style='background-color: white !important;'>"
                        + question.getExternalText().substring(0, Math.min(200, question.getExternalText().length())) + "<br/>...<br/></body></html>",
                "text/html", "UTF-8", "");

        webView.setVisibility(View.VISIBLE);
    }
}
