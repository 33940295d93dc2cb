/*
 * STAND-IN for the ad networks, which are not rebuilt here: a slot loads at once and shows a plain
 * solid box with its name. A tap on the box is a click; a tap on its "X" closes it.
 */
package stub.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

public class StubAdHandler extends AdHandler {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private FrameLayout adView;

    @Override
    protected void doLoad(String id) {
        SDKPlatform.getInstance().runOnMainThread(() -> onLoad(true, null));
    }

    /** Banner: pos 1 at the top, else the bottom; float icon: at its ratios; others: full screen. */
    @Override
    protected void doShow() {
        Activity activity = SDKPlatform.getInstance().getMainActivity();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH, MATCH);
        if (type == AdType.Banner) {
            params = new FrameLayout.LayoutParams(MATCH, 150, bannerShowPos == 1 ? Gravity.TOP : Gravity.BOTTOM);
        } else if (type == AdType.FloatIcon) {
            params = new FrameLayout.LayoutParams(150, 150);
            params.leftMargin = (int) (activity.getResources().getDisplayMetrics().widthPixels * floatIconRationX);
            params.topMargin = (int) (activity.getResources().getDisplayMetrics().heightPixels * floatIconRationY);
        }
        adView = new FrameLayout(activity);
        adView.addView(label(activity, instType.name(), v -> onClick()), MATCH, MATCH);
        adView.addView(label(activity, "X", v -> {
            removeView();
            if (type == AdType.Video) {
                onReward(true);
            }
            onClose();
            onHide();
        }), new FrameLayout.LayoutParams(60, 60, Gravity.TOP | Gravity.END));
        // one dark hue per ad type, under white text
        adView.setBackgroundColor(Color.HSVToColor(new float[] {type.ordinal() * 72, 1, 0.6f}));
        activity.addContentView(adView, params);
        onShow(true, null);
    }

    private static TextView label(Activity activity, String text, View.OnClickListener onTap) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(onTap);
        return label;
    }

    @Override
    protected void doHide() {
        removeView();
        onHide();
    }

    private void removeView() {
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
        }
    }
}
