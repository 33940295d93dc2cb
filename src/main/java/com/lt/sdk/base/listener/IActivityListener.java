/*
 * Activity lifecycle callbacks, plus activity results, for code that follows the game's main
 * activity.
 */
package com.lt.sdk.base.listener;

import android.content.Intent;

public interface IActivityListener {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
