/*
 * Holds one avatar row and reacts to a tap by choosing that avatar. The tap maps the row position
 * through the activity's shuffled indices to a Source and stores it on the activity. It then
 * always loads the image into the profile picture, whose Picasso callback closes the picker.
 * Outside email account creation it also loads the image into the activity's imageCallback target
 * and saves the URL as a preference. When a user is signed in, it sends the new profile image name
 * using a fetched auth token.
 */
package app.auth;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.utils.CircleImageView;

import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

public class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AvatarSelectionCallback listener;

    public CircleImageView avatarView;

    public AvatarViewHolder(View itemView, AvatarSelectionCallback listener) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        final int position = getAbsoluteAdapterPosition();
        // The listener must be the LoginActivity itself; any other implementation throws
        // ClassCastException here.
        final LoginActivity activity = (LoginActivity) this.listener;
        final Source source = activity.sources.get(activity.avatarIndices.get(position));

        activity.source = source;

        if (activity.state != LoginActivity.LoginState.CREATE_ACCOUNT_W_EMAIL){
            Picasso.get().load(Uri.parse(source.getUrl())).into(activity.imageCallback);

            activity.preferencesHelper.putStringPreference(activity.getString(R.string.preference_user_img_url), source.getUrl());

            FirebaseUser firebaseUser = activity.firebaseAuth.getCurrentUser();
            if (firebaseUser != null) {
                User user = new User(firebaseUser.getUid());
                user.setProfileImage(source.getName());

                AuthTokenUserCallback callback = new AuthTokenUserCallback(activity, user);
                new AuthHelper(activity.preferencesHelper, callback).getToken();
            }
        }

        Picasso.get().load(source.getUrl()).into(activity.profilePicture, new ProfileImageCallback(activity));
    }
}
