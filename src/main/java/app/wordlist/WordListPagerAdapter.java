package app.wordlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.n.b.e0;
import b.n.b.x;

import java.util.List;

import se.callevan.takorkort.backend.models.wordlist.WordList;

public class WordListPagerAdapter extends e0 {

  public List<WordList> words;

  public WordListPagerAdapter(x fm, List<WordList> words) {
    super(fm, 1);
    this.words = words;
  }

  @Override
  public int c() {
    return words.size();
  }

  @Override
  public CharSequence d(int position) {
    return words.get(position).getWord();
  }

  @Override
  public Fragment k(int position) {
    if (words.size() == 1) {
      WordList wordList = words.get(0);
      Fragment fragment = new WordListFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("no", position);
      bundle.putParcelable("wObject", wordList);
      fragment.setArguments(bundle);
      return fragment;
    }
    WordList wordList = words.get(position);
    Fragment fragment = new WordListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("no", position);
    bundle.putParcelable("wObject", wordList);
    fragment.setArguments(bundle);
    return fragment;
  }
}
