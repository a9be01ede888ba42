/*
 * Declares a row type for word lists that is built from XML attributes and inflates no layout of
 * its own.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.game.list.AppUtils;

import se.callevan.takorkort.backend.models.wordlist.WordList;

public class WordlistRowView extends LinearLayout {

    public WordlistRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * The empty body means listeners passed here are not kept by this view.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }

    public void setTitle(String title) {
        AppUtils.capitalize(title);
        throw null;
    }

    public WordList getWordList() {
        return null;
    }
}
