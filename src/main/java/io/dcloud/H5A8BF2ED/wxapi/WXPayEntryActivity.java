/*
 * Declares this app package's payment callback activity; behavior comes entirely from
 * AbsWXPayCallbackActivity.
 */
package io.dcloud.H5A8BF2ED.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
