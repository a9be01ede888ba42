/*
 * Feeds word list entries to a ViewPager, one WordListFragment per entry, with the entry's word as
 * the page title. Each fragment gets its position as "no" and the entry as "wObject".
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible fragment in the resumed state.
 */
package app.wordlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import se.callevan.takorkort.backend.models.wordlist.WordList;

public class WordListPagerAdapter extends FragmentStatePagerAdapter {

  public List<WordList> words;

  public WordListPagerAdapter(FragmentManager fm, List<WordList> words) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.words = words;
  }

  @Override
  public int getCount() {
    return words.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return words.get(position).getWord();
  }

  @Override
  public Fragment getItem(int position) {
    // With one entry the pager has one page, at position 0, so this branch builds the same
    // fragment as the general path below.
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
