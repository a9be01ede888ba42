package app.game;

import android.view.View;

import se.callevan.takorkort.MainActivity;

/**
 * Forwards a tap to the hosting MainActivity's gotoGame; the cast expects a MainActivity host, and
 * a detached fragment with a null activity ignores the tap.
 */
public final class GotoGameListener implements View.OnClickListener {

  public final GamesMenuFragment fragment;

  public GotoGameListener(GamesMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(final View view) {
    MainActivity mainActivity = (MainActivity) fragment.getActivity();
    if (mainActivity != null) {
      mainActivity.gotoGame(view);
    }
  }
}
