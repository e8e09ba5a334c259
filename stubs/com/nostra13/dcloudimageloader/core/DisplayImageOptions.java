/* Stand-in for the host runtime (not served by any registry): the image loader's display options, a type only. */
package com.nostra13.dcloudimageloader.core;

public class DisplayImageOptions {
}
