/*
 * Builds the "more" screen. onViewCreated wires its rows to activities and click listeners and
 * sets their visibility from resource flags. onResume refreshes the changing parts each time the
 * screen returns: checklist and theory completion counted from SQLite rows for the stored
 * language, the language row title, and the account row title and icon. The icon comes from a
 * locally saved image when one exists; otherwise a stored image URL, if any, is fetched with
 * Picasso into userImageTarget, which saves the bitmap for later resumes and is cancelled in
 * onDestroy.
 */
package se.callevan.takorkort;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.more.MoreCheckListClickListener;
import app.more.MoreDialogClickListener;
import app.more.MoreQaClickListener;
import app.more.MoreTheoryClickListener;
import app.more.MoreVideosClickListener;
import app.database.DatabaseManager;
import app.game.list.AppUtils;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.otherapps.OtherApp;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.EldatixMainActivity;
import se.callevan.takorkort.otherapps.OtherAppsActivity;
import se.callevan.takorkort.utils.layout.RowFourElements;
import se.callevan.takorkort.utils.layout.RowThreeElements;
import se.callevan.takorkort.wordlist.WordListActivity;

public class MoreFragment extends Fragment {

    /**
     * Row views looked up in onViewCreated; onResume and the Picasso target update their text and
     * icons, so both rely on the view having been created.
     */
    public RowFourElements theoryLayout;
    public RowFourElements checklistLayout;
    public RowThreeElements accountLayout;
    public RowThreeElements langSettingsRow;

    public MoreFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_scrollview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checklistLayout = view.findViewById(R.id.checklist_layout);
        theoryLayout = view.findViewById(R.id.theory_layout);
        accountLayout = view.findViewById(R.id.account_layout);

        view.findViewById(R.id.roadsign_library_row).setOnClickListener(this::gotoRoadSigns);
        view.findViewById(R.id.word_list_row).setOnClickListener(this::gotoWordLists);

        View otherAppsRow = view.findViewById(R.id.other_apps_row);
        otherAppsRow.setOnClickListener(this::gotoOtherApps);

        View qaRow = view.findViewById(R.id.qa_row);
        qaRow.setOnClickListener(new MoreQaClickListener(this));

        // The language list holds only "se", so the split yields one entry and both the settings
        // header and the language row are hidden.
        String availableLanguages = "se";
        String[] languages = availableLanguages.split(",");
        boolean justOneLanguage = languages.length <= 1;

        int settingsVisibility = justOneLanguage ? View.GONE : View.VISIBLE;

        view.findViewById(R.id.settings_row_header).setVisibility(settingsVisibility);

        langSettingsRow = view.findViewById(R.id.lang_settings_title);
        langSettingsRow.setOnClickListener(new MoreDialogClickListener(this));

        langSettingsRow.setVisibility(settingsVisibility);

        // The checklist and video rows are shown or hidden by resource flags; their click
        // listeners are attached either way.
        boolean showChecklist = getResources().getBoolean(R.bool.showChecklist);


        int checkListVisibility = showChecklist ? View.VISIBLE : View.GONE;

        checklistLayout.setVisibility(checkListVisibility);

        // Click listeners
        View videoLayout = view.findViewById(R.id.video_layout);
        boolean showVideos = getResources().getBoolean(R.bool.showVideos);
        int videoVisibility = showVideos ? View.VISIBLE : View.GONE;
        videoLayout.setVisibility(videoVisibility);
        videoLayout.setOnClickListener(new MoreVideosClickListener(this));

        theoryLayout.setOnClickListener(new MoreTheoryClickListener(this));

        checklistLayout.setOnClickListener(new MoreCheckListClickListener(this));

        accountLayout.setOnClickListener(this::gotoAccount);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void gotoAccount(View v) {
        // Each navigation handler does nothing while the fragment is detached, because it launches
        // through the hosting activity.
        if(getActivity() == null)
            return;

        Intent loginIntent = new Intent(v.getContext(), LoginActivity.class);
        getActivity().startActivity(loginIntent);
    }


    public void gotoRoadSigns(View v)
    {
        if(getActivity() == null)
            return;

        getActivity().startActivity(new Intent(v.getContext(), EldatixMainActivity.class));
    }

    public void gotoWordLists(View v)
    {
        if(getActivity() == null)
            return;

        getActivity().startActivity(new Intent(v.getContext(), WordListActivity.class));
    }

