/*
 * Lists theories in collapsible sections, each headed by a row showing how many of its theories
 * are done as a percentage. Each onResume reloads the Swedish-language rows from the Theories
 * table, groups them by section index, computes the percentages and rebuilds the list from
 * scratch. The expand state for each section lives in expandedSections, so it survives those
 * rebuilds for the life of this activity instance. A click on a section header adds or removes
 * that section's theory rows in place. A click on a theory opens TheoryView with the section's
 * available theories, or opens the upgrade screen.
 */
package se.callevan.takorkort.theory;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import app.database.DatabaseManager;
import app.game.list.AppUtils;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.TheoryCategoryRowView;
import se.callevan.takorkort.utils.layout.TheoryRowView;

/**
 * Both click listeners read theoriesBySection, so they depend on onResume having filled it first.
 */
public class TheoryMainActivity extends BaseActivity {

	//Layouts
	public LinearLayout sectionList;
	
	/**
	 * Maps a section index to its theories in cursor order. The whole map is replaced on every
	 * onResume.
	 */
	public SparseArray<List<Theory>> theoriesBySection;
	/**
	 * Section index to expanded flag. A section with no entry counts as expanded, because onResume
	 * reads it with a default of true.
	 */
	public SparseBooleanArray expandedSections;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theory_main_layout);
		sectionList = (LinearLayout)findViewById(R.id.theory_main_layout);
		
		expandedSections = new SparseBooleanArray();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Runs after finish so that the closing screen slides out to the right while this one
		// stays still.
		overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		int id = item.getItemId();
		if(id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means rows and percentages are rebuilt each time
		// the activity returns to the foreground.
		SQLiteDatabase db = DatabaseManager.getInstance(this).getReadableDatabase();
		SparseArray<List<Theory>> sectionsTemp = new SparseArray<List<Theory>>();
		Cursor c = db.rawQuery("SELECT * FROM Theories WHERE Language=?", new String[] { "se" });
		if (c.moveToFirst()) {
			do {
				Theory temp = new Theory(c);
				// Fetches the section's list or creates one for its first theory. For example,
				// rows in sections 2, 2, 5 give keys 2 and 5, with two theories and one theory.
				List<Theory> section = sectionsTemp.get(temp.getSectionIndex());
				if(section == null) section = new ArrayList<Theory>();  
				section.add(temp);
				sectionsTemp.put(temp.getSectionIndex(), section);
			} while (c.moveToNext());
		}
		// The cursor is closed once every row has been turned into a Theory.
		c.close();
		theoriesBySection = sectionsTemp;
		
		SparseIntArray progressInPercent = new SparseIntArray();
		
		for(int s=0; s < theoriesBySection.size(); s++) {
			int sectionIndex = theoriesBySection.keyAt(s);
			List<Theory> theories = theoriesBySection.get(sectionIndex);
			int amountDone = 0;
			for(Theory t : theories) {
				// getDone returns a Boolean that may be null. Null counts as not done.
				if(t.getDone() != null && t.getDone()) amountDone++;
			}

			// Passes the done count and the section size, for example 3 and 4, and stores the
			// result under the section index for its header row.
			int percentage = AppUtils.getPercentage(amountDone, theories.size());
			progressInPercent.put(sectionIndex, percentage);
		}
		
		// Clearing first keeps repeated onResume calls from stacking duplicate groups.
		sectionList.removeAllViews();
		
		for(int s=0; s < theoriesBySection.size(); s++) {
			int sectionIndex = theoriesBySection.keyAt(s);
			List<Theory> theories = theoriesBySection.get(sectionIndex);
			
			// Every list built above holds at least one theory, so this check only guards the
			// get(0) call below.
			if(theories.size() == 0) continue;
			
			boolean sectionExpanded = expandedSections.get(sectionIndex, true);
			
			// The header takes its label from the first theory's category.
			TheoryCategoryRowView sectionRow = new TheoryCategoryRowView(this, theories.get(0).getCategory(), sectionIndex, sectionExpanded);
			sectionRow.setOnClickListener(sectionClickListener);
			sectionRow.setPercentage(progressInPercent.get(sectionIndex));
			
			CardGroupView group = new CardGroupView(this);
			group.setMarginTop(R.dimen.activity_horizontal_margin);
			if(group.container != null)	group.container.addView(sectionRow);
			
			// A collapsed section gets only its header row.
			if(sectionExpanded) {
				for(Theory theory : theories) {
					TheoryRowView theoryRow = new TheoryRowView(this, theory);
					theoryRow.setOnClickListener(theoryClickListener);
					if(group.container != null) group.container.addView(theoryRow);
				}
			}
			
			sectionList.addView(group);
		}
		
		//Add space at the bottom of section list
		Space space = new Space(TheoryMainActivity.this);
		// An empty Space, one activity_horizontal_margin tall, pads the bottom of the list.
		space.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
		
		sectionList.addView(space);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
	}
	
	/**
	 * Toggles a section without a full rebuild.
	 */
	public final View.OnClickListener sectionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			//expand views
			CardGroupView group = (CardGroupView)view.getParent().getParent();
			// The header's parent's parent is cast to CardGroupView, so the header must stay
			// nested two levels deep inside its group.
			TheoryCategoryRowView categoryView = (TheoryCategoryRowView)view;
			
			int sectionIndex = categoryView.getSectionIndex();
			// The new state is the opposite of the header's current expanded flag.
			boolean isExpanded = !categoryView.expanded;
			
			// Stored so that the next onResume rebuild keeps this state.
			expandedSections.put(sectionIndex, isExpanded);
			categoryView.setExpanded(isExpanded);
			
			// The section size sets how many views are removed on collapse. For 5 theories, the
			// views at indexes 1 to 5 go.
			List<Theory> theories = theoriesBySection.get(sectionIndex);
			if(isExpanded) {
				//Expand
				for(Theory theory : theories) {
					TheoryRowView theoryRow = new TheoryRowView(view.getContext(), theory);
					theoryRow.setOnClickListener(theoryClickListener);
					group.addView(theoryRow);
				}
			}
			else {
				//Collapse, keeping the category row at index 0
				group.removeViews(1, theories.size());
			}
		}
	};
	
	/**
	 * Opens a theory in a pager holding only the section's available theories.
	 */
	public final View.OnClickListener theoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TheoryRowView theoryRow = (TheoryRowView)view;
			Theory theory = theoryRow.getTheory();
			List<Theory> theories = theoriesBySection.get(theory.getSectionIndex());
			
			// A locked theory leads straight to the upgrade screen.
			if(theory.isNotAvailable()) {
				startActivity(new Intent(view.getContext(), UpgradeActivity.class));
				return;
			}
			
			List<Theory> availableTheories = new ArrayList<Theory>();
			for(Theory t : theories) {
				if(!t.isNotAvailable()) availableTheories.add(t);
			}
			
			if(availableTheories.size() == 0) {
				startActivity(new Intent(view.getContext(), UpgradeActivity.class));
				return;
			}
			
			Bundle bundle = new Bundle();
			Intent intent = new Intent(view.getContext(), TheoryView.class);

			//Pass a list of theories to view pager
			bundle.putParcelableArrayList("theoryObjects", new ArrayList<Theory>(availableTheories));
			// The index is taken within the filtered list. If the second of three theories is
			// locked, clicking the third sends 1.
			bundle.putInt("no", availableTheories.indexOf(theory));
			// With show_title false, TheoryView hides its tabs and shows a single title, while
			// still paging through every theory in the list.
			bundle.putBoolean("show_title", false);

			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
