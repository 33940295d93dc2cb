/*
 * Keeps the policy link from the settings. On the first initPrivacyFloat it adds a wrap-content
 * button at the right edge, centred vertically, over the main activity's content; a click opens
 * the link with ACTION_VIEW.
 */
package com.lt.sdk.base.privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lt.sdk.base.pub.SDKPlatform;

/** A small floating button on the main activity that opens the privacy policy. */
public class PrivacyFloatHelper {
    private static PrivacyFloatHelper instance;

    /**
     * Stays empty until setPrivacyUrl runs; PluginManager passes "" when the settings lack the
     * key.
     */
    private String privacyUrl = "";
    private Button floatButton;

    public static PrivacyFloatHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyFloatHelper();
        }
        return instance;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /** Only the first call adds the button. */
    public void initPrivacyFloat() {
        if (floatButton != null) {
            return;
        }
        Activity activity = SDKPlatform.getInstance().getMainActivity();
        floatButton = new Button(activity);
        floatButton.setText("privacy");
        // The link is read at click time, so a later setPrivacyUrl changes where the button goes.
        floatButton.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl))));
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
