/* Stand-in for the CSJ ad SDK (not served by any registry): a loaded splash ad. Its view is a plain solid
 * placeholder; attached to a window it reports show and, after its countdown, time over; a tap reports a click. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    static final int COUNTDOWN_MS = 5000;
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1565C0);
        view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> listener.onAdShow(v, INTERACTION_TYPE_LANDING_PAGE));
                handler.postDelayed(() -> listener.onAdTimeOver(), COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
