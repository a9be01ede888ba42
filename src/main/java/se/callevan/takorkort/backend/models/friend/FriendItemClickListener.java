/*
 * Callback that receives an adapter position and a long-click flag.
 */
package se.callevan.takorkort.backend.models.friend;

public interface FriendItemClickListener {
    void onFriendItemClick(int adapterPosition, boolean longClick);
}
