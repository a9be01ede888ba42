/*
 * Fragment that shows an image's HTML full screen in a WebView. newInstance stores the HTML in the
 * arguments, and onCreateView wraps it in a page that links style.css. The exit button reports
 * back through the host activity, which must implement PracticeCallback. Both onAttach overloads
 * assign that callback, but the Activity overload does so only below API 23.
 */
package app.practice;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import se.callevan.hp.gratis.R;

/**
 * View larger image.
 */
public class FullscreenImageFragment extends Fragment {

    /**
     * Host activity cast to PracticeCallback. It is set in onAttach and used by the exit button,
     * so it stays null until the fragment is attached.
     */
    public PracticeCallback callback;

    /**
     * Create a new view for viewing an image.
     * @param image HTML of the image
     * @return fragment
     */
    public static FullscreenImageFragment newInstance(String image) {
        FullscreenImageFragment fragment = new FullscreenImageFragment();
        Bundle args = new Bundle();
        args.putString("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle newState = new Bundle();
        newState.putAll(getArguments());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                callback = (PracticeCallback) activity;
            } catch (ClassCastException e) {
                // Rethrows with the host's description, so the error names the activity that lacks
                // PracticeCallback.
                throw new ClassCastException(activity.toString());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (PracticeCallback) context;
        } catch (ClassCastException e) {
            // Same rethrow as the Activity overload, naming the context that does not implement
            // PracticeCallback.
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.webview_fullscreen, container, false);
        // If the "image" argument is missing, this yields null: the inflated layout is returned
        // with nothing loaded and no listener on the exit button.
        String image = getArguments().getString("image", null);
        if (image != null) {
            WebView webView = rootView.findViewById(R.id.webView);
            //Disable long click on webview
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.setLongClickable(false);

            // Disables haptic feedback for selections
            webView.setHapticFeedbackEnabled(false);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            rootView.findViewById(R.id.fullscreen_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the exit to the host through the callback, with code -4000 and a null
                    // second argument.
                    callback.onQuestionAction(-4000, null);
                }
            });
            webView.getSettings().setAllowFileAccess(true);
            // The image HTML goes inside a body whose head links style.css. Relative links resolve
            // against the html_asset_path string, and the empty last argument is the history URL.
            webView.loadDataWithBaseURL(getString(R.string.html_asset_path),
                    "<html><head><link type='text/css' rel='stylesheet' href='style.css' /></head><body>" + image + "</body></html>",
                    "text/html", "UTF-8", "");
        }
        return rootView;
    }
}
