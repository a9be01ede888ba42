/*
 * Builds the question-and-answer screen from a stored list and offers a support email prefilled
 * with device details. onCreate loads the list saved under "QAs" and sorts it with
 * QAIndexComparator. It then inflates one card for each entry whose language matches the saved
 * language setting. contactUs gathers the app version, device name and API level into a formatted
 * message and starts an email intent to the contact address.
 */
package se.callevan.takorkort.qa;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.qa.QAIndexComparator;

import common.util.EmailIntents;

import java.util.Collections;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;

/**
 * @class QAActivity
 * The QA activity. Displays QA:s
 *
 * @see {@link BaseActivity}
 */
public class QAActivity extends BaseActivity {

	/** Default index */
	public static final int DEFAULT_INDEX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa);

        FileHelper helper = new FileHelper(this);
		List<QA> qaList = helper.loadObject("QAs");
		// With nothing stored, the layout is shown but stays empty and the title is not updated.
		if (qaList == null) {
			return;
		}

		updateActionBarTitle(R.string.title_qa);
        Collections.sort(qaList, QAIndexComparator.INSTANCE);

        CardGroupView cardGroupView = (CardGroupView) findViewById(R.id.qa_card_group);
        SharedPreferencesHelper prefHelper = new SharedPreferencesHelper(this);
        String language = prefHelper.getLanguage();
        for (QA qa : qaList) {
            // The match ignores case, so entries tagged in a different letter case still appear
            // for the chosen language.
            if (qa.getLanguage().equalsIgnoreCase(language)) {
				/* Inflate layout and set proper data */
				View qaView = View.inflate(this, R.layout.fragment_qa, null);

				TextView titleTextView = ((TextView) qaView.findViewById(R.id.qa_title));
				titleTextView.setText(qa.getQuestion());

				TextView descriptionTextView = ((TextView) qaView.findViewById(R.id.qa_text));
				descriptionTextView.setText(qa.getAnswer());

				cardGroupView.addView(qaView);
			}
        }
	}

    /**
     * Takes a View so it can serve as a click handler, such as one bound from a layout.
     */
    public void contactUs(View view) {
		/* Get application version for email */
        PackageInfo pInfo;
        try {
            // DEFAULT_INDEX is 0 here, so no extra package details are requested; only versionName
            // is used.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), DEFAULT_INDEX);
            String version = pInfo.versionName;

            // Forms the manufacturer, a space, the product, then the model in parentheses with no
            // space before them.
            String model = android.os.Build.MANUFACTURER + " " + android.os.Build.PRODUCT + "(" + android.os.Build.MODEL + ")";
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;

            startActivity(EmailIntents.createEmailIntent(getString(R.string
                    .contact_format,
                    "android",
                    "hp_lite",
                    version,
                    model,
                    currentapiVersion), "", getString(R.string.contact_mail)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no email is started; the error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
