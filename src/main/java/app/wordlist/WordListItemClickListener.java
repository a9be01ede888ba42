/*
 * Opens the word list view for one entry on click. Only the entry's order index is passed, as the
 * "wNo" extra, not the entry object itself. The intent is built from the clicked view's context
 * but started from the activity.
 */
package app.wordlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.wordlist.WordListActivity;
import se.callevan.takorkort.wordlist.WordListView;

public final class WordListItemClickListener implements View.OnClickListener {
    public final WordList wordList;
    public final WordListActivity activity;

    public WordListItemClickListener(WordListActivity activity, WordList wordList) {
        this.activity = activity;
        this.wordList = wordList;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(v.getContext(), WordListView.class);
        bundle.putInt("wNo", this.wordList.getOrderIndex());
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
