/*
 * Shows one image full screen with touch zoom and an exit control. newInstance stores the image
 * name in the arguments. onCreateView inflates the layout and, when a name is present, wires up
 * zoom and exit and loads the image through Picasso from a path built with a string resource. The
 * host must implement PracticeCallback, which is checked when the fragment attaches.
 */
package app.practice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.game.list.ImageZoomTouchListener;
import com.squareup.picasso.Picasso;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.utils.AdjustableImageView;

public class FullscreenSourceImageFragment extends Fragment {
    /**
     * Set in onAttach from the host; the exit click calls it, so the fragment must be attached
     * before any click.
     */
    public PracticeCallback callback;

    public static FullscreenSourceImageFragment newInstance(String imageSource) {
        FullscreenSourceImageFragment fragment = new FullscreenSourceImageFragment();
        Bundle args = new Bundle();
        args.putString("image_name", imageSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PracticeCallback fails here, with the host's
            // description as the message.
            callback = (PracticeCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is repeated only below API 23; from 23 on, the Context overload alone sets
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                callback = (PracticeCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new Bundle().putAll(getArguments());
    }

    /**
     * The suppressed lint warning concerns setting a touch listener on the image without a
     * matching performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_fullscreen,
                container,
                false
        );
        Bundle args = getArguments();
        // With no arguments or no image name, the bare layout is returned with no image, zoom or
        // exit handler.
        if (args == null) {
            return rootView;
        }
        String source = args.getString("image_name", null);
        if (source == null) {
            return rootView;
        }
        AdjustableImageView imageView = rootView.findViewById(R.id.imageView);
        imageView.setOnTouchListener(new ImageZoomTouchListener());
        rootView.findViewById(R.id.fullscreen_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit reports code -2000 with no question, and the host decides what closing
                // means.
                callback.onQuestionAction(-2000, null);
            }
        });

        // The location is the pics_assets_path format string with the name filled in. Passing a
        // null callback to into means load errors are not reported.
        Picasso.get()
                .load(
                        getString(
                                R.string.pics_assets_path,
                                source
                        )
                )
                .into(
                        imageView,
                        null
                );
        return rootView;
    }
}
