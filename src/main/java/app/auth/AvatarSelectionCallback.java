/*
 * Declares no methods; AvatarViewHolder casts any instance it receives to LoginActivity.
 */
package app.auth;

public interface AvatarSelectionCallback {
}
