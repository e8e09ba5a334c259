/* Stand-in for the host runtime (not served by any registry): the WeChat Pay callback activity base.
 * Like the share one it reads the Intent, logs its extras and finishes; it never reports a payment as made. */
package io.dcloud.feature.payment.weixin;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