    public void gotoOtherApps(View v)
    {
        if(getActivity() == null)
            return;

        Intent intent = new Intent(v.getContext(), OtherAppsActivity.class);

        Bundle args = new Bundle();
        // The other-apps list is read from the bundled asset json/OtherApps.json and passed as a
        // parcelable list under "other_apps".
        List<OtherApp> otherApps = new AssetHelper(v.getContext().getAssets()).readJSONFile("json/OtherApps.json",  OtherApp[].class);
        args.putParcelableArrayList("other_apps", new ArrayList<>(otherApps));
        intent.putExtras(args);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is refreshed while detached, because the database helper, preferences and
        // package name all need the activity.
        if(getActivity() == null)
            return;

        String language = new SharedPreferencesHelper(getActivity()).getLanguage();

        // -1 is the value shown when the table has no rows for this language or the query throws.
        int checklistPoint = -1;
        SQLiteOpenHelper dbHelper;
        SQLiteDatabase db;

        // CheckList status
        dbHelper = DatabaseManager.getInstance(getActivity());
        db = dbHelper.getReadableDatabase();
        try {
            String sql = "SELECT Done FROM CheckLists WHERE Language=?";
            Cursor cursor = db.rawQuery(sql, new String[]{language});

            // A count of 0 or -1 only closes the cursor and leaves the -1 value.
            if (cursor.getCount() != 0 && cursor.getCount() != -1) {

                // Count the rows marked done
                int totalDone = 0;
                // Rows whose Done value is above 0 count as done; with 3 such rows out of 4,
                // calculatePercentage receives (3, 4).
                if (cursor.moveToFirst()) {
                    do {
                        // If 1 -> done
                        if (cursor.getInt(0) > 0)
                            totalDone++;
                    } while (cursor.moveToNext());
                }
                int total = cursor.getCount(); // Total number of rows
                cursor.close();

                // Get percentage
                int checklistDone = AppUtils.calculatePercentage(totalDone, total);
                checklistPoint = checklistDone;

            } else {
                cursor.close();
            }
        } catch (Exception ignored) {}

        // Theory status
        int theoryPoint = -1;
        // The theory count repeats the checklist steps against the Theories table, with the same
        // -1 fallback.
        db = dbHelper.getReadableDatabase();

        try {
            String sql = "SELECT Done FROM Theories WHERE Language=?";
            Cursor cursor = db.rawQuery(sql, new String[]{language});

            if (cursor.getCount() != 0 && cursor.getCount() != -1) {

                // Count the rows marked done
                int totalDone = 0;
                if (cursor.moveToFirst()) {
                    do {
                        // If 1 -> done
                        if (cursor.getInt(0) > 0)
                            totalDone++;
                    } while (cursor.moveToNext());
                }
                int total = cursor.getCount(); // Total number of rows
                cursor.close();

                // Get percentage
                int theoryDone = AppUtils.calculatePercentage(totalDone, total);


                theoryPoint = theoryDone;
            } else {
                cursor.close();
            }
        } catch (Exception ignored) {}

        // Updates texts in respective values
        theoryLayout.setInfo(
                getString(
                        R.string.percentage_format,
                        theoryPoint));
        // Both rows format their value with percentage_format, so a table without rows for the
        // language shows -1 in that format.
        checklistLayout.setInfo(
                getString(
                        R.string.percentage_format,
                        checklistPoint));

        String models_name_format;
        int languageNameId;
        models_name_format = "lang_%s";
        // The language name comes from a string resource named "lang_" plus the stored code (e.g.
        // "se" looks up "lang_se") and is inserted into the settings row title.
        languageNameId = getResources().getIdentifier(String.format(models_name_format, language),
                                                            "string", getActivity().getPackageName());

        langSettingsRow.setTitle(getString(R.string.lang_settings_title, getString(languageNameId)));


        // check user info
        FragmentActivity activity = getActivity();

        FileHelper fileHelper = new FileHelper(activity);
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(activity);
        // User name and image URL are string preferences keyed by resource strings; a non-empty
        // name switches the account title to the logged-in text.
        String userName = prefsHelper.getStringPreference(getString(R.string.preference_user_name));
        String userImgUrl = prefsHelper.getStringPreference(getString(R.string.preference_user_img_url));

        // Update account row title
        accountLayout.setTitle(!AppUtils.isNullOrEmpty(userName) ? getString(R.string.logged_in_as, userName) : getString(R.string.create_or_login));

        // A locally saved rounded image takes priority; its color filter is cleared so that the
        // default icon's tint doesn't cover it.
        Drawable userImg = fileHelper.loadRoundedDrawable(getString(R.string.preference_user_img));

        if(userImg != null) {
            accountLayout.getIconView().setImageDrawable(userImg);
            accountLayout.getIconView().setColorFilter(null);
        } else {

            // Without a saved image, the default user icon is tinted with the header text color,
            // and a stored URL, if present, is fetched asynchronously into userImageTarget.
            accountLayout.getIconView().setImageResource(R.drawable.ic_0287_user_18dp);
            int color = AppUtils.getColorCompat(activity, R.color.text_header);
            accountLayout.getIconView().setColorFilter(color);

            // Get image from url if not set in device
            if (!AppUtils.isNullOrEmpty(userImgUrl))
                Picasso.get().load(Uri.parse(userImgUrl)).into(userImageTarget);
        }
    }

    /**
     * Kept in a field because Picasso holds targets only weakly, and so that onDestroy can cancel
     * the same instance; a failed load leaves the default icon.
     */
    public final Target userImageTarget = new Target()
    {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The icon is updated before the context check. The bitmap is saved under the same
            // name that onResume passes to loadRoundedDrawable, so later resumes use the local
            // copy instead of the URL.
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            rounded.setCircular(true);
            accountLayout.getIconView().setImageDrawable(rounded);
            accountLayout.getIconView().setColorFilter(null);
            if(getContext()==null)
                return;
            FileHelper fileHelper = new FileHelper(getContext());
            fileHelper.saveBitmap(bitmap, getString(R.string.preference_user_img));
        }

        @Override
        public void onPrepareLoad(Drawable errorDrawable) {

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }
    };

    @Override
    public void onDestroy() {
        // Cancels a pending user-image load so that its callback doesn't update this fragment's
        // views after destruction.
        Picasso.get().cancelRequest(userImageTarget);
        super.onDestroy();
    }
}
