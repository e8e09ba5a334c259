/* Stand-in for the host runtime (not served by any registry): the splash view type. */
package io.dcloud.feature.internal.splash;

import android.graphics.Bitmap;

public interface ISplash {
    void setNameText(String nameText);

    void setImageBitmap(Bitmap bitmap);
}
