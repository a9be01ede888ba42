/*
 * Shows one onboarding slide. newInstance packs the slide's title, body, optional image name and
 * login flag into the fragment arguments, and onCreateView reads them back to fill the layout. The
 * image name is turned into a path through a string resource and loaded with Picasso. The
 * framework keeps set arguments across recreation.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.onboarding.OnBoardingView;

/*
 * Shows each slide in the onboarding view
 */
public class OnBoardingFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * why data goes in through newInstance's arguments.
     */
    public OnBoardingFragment(){}

    public static OnBoardingFragment newInstance(OnBoardingView onBoarding, boolean isLogin){
        OnBoardingFragment fragment = new OnBoardingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ob_body", onBoarding.getBody());
        bundle.putString("ob_title", onBoarding.getTitle());

        // The image key is only put when the source exists and its name is non-empty; onCreateView
        // uses its absence to skip the image.
        if(onBoarding.getSource() != null && !onBoarding.getSource().getName().isEmpty())
            bundle.putString("ob_img", onBoarding.getSource().getName());

        bundle.putBoolean("ob_login", isLogin);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A fragment built without newInstance has no arguments and creates no view.
        if(args == null)
            return null;

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_onboarding, container, false);

        ((TextView) viewGroup.findViewById(R.id.onboarding_title)).setText(args.getString("ob_title"));
        ((TextView) viewGroup.findViewById(R.id.onboarding_body)).setText(args.getString("ob_body"));

        ImageView imageView = viewGroup.findViewById(R.id.onboarding_img);
        // The stored image name goes in as the format argument of the onboarding_img_path string
        // resource; a slide without one shows no image.
        if (args.getString("ob_img") != null) {
            String imgPath = getString(R.string.onboarding_img_path, args.getString("ob_img"));

            // Picasso loads the image asynchronously, and with a null callback a failed load is
            // not reported.
            Picasso.get().load(imgPath).into(imageView,null);
        }

        return viewGroup;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle args = new Bundle();
        args.putAll(getArguments());
    }

}
