/* Stand-in for the GDT ad SDK (not served by any registry): the native ad data type. */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
