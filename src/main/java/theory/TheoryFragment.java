/*
 * Shows one theory page in a MathView web view and reports its scroll state to the hosting
 * activity. The theory arrives as a parcelable under "tObject" in the fragment arguments.
 * onCreateView wraps the theory's HTML in a page shell with a MathJax configuration and forwards
 * every scroll to the ScrollListener taken from the host in onAttach. When the page finishes
 * loading, a one-time pre-draw check reports the page as at top and at bottom at once if its
 * content is shorter than the visible area.
 */
package theory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.game.list.AppUtils;
import app.game.list.ViewMarker;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.theory.MathView;
import se.callevan.takorkort.utils.BaseActivityTabs;

/**
 * Fragment to handle the view of one theory.
 */
public class TheoryFragment extends Fragment
{
    public static final int defaultIndex = 0;

    /**
     * Set from the arguments in onCreateView; the scroll and load callbacks read its ID.
     */
    public Theory theory;

    /**
     * The host activity itself, cast in onAttach; receives every scroll report from this page.
     */
    public ScrollListener scrollListener;

    public MathView mathView;

    @Override
    public void onAttach(final Context ctx)
    {
        super.onAttach(ctx);

        // The host must implement ScrollListener; otherwise attaching fails with a
        // ClassCastException whose message is the context's string form.
        try
        {
            this.scrollListener = (ScrollListener) ctx;
        }
        catch (final ClassCastException e)
        {
            throw new ClassCastException(ctx.toString());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.mathview_layout, container, false);

        final Bundle bundle = this.getArguments();

        // Without arguments there is no theory to show, so no view is returned.
        if (bundle == null)
        {
            return null;
        }

        this.theory = bundle.getParcelable("tObject");

        this.mathView = rootView.findViewById(R.id.webView);

        // Allows the web view to load file URLs and turns its cache off.
        this.mathView.getSettings().setAllowFileAccess(true);
        this.mathView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Long clicks are consumed and long clicking and haptic feedback are turned off, so a long
        // press on the page does nothing.
        this.mathView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(final View v)
            {
                return true;
            }
        });

        this.mathView.setLongClickable(false);

        this.mathView.setHapticFeedbackEnabled(false);

        this.mathView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // TeX input is rendered as SVG with automatic line breaks and no processing messages or
        // math menu; double dollars mark display math, while single dollars, pound signs and
        // escaped parentheses mark inline math.
        this.mathView.config = "MathJax.Hub.Config({TeX: { extensions: ['autoload-all.js'] }, jax: ['input/TeX', 'output/SVG'], extensions: ['tex2jax.js'], showProcessingMessages: false, messageStyle: 'none', showMathMenu: false, SVG: { linebreaks: { automatic: true } }, tex2jax: {preview: 'none', displayMath: [['$$','$$']], inlineMath: [['$','$'], ['\u00a3', '\u00a3'], ['\u00a3\u00a3','\u00a3\u00a3'], ['\\\\(', '\\\\)']]}});";

        // The theory HTML is wrapped in a full document with a viewport that stops zooming past
        // 1.0 and a link to style.css. Three leading line breaks are added only when the theory
        // has an audio URL, and five trailing ones pad the end of the page.
        this.mathView.setText(new StringBuilder()
                .append("<!DOCTYPE html>" +
                        "<html>" +
                        "<head>" +
                        "<meta charset=\"utf-8\"/>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                        "maximum-scale=1.0\"/>" +
                        "<link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">" +
                        "</head>" +
                        "<body>")
                .append(AppUtils.isNullOrEmpty(this.theory.getAudioURL()) ? "" : "<br/><br/><br/>")
                .append(this.theory.getHtmlString())
                .append("<br/><br/><br/><br/><br/></body>" +
                        "</html>")
                .toString());

        // atBottom is true once scrolly reaches 10 pixels short of the content height (CSS pixels
        // times display density) minus the view height; atTop is true while scrolly is at most the
        // theory_top_scrolly resource. Example: content height 1000 at density 2 in a 600 px view
        // gives atBottom from scrolly 1390.
        this.mathView.setScrollViewCallbacks(new ViewMarker()
        {
            @Override
            public void onScrolled(final int scrolly, final boolean atTop, final boolean scrollingDown)
            {
                TheoryFragment.this.scrollListener.onScrollChanged(
                        scrolly >= (int) Math.floor(mathView.getContentHeight() * getResources().getDisplayMetrics().density) -
                                mathView.getHeight() - 10,
                        scrolly <= getResources().getInteger(R.integer.theory_top_scrolly),
                        theory.getID(), scrolly);
            }
        });

        // Filled with the display metrics below and read later, when the page finishes loading.
        final DisplayMetrics displayMetrics = new DisplayMetrics();

        final Activity activity = this.getActivity();

        if (activity == null)
        {
            return null;
        }

        // The host is taken to be a BaseActivityTabs; its action bar and tab layout heights are
        // read once the page loads.
        final BaseActivityTabs baseActivity = (BaseActivityTabs) this.getActivity();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        this.mathView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(final WebView view, final String url)
            {
                super.onPageFinished(view, url);

                if (baseActivity == null)
                {
                    return;
                }

                // Screen height minus the action bar and tab layout, e.g. 1920 - (168 + 144) =
                // 1608.
                final int totalShowableHeight = displayMetrics.heightPixels -
                        (baseActivity.actionBar.getHeight() + baseActivity.tabLayout.getHeight());

                final int scrolledBottomHeight = TheoryFragment.this.getScrolledBottomHeight(activity, totalShowableHeight);

                final ViewTreeObserver vto = view.getViewTreeObserver();

                final ViewTreeObserver.OnPreDrawListener onPreDrawListener =

                        new ViewTreeObserver.OnPreDrawListener()
                        {
                            @Override
                            public boolean onPreDraw()
                            {
                                final int viewHeight = view.getMeasuredHeight();

                                // Measured heights of 20 or less are ignored; a taller view that
                                // still fits in the visible height is reported as at both bottom
                                // and top, with scroll -1 since no scroll took place.
                                if (viewHeight > 20 && viewHeight < scrolledBottomHeight)
                                {
                                    TheoryFragment.this.scrollListener.onScrollChanged(
                                            true, true, TheoryFragment.this.theory.getID(), -1);
                                }

                                // Removed on its first call so the check runs once per page load;
                                // returning false cancels that one draw pass.
                                vto.removeOnPreDrawListener(this);

                                return false;
                            }
                        };

                // The listener is only added while the observer is alive, since adding to a dead
                // observer throws.
                if (vto.isAlive())
                {
                    vto.addOnPreDrawListener(onPreDrawListener);
                }
                else
                {
                    vto.removeOnPreDrawListener(onPreDrawListener);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(final Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        final Bundle b = new Bundle();
        b.putAll(this.getArguments());
    }

    /**
     * Below API level M, the listener is also taken from the activity here, with the same cast
     * failure as in the Context overload.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            try
            {
                this.scrollListener = (ScrollListener) activity;
            }
            catch (final ClassCastException e)
            {
                throw new ClassCastException(activity.toString());
            }
        }
    }

    /**
     * Used by the page load callback to reduce the visible height by the top of the window's
     * visible display frame.
     */
    private int getScrolledBottomHeight(final Activity activity, final int totalShowableHeight)
    {
        // Subtract the top of the window's visible display frame
        final Rect r = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);

        // e.g. 1608 with a visible frame starting at 63 gives 1545.
        return totalShowableHeight - r.top;
    }
}
