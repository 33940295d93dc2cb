package com.lt.sdk.base.listener;

public interface IExitListener {
    /** The player confirmed leaving the game. */
    void onExit();
}
