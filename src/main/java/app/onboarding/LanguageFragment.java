/*
 * Builds the language-choice screen and switches the app language. onCreateView reads the saved
 * language, highlights the matching button and orders the two prompt texts so the current
 * language's prompt comes first. It then gives each button a listener that holds that language.
 * changeLanguage stores the new code, applies the locale and restarts OnBoardingActivity so the
 * screen is rebuilt in the new language.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.first.OnBoardingActivity;
import se.callevan.takorkort.utils.layout.Button;

public class LanguageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.language_fragment, container, false);
        // Without a host activity there is no context for preferences or colours, so no view is
        // returned.
        if (this.getActivity() == null) {
            return null;
        } else {
            String language = (new SharedPreferencesHelper(this.getActivity())).getLanguage();
            Button se = view.findViewById(R.id.lang_se);
            Button en = view.findViewById(R.id.lang_en);
            TextView primary = view.findViewById(R.id.choose_lang_primary);
            TextView secondary = view.findViewById(R.id.choose_lang_secondary);
            // Only "se" (any case) counts as Swedish. Any other stored value, including "en" or an
            // unknown code, shows English as selected.
            if (language.equalsIgnoreCase("se")) {
                se.setBackgroundResource(R.drawable.button_selector_gray_1);
                se.setTextColor(AppUtils.getColorCompat(this.getActivity(), android.R.color.white));
                primary.setText(R.string.choose_lang_se);
                secondary.setText(R.string.choose_lang_en);
            } else {
                en.setBackgroundResource(R.drawable.button_selector_gray_1);
                en.setTextColor(AppUtils.getColorCompat(this.getActivity(), android.R.color.white));
                primary.setText(R.string.choose_lang_en);
                secondary.setText(R.string.choose_lang_se);
            }

            // Both listeners get the language read here, so tapping the language that is already
            // active does nothing.
            se.setOnClickListener(new SwedishClickListener(this, language));
            en.setOnClickListener(new EnglishClickListener(this, language));
            return view;
        }
    }

    public final void changeLanguage(Context context, String language) {
        (new SharedPreferencesHelper(context)).putStringPreference("language", language);
        AppUtils.applyLocale(context, language);
        if (this.getActivity() != null) {
            Intent intent = new Intent(this.getActivity(), OnBoardingActivity.class);
            Bundle bundle = new Bundle();
            // The restarted OnBoardingActivity receives doNotFetch set to true.
            bundle.putBoolean("doNotFetch", true);
            intent.putExtras(bundle);
            // Finishing the current activity and then starting a new OnBoardingActivity replaces
            // the screen instead of stacking a second copy.
            this.getActivity().finish();
            super.startActivity(intent);
        }
    }
}
