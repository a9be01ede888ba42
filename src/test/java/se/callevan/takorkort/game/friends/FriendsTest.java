/*
 * Robolectric tests of the friends screens against the server, with accounts created and signed in
 * through the Signed base. Friend requests are made directly through delegates as other users. The
 * test then drives MyFriendsActivity's row clicks and dialog buttons and waits with Signed.until
 * for the reloaded list. A second test searches FindFriendsActivity by name and checks the sent
 * request through the receiver's friend list.
 */
package se.callevan.takorkort.game.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.AcceptFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.CreateFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveFriendsDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.game.Signed;

/** My friends: answering requests and removing a friend; finding a user by name and asking them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends Signed {

    /**
     * The application context that the Signed helpers and the preferences read and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These tests need no bundled content, only Picasso's provider for friends' pictures.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Finds a friend by user ID in linear order, returning -1 when the user is absent; the tests
     * use -1 to prove a removal.
     */
    private static int indexOf(List<Friend> friends, String uid) {
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getUserID().equals(uid)) return i;
        }
        return -1;
    }

    /**
     * Lays out the list at 1080 by 1920 so the holder at the position is bound before its view is
     * returned.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void acceptDeclineAndDeleteFriends() throws Exception {
        // Bob, Cid and Dan each send Ann a request, and Ann accepts Dan's, so the screen starts
        // with two pending requests and one friend.
        String ann = Signed.user(context, "ANN"), bob = Signed.user(context, "BOB"), cid = Signed.user(context, "CID"),
                dan = Signed.user(context, "DAN");
        Signed.in(context, ann);
        new CreateFriendDelegate(Signed.token(bob), ann, "REQUEST", null).doSynchronous();
        new CreateFriendDelegate(Signed.token(cid), ann, "REQUEST", null).doSynchronous();
        new CreateFriendDelegate(Signed.token(dan), ann, "REQUEST", null).doSynchronous();
        new AcceptFriendDelegate(dan, Signed.token(ann), null).doSynchronous();

        MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        Signed.until(() -> screen.friends != null && screen.friends.size() == 3);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        // A click on a pending request offers accept as the confirm button. Accepting keeps three
        // entries but clears Bob's requested state.
        row(list, indexOf(screen.friends, bob)).performClick();
        assertEquals(context.getString(R.string.accept_friend_request), screen.dialog.confirmButton.getText().toString());
        screen.dialog.confirmButton.performClick();
        Signed.until(() -> screen.friends.size() == 3 && !screen.friends.get(indexOf(screen.friends, bob)).isRequested());

        // Declining with the secondary button removes Cid, leaving two entries.
        row(list, indexOf(screen.friends, cid)).performClick();
        assertEquals(context.getString(R.string.decline), screen.dialog.secondaryButton.getText().toString());
        screen.dialog.secondaryButton.performClick();
        Signed.until(() -> screen.friends.size() == 2 && indexOf(screen.friends, cid) < 0);

        // A long click on an accepted friend offers delete, and deleting leaves Bob alone at index
        // 0.
        row(list, indexOf(screen.friends, dan)).performLongClick();
        assertEquals(context.getString(R.string.delete_friend), screen.dialog.secondaryButton.getText().toString());
        screen.dialog.secondaryButton.performClick();
        Signed.until(() -> screen.friends.size() == 1 && indexOf(screen.friends, bob) == 0);
        // After the deletion the "noFriends" preference reads "1".
        assertEquals("1", new SharedPreferencesHelper(context).getStringPreference("noFriends"));
    }

    @Test
    public void findAUserByNameAndSendARequest() throws Exception {
        // Olle's account is created only so that the search has a name it must leave out.
        String ann = Signed.user(context, "Ann"), frida = Signed.user(context, "Frida Sökbar");
        Signed.user(context, "Olle");
        Signed.in(context, ann);

        FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        ((SearchView) screen.findViewById(R.id.add_friend_search)).setQuery("frida", true);
        // setQuery with submit true starts the search. The lower-case "frida" finds only "Frida
        // Sökbar", one result, so the no-friends text is hidden.
        Signed.until(() -> screen.adapter.getItemCount() == 1);
        assertEquals(View.GONE, screen.noFriendsInfoText.getVisibility());

        row(screen.findViewById(R.id.add_friend_recycler_view), 0).performClick();
        assertTrue(screen.friendRequestDialog.isShowing());
        // Confirming sends the request and closes the screen; the wait is for the close.
        screen.friendRequestDialog.confirmButton.performClick();
        Signed.until(screen::isFinishing);
        // Frida's first friend entry is read with her own token. It comes from Ann and is a
        // request to Frida.
        Friend request = new RetrieveFriendsDelegate(Signed.token(frida), null).doSynchronous().get(0);
        assertEquals(ann, request.getUserID());
        assertTrue(request.isFriendRequest(frida));
    }
}
