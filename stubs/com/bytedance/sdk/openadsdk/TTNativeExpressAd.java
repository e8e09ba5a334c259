/* Stand-in for the CSJ ad SDK (not served by any registry): the native express ad type. */
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
