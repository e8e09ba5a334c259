/*
 * Declares this app package's callback activity; all behavior comes from AbsWXCallbackActivity.
 */
package io.dcloud.H5A8BF2ED.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
