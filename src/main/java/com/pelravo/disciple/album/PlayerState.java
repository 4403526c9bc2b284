package com.pelravo.disciple.album;

/**
 * The state of the album's player, as a song row shows it.
 */
public enum PlayerState {
    STOPPED,
    WAITING,
    PLAYING
}
