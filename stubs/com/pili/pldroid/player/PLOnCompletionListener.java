package com.pili.pldroid.player;

/** Stand-in for PLDroid's completion listener. */
public interface PLOnCompletionListener {
    void onCompletion();
}
