/*
 * Three scrolling states: stopped, moving up, or moving down.
 */
package app.game.list;

public enum ScrollDirection {
    STOP,
    UP,
    DOWN,
}
