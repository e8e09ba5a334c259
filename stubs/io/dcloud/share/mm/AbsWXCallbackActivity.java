/* Stand-in for the host runtime (not served by any registry): the WeChat callback activity base. It reads the Intent, logs its extras and finishes. */
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.adapter.util.Logger;

import java.util.TreeSet;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder handled = new StringBuilder("handled");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                handled.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        Logger.d("wxapi", getClass().getName() + " " + handled);
        finish();
    }
}
