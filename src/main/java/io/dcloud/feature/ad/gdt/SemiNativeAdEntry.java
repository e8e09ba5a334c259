/*
 * Carries the fields of one semi-native ad, including the ad SDK's NativeUnifiedADData object, and
 * turns them into a JSONObject. A Builder collects values through chained setters, and build()
 * hands it to the private constructor, which copies every field once. After that, the IAdEntry
 * getters return the identifying values and the ad object, while getJSONObject renders the display
 * fields, mapping the numeric action type and show mode to string labels.
 */
package io.dcloud.feature.ad.gdt;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import io.dcloud.feature.ad.IAdEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemiNativeAdEntry implements IAdEntry {
    /**
     * Each setter stores its argument and returns this same Builder so calls can chain. Any field
     * never set keeps its Java default (null, 0 or 0f), so build() works with any subset of
     * setters, even none.
     */
    public static class Builder {
        private List<String> imgs;

        private String img;

        private String buttonText;

        private float imgWidth;

        private float imgHeight;

        private String provider;

        private String sourceIcon;

        private int sourceId;

        private String title;

        private String description;

        private String logo;

        private int actionType;

        private int __id;

        private int showMode;

        private String adpid;

        private String dcloudAdpid;

        private NativeUnifiedADData ad;

        public Builder() {
        }

        public Builder setAd(NativeUnifiedADData ad) {
            this.ad = ad;
            return this;
        }

        public Builder showMode(int showMode) {
            this.showMode = showMode;
            return this;
        }

        public Builder imgs(List<String> imgs) {
            this.imgs = imgs;
            return this;
        }

        public Builder img(String img) {
            this.img = img;
            return this;
        }

        public Builder buttonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder imgWidth(float imgWidth) {
            this.imgWidth = imgWidth;
            return this;
        }

        public Builder imgHeight(float imgHeight) {
            this.imgHeight = imgHeight;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder sourceIcon(String sourceIcon) {
            this.sourceIcon = sourceIcon;
            return this;
        }

        public Builder sourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder logo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder __id(int id) {
            this.__id = id;
            return this;
        }

        public Builder adpid(String adpid) {
            this.adpid = adpid;
            return this;
        }

        public Builder dcloudAdpid(String dcloudAdpid) {
            this.dcloudAdpid = dcloudAdpid;
            return this;
        }

        /**
         * Each call creates a new entry from the builder's current values. The imgs list is passed
         * by reference, so the entry and the builder share that same list object.
         */
        public SemiNativeAdEntry build() {
            return new SemiNativeAdEntry(this);
        }

    }

    private final List<String> imgs;
    private final String img;
    private final String buttonText;
    private final float imgWidth;
    private final float imgHeight;
    private final String provider;
    private String sourceIcon;
    private int sourceId;
    private String title;
    private String description;
    private String logo;
    private int actionType;
    private int __id;
    private int showMode;
    private String adpid;
    private String dcloudAdpid;
    private NativeUnifiedADData ad;

    /**
     * Copies all seventeen builder fields in a single pass. Setter calls made on the builder
     * afterwards do not reach an entry that is already built.
     */
    private SemiNativeAdEntry(Builder builder) {
        imgs = builder.imgs;
        img = builder.img;
        buttonText = builder.buttonText;
        imgWidth = builder.imgWidth;
        imgHeight = builder.imgHeight;
        provider = builder.provider;
        sourceIcon = builder.sourceIcon;
        sourceId = builder.sourceId;
        title = builder.title;
        description = builder.description;
        logo = builder.logo;
        actionType = builder.actionType;
        __id = builder.__id;
        showMode = builder.showMode;
        adpid = builder.adpid;
        dcloudAdpid = builder.dcloudAdpid;
        ad = builder.ad;
    }

    @Override
    public int get__id() {
        return __id;
    }

    /**
     * Typed as Object to match the interface. It is null if setAd was never called on the builder.
     */
    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public String getAdpid() {
        return adpid;
    }

    @Override
    public String getDcloudAdpid() {
        return dcloudAdpid;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    /**
     * In org.json, put with a null value removes the key rather than storing JSON null. So a null
     * imgs list or any null string field leaves that key out of the result entirely.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("imgs", imgs == null ? null : new JSONArray(imgs));
            json.put("img", img);
            json.put("buttonText", buttonText);
            // The floats widen to double. org.json throws JSONException for NaN or infinite
            // numbers, which is the failure the catch below handles.
            json.put("imgWidth", imgWidth);
            json.put("imgHeight", imgHeight);
            json.put("provider", provider);
            json.put("sourceIcon", sourceIcon);
            json.put("sourceId", sourceId);
            json.put("title", title);
            json.put("description", description);
            json.put("logo", logo);

            // Only 1 maps to "download". Any other value, including the unset default 0, maps to
            // "other".
            if (actionType != 1) {
                json.put("actionType", "other");
            } else {
                json.put("actionType", "download");
            }

            json.put("__id", __id);

            // The values 1 to 4 map to "large", "video", "multiple" and "small". Anything else,
            // such as the unset default 0, becomes "other".
            switch (showMode) {
                case 1:
                    json.put("showMode", "large");
                    break;
                case 2:
                    json.put("showMode", "video");
                    break;
                case 3:
                    json.put("showMode", "multiple");
                    break;
                case 4:
                    json.put("showMode", "small");
                    break;
                default:
                    json.put("showMode", "other");
                    break;
            }
        } catch (JSONException e) {
            // The exception is printed and not rethrown, and the object is still returned with
            // whatever keys were put before the failure. For example, if imgWidth is NaN, only
            // imgs, img and buttonText are present.
            e.printStackTrace();
        }
        return json;
    }

}
