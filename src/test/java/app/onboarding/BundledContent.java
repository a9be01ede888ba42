package app.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.backend.utils.VersionHelper;
import stub.backend.StandInServer;

/** For the screen tests: the local store filled from the bundled data as the app's first sync fills it. */
public final class BundledContent {

    private BundledContent() {
    }

    public static void fill(Context context) {
        DatabaseManager.instance = null;
        UserManager.getFirebaseAuth(context).signOut();   // as after an install: nobody signed in
        StandInServer.start();
        new SyncTask(null, done -> { }, context, "", 0)
                .executeOnExecutor(Runnable::run, new VersionHelper(context).getVersions("se", false, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new Picasso, as at a process start: Robolectric keeps Picasso's singleton from one test to the next but drops its
     * dispatcher's queued messages, so a request that an earlier test left in flight would hold every later request for
     * the same picture.
     */
    public static void freshPicasso() throws ReflectiveOperationException {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Taps a right or a wrong answer of the question on screen. */
    public static void answer(app.practice.QuestionFragment fragment, boolean right) {
        int correct = fragment.question.getCorrectAnswerIndex().get(0);
        for (se.callevan.takorkort.practice.AnswerOptionLayout option
                : views(fragment.answersLayout, se.callevan.takorkort.practice.AnswerOptionLayout.class)) {
            if ((option.getAnswerIndex() == correct) == right) {
                option.answerLayout.performClick();
                return;
            }
        }
    }

    /** The views of this type in the tree, in order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
