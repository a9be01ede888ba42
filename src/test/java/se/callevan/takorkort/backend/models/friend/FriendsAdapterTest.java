/*
 * Builds two friend rows that both have the REQUEST status and differ only in who created them.
 * Each row is bound through the adapter's create-and-bind path inside a Robolectric application.
 * The adapter is given the user id "me", so the row created by someone else must show the badge
 * and the request label, and the one created by "me" must hide the badge and show the waiting
 * label.
 */
package se.callevan.takorkort.backend.models.friend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.squareup.picasso.PicassoProvider;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.FriendViewHolder;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.JsonHelper;

/** A friend row tells an incoming request from one the user sent. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAdapterTest {

    @Test
    public void requestsAreMarkedByWhoSentThem() {
        Context context = RuntimeEnvironment.getApplication();
        // The row layout is inflated from this context, so the app theme is set first for the
        // theme attributes the layout refers to.
        context.setTheme(R.style.AppTheme);
        // the provider that the manifest declares starts Picasso, as on a device
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        Friend incoming = JsonHelper.deserialize("{\"UserID\":\"bob\",\"Name\":\"Bob\",\"Status\":\"REQUEST\",\"CreatedBy\":\"bob\"}", Friend.class);
        // CreatedBy is the only field that separates the two rows; both have status REQUEST.
        Friend sent = JsonHelper.deserialize("{\"UserID\":\"eve\",\"Name\":\"Eve\",\"Status\":\"REQUEST\",\"CreatedBy\":\"me\"}", Friend.class);
        // The user id "me" matches the sent row's CreatedBy and not the incoming row's; the first
        // argument is left null here.
        FriendsAdapter adapter = new FriendsAdapter(null, "me");
        adapter.addItems(Arrays.asList(incoming, sent));
        FrameLayout parent = new FrameLayout(context);

        // Each row gets its own holder, so state from the first binding cannot reach the second
        // row's assertions.
        FriendViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("Bob", first.titleView.getText().toString());
        assertEquals(View.VISIBLE, first.badge.getVisibility());
        assertEquals(context.getString(R.string.friend_request), first.infoBadge.getText().toString());

        FriendViewHolder second = adapter.onCreateViewHolder(parent, 0);
        // Position 1 is the sent request, in the order passed to addItems.
        adapter.onBindViewHolder(second, 1);
        assertEquals(View.GONE, second.badge.getVisibility());
        assertEquals(context.getString(R.string.waiting_for_answer), second.infoBadge.getText().toString());
    }
}
