/*
 * Shows one word list entry as a pager page: picture, word and description. The entry comes from
 * the "wObject" argument set by WordListPagerAdapter. The picture is loaded by Picasso from a path
 * built from the pics_assets_path string and the first source's name.
 */
package app.wordlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.wordlist.WordList;

public class WordListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_wordlist, container,false);

        Bundle bundle = getArguments();

        // With no arguments at all the fragment gets no view; with arguments but no entry it shows
        // the empty inflated layout.
        if (bundle == null) {
            return null;
        }

        WordList wordList = bundle.getParcelable("wObject");
        if (wordList == null) {
            return rootView;
        }

        AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(R.id.wordlist_img);

        // Only the first source is used, and with no sources the picture is skipped and the image
        // view stays as inflated.
        if (wordList.getSources() != null && wordList.getSources().size() > 0) {
            RequestCreator request = Picasso.get().load(getString(R.string.pics_assets_path, wordList.getSources().get(0).getName()));
            request.noFade();
            request.into(imageView, null);
        }

        ((AppCompatTextView) rootView.findViewById(R.id.wordlist_word)).setText(wordList.getWord());
        ((AppCompatTextView) rootView.findViewById(R.id.wordlist_description)).setText(wordList.getDescription());

        return rootView;
    }
}
