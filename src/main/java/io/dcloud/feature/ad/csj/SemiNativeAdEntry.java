/*
 * Holds one express native ad together with the display metadata shown about it. The private
 * constructor means entries can only be made through the nested Builder, which copies each builder
 * field once into the entry, and the entry has no setters. The IAdEntry getters expose the ad
 * object, the __id and the two slot ids. getJSONObject turns the display fields into JSON and maps
 * the integer actionType and showMode codes to string labels.
 */
package io.dcloud.feature.ad.csj;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.feature.ad.IAdEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * imgs, 图片
 * img,
 * buttonText,
 * imgWidth,
 * imgHeight,
 * provider,
 * sourceIcon, 来源icon
 * sourceId,  来源
 * title,  标题
 * description, 内容
 * logo, logo
 * actionType,
 * showMode,
 * <p>
 * ad, 广告对象
 * <p>
 * adpid, 广告位ID
 * dcloudAdpid 应用内广告ID
 * }
 */
public class SemiNativeAdEntry implements IAdEntry {
    /**
     * The list reference from the builder is kept as is; getJSONObject copies its elements into a
     * new JSONArray each time it is called.
     */
    private final List<String> imgs;
    private final String img;
    private final String buttonText;
    /**
     * Stored as float and widened to double when put into JSON; the JSON library rejects NaN or
     * infinite doubles, which ends serialization in the catch below.
     */
    private final float imgWidth;
    private final float imgHeight;
    private final String provider;
    private String sourceIcon;
    private int sourceId;
    private String title;
    private String description;
    private String logo;
    private int actionType;
    private int showMode;
    /**
     * Kept only for getAd and never written into the JSON.
     */
    private TTNativeExpressAd ad;
    private int __id;
    private String adpid;
    private String dcloudAdpid;

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public int get__id() {
        return __id;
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
     * Reached only through Builder.build. A field the builder never set keeps its Java default:
     * null, 0 or 0f.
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

    /**
     * Serializes the display fields and __id; the ad object, adpid and dcloudAdpid are left out.
     * On Android's org.json, putting a null value removes the key, so unset strings or a null imgs
     * list produce no key rather than a JSON null.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imgs", imgs == null ? null : new JSONArray(imgs));
            jsonObject.put("img", img);
            jsonObject.put("buttonText", buttonText);
            jsonObject.put("imgWidth", imgWidth);
            jsonObject.put("imgHeight", imgHeight);
            jsonObject.put("provider", provider);
            jsonObject.put("sourceIcon", sourceIcon);
            jsonObject.put("sourceId", sourceId);
            jsonObject.put("title", title);
            jsonObject.put("description", description);
            jsonObject.put("logo", logo);
            // Codes 2 to 5 map to named actions and every other value becomes "other". For
            // example, actionType(4) gives "download", and a builder that never set it leaves 0,
            // which gives "other".
            switch (actionType) {
                case 2:
                    jsonObject.put("actionType", "outer");
                    break;
                case 3:
                    jsonObject.put("actionType", "inner");
                    break;
                case 4:
                    jsonObject.put("actionType", "download");
                    break;
                case 5:
                    jsonObject.put("actionType", "dial");
                    break;
                default:
                    jsonObject.put("actionType", "other");
            }
            jsonObject.put("__id", __id);
            // Same scheme as actionType: for example, showMode(3) gives "large", and an unset 0
            // gives "other".
            switch (showMode) {
                case 2:
                    jsonObject.put("showMode", "small");
                    break;
                case 3:
                    jsonObject.put("showMode", "large");
                    break;
                case 4:
                    jsonObject.put("showMode", "multiple");
                    break;
                case 5:
                    jsonObject.put("showMode", "video");
                    break;
                default:
                    jsonObject.put("showMode", "other");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Each setter returns the builder so calls can be chained. build may be called more than once;
     * each call makes a new entry from the current values, and all such entries share the same
     * imgs list and ad object.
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
        private TTNativeExpressAd ad;
        private int __id;
        private int showMode;
        private String dcloudAdpid;
        private String adpid;

        public Builder setAd(TTNativeExpressAd ad) {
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

        public Builder __id(int __id) {
            this.__id = __id;
            return this;
        }

        public Builder dcloudAdpid(String dcloudAdpid) {
            this.dcloudAdpid = dcloudAdpid;
            return this;
        }

        public Builder adpid(String adpid) {
            this.adpid = adpid;
            return this;
        }

        public SemiNativeAdEntry build() {
            return new SemiNativeAdEntry(this);
        }
    }
}
