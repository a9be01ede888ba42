/*
 * Robolectric tests that build each shared dialog on a plain Activity running the app theme, show
 * it, and click it as its callers would. They then check the dialog's texts and whether it is
 * still showing. They also check side effects: the next intent started from the activity, values
 * in shared preferences, and the list members that StandInServer records.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import stub.backend.StandInServer;

/** The shared dialogs, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialogs take this activity as their context, so they inflate under AppTheme.
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * The view with this id must be a TextView in the dialog's layout, or the cast fails.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void infoAndErrorDialogsShowTheirTextsAndClose() {
        InfoDialog info = new InfoDialog(new AlertDialogData(activity, "Titel", "Text"));
        info.show();
        assertEquals("Titel", text(info, R.id.title));
        assertEquals("Text", text(info, R.id.info));
        info.findViewById(R.id.btn_cancel).performClick();
        assertFalse(info.isShowing());

        // levelUp gives the level-up title and puts the level number, here 3, into the info text.
        ErrorDialog error = new ErrorDialog(AlertDialogData.levelUp(activity, 3));
        error.show();
        assertEquals(activity.getString(R.string.level_up_title), text(error, R.id.title));
        assertEquals("3", text(error, R.id.info));
        error.findViewById(R.id.cancel).performClick();
        assertFalse(error.isShowing());
    }

    @Test
    public void reportMailsTheSupportAddress() {
        ConfirmLinkDialog dialog = new ConfirmLinkDialog(AlertDialogData.report(activity), "Fråga 42");
        dialog.show();
        assertEquals(activity.getString(R.string.report_title), text(dialog, R.id.title));
        dialog.findViewById(R.id.btn_submit).performClick();

        // The submit click starts a mail intent on the activity. For a mailto-style URI, the
        // scheme-specific part is the address alone.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.contact_mail), mail.getData().getSchemeSpecificPart());
        // The label passed to the dialog ends up in the mail body.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Fråga 42"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reviewOpensTheStoreAndIsNotAskedAgain() {
        // Two links are passed. The assertion below shows that the first one, with the market
        // scheme, is the one opened.
        AlertDialogData data = new AlertDialogData(activity, "Betyg", "Gillar du appen?", "Senare", "Ja",
                new String[]{"market://details?id=x", "https://example.com/x"});
        LinkDialog dialog = new LinkDialog(data, true);
        dialog.show();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getData().toString());
        // After the store opens, review_key is set to -1 in the review_preference file.
        assertEquals(-1, activity.getSharedPreferences("review_preference", 0).getInt("review_key", 0));
    }

    @Test
    public void mailDialogSignsUpAValidAddressOnly() throws Exception {
        StandInServer.start();
        MailDialog dialog = new MailDialog(new AlertDialogData(activity, "Nyhetsbrev", "Din e-post"));
        dialog.show();
        dialog.mailInput.setText("inte-en-adress");
        // The send button is enabled or disabled as the text changes, following the address check.
        assertFalse(dialog.sendButton.isEnabled());
        dialog.mailInput.setText("reader@example.se");
        assertTrue(dialog.sendButton.isEnabled());
        dialog.sendButton.performClick();

        String list = activity.getString(R.string.mailchimp_api_list_id);
        java.util.function.BooleanSupplier signedUp = () -> StandInServer.members(list).stream()
                .anyMatch(m -> "reader@example.se".equals(m.get("email_address").getAsString()));
        // The sign-up finishes off the calling thread. The loop polls up to 100 times at 50 ms
        // each, about five seconds, before the final assertion.
        for (int i = 0; i < 100 && !signedUp.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(signedUp.getAsBoolean());
        // Once someone has signed up, showMailDialog answers false.
        assertFalse(new SharedPreferencesHelper(activity).showMailDialog(0));
        // The dialog closes through a delayed message on the main looper. Idling two seconds of
        // looper time runs that message.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingStaysOnBackAndSwipeHintGoesOnTouch() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        // The loading dialog ignores back and stays on screen.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        assertNotNull(loading.progressBar);

        SwipeDialog swipe = new SwipeDialog(activity, R.string.ok);
        assertEquals(activity.getString(R.string.ok), text(swipe, R.id.swipe_title));
        // A touch-down at (1, 1) dismisses the hint. Idling the looper runs the posted dismissal
        // before the check.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isShowing());
    }
}
