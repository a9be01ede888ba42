/*
 * A row showing one checklist item: a title, a check icon and, when the item has a body, a
 * collapsible description with an arrow. The CheckList constructor inflates the layout, fills it
 * from the item and calls setChecked. setChecked swaps the icon, greys the title and collapses the
 * description for finished items. Clicks are taken only by the title area.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.checklist.CheckList;

public class ChecklistRowView extends LinearLayout {
    public CheckList checklist;
    public TextView titleView;
    public LinearLayout descriptionLayout;
    public LinearLayout titleLayout;
    public ImageView checkImage;
    public ImageView arrowView;

    /**
     * Inflates nothing and leaves the view and checklist fields null, so setChecked and setTitle
     * work only on rows built with the CheckList constructor.
     */
    public ChecklistRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChecklistRowView(Context context, CheckList checklist) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.fragment_checklist_group, this, true);
        titleView = findViewById(R.id.checklist_title);
        checkImage = findViewById(R.id.checklist_img);
        descriptionLayout = findViewById(R.id.checklist_description_layout);
        titleLayout = findViewById(R.id.checklist_title_layout);
        TextView descriptionView = findViewById(R.id.checklist_description_text);
        arrowView = findViewById(R.id.checklist_arrow);

        ChecklistRowView.this.setTitle(checklist.getTitle());
        // checklist must be stored before setChecked below, which reads its body.
        this.checklist = checklist;
        if (AppUtils.isNullOrEmpty(checklist.getBody())) {
            // INVISIBLE rather than GONE keeps the arrow's space in the row even though there is
            // nothing to expand.
            arrowView.setVisibility(View.INVISIBLE);
            descriptionLayout.setVisibility(View.GONE);

        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            descriptionView.setText(checklist.getBody());
        }

        setChecked(checklist.getDone());
    }

    public CheckList getChecklist() {
        return checklist;
    }

    public void setChecked(boolean checked) {
        Context context = getContext();

        checkImage.setImageResource(checked ? R.drawable.ic_check_white_18dp : R.drawable.ic_panorama_fish_eye_white_18dp);
        titleView.setTextColor(AppUtils.getColorCompat(context, checked ? R.color.main_gray : R.color.text_main));

        // Rows without a body keep the description hidden in either state. A checked row collapses
        // the description and shows the down arrow, and an unchecked row expands it and shows the
        // up arrow.
        if (!AppUtils.isNullOrEmpty(checklist.getBody())) {
            descriptionLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
            arrowView.setImageResource(checked ? R.drawable.ic_keyboard_arrow_down_white_18dp : R.drawable.ic_keyboard_arrow_up_white_18dp);
        }

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (titleLayout != null) {
            titleLayout.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        titleView.setText(AppUtils.capitalize(title));
    }
}
