/*
 * Adapts a CpuInfoItem so that one object is both a list-adapter item (MultiItemEntity) and an
 * InfoItem. Almost every InfoItem call passes straight to the wrapped delegate. getItemType picks
 * one of three layout types from the Baidu CPU data's type string and image lists. onClick also
 * reports the click to Sensors Data after the delegate handles it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yao.guang.content.base.ContentType;
import com.yao.guang.content.base.info.InfoType;

import java.util.List;

public class CpuAdEntity implements MultiItemEntity, InfoItem {
    /**
     * Set once in the constructor and never replaced. getDelegate exposes it for callers that need
     * the underlying item.
     */
    private final CpuInfoItem delegate;
    /**
     * Layout type codes returned by getItemType. Note that multi-image is 0, not 2.
     */
    public static final int TYPE_MULTI_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_SINGLE_IMAGE = 2;

    public CpuAdEntity(CpuInfoItem item) {
        this.delegate = item;
    }

    @Override // unnamed.InfoItem
    public List<String> getTagList() {
        return this.delegate.getTagList();
    }

    @Override // unnamed.InfoItem
    public String getAppPackageName() {
        return this.delegate.getAppPackageName();
    }

    @Override // unnamed.InfoItem
    public String getAppPermissionUrl() {
        return this.delegate.getAppPermissionUrl();
    }

    @Override // unnamed.InfoItem
    public String getAppPrivacyUrl() {
        return this.delegate.getAppPrivacyUrl();
    }

    @Override // unnamed.InfoItem
    public String getAppPublisher() {
        return this.delegate.getAppPublisher();
    }

    @Override // unnamed.InfoItem
    public String getAppVersion() {
        return this.delegate.getAppVersion();
    }

    @Override // unnamed.InfoItem
    public String getAuthor() {
        return this.delegate.getAuthor();
    }

    @Override // unnamed.InfoItem
    public int getCommentCount() {
        return this.delegate.getCommentCount();
    }

    /**
     * The checks run in order, and the first match wins. A matching type string gives video. The
     * second type string gives video only when a video URL is present. Three or more small images
     * give multi-image. Fewer than three large images with exactly one small image gives single.
     * Otherwise the result is single only when there is exactly one large image. Example: 2 small
     * images and 1 large image gives TYPE_SINGLE_IMAGE. No small images and 5 large images gives
     * TYPE_MULTI_IMAGE.
     */
    @Override
    public int getItemType() {
        IBasicCPUData data = this.delegate.getCpuData();
        String type = data.getType();
        List<String> imageUrls = data.getImageUrls();
        List<String> smallImageUrls = data.getSmallImageUrls();
        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.isEmpty(data.getVUrl()))) {
            return TYPE_VIDEO;
        }
        if (smallImageUrls != null && smallImageUrls.size() >= 3) {
            return TYPE_MULTI_IMAGE;
        }
        if ((imageUrls == null || imageUrls.size() < 3) && smallImageUrls != null && smallImageUrls.size() == 1) {
            return TYPE_SINGLE_IMAGE;
        }
        // A null list counts here as not exactly one image, so null large images with no small
        // images falls to multi-image.
        if (imageUrls == null || imageUrls.size() != 1) {
            return TYPE_MULTI_IMAGE;
        }
        return TYPE_SINGLE_IMAGE;
    }

    @Override // unnamed.InfoItem
    public String getLabel() {
        return this.delegate.getLabel();
    }

    @Override // unnamed.InfoItem
    public String getTitle() {
        return this.delegate.getTitle();
    }

    @Override // unnamed.InfoItem
    public ContentType getType() {
        return this.delegate.getType();
    }

    @Override // unnamed.InfoItem
    public String getUpdateTime() {
        return this.delegate.getUpdateTime();
    }

    @Override // unnamed.InfoItem
    public int getVideoDuration() {
        return this.delegate.getVideoDuration();
    }

    public CpuInfoItem getDelegate() {
        return this.delegate;
    }

    @Override // unnamed.InfoItem
    public boolean isDeepLink() {
        return this.delegate.isDeepLink();
    }

    @Override // unnamed.InfoItem
    public String getDescription() {
        return this.delegate.getDescription();
    }

    @Override // unnamed.InfoItem
    public int getStyle() {
        return this.delegate.getStyle();
    }

    @Override // unnamed.InfoItem
    public long getTimestamp() {
        return this.delegate.getTimestamp();
    }

    @Override // unnamed.InfoItem
    public List<String> getImageList() {
        return this.delegate.getImageList();
    }

    @Override // unnamed.InfoItem
    public String getSource() {
        return this.delegate.getSource();
    }

    @Override // unnamed.InfoItem
    public String getSubtitle() {
        return this.delegate.getSubtitle();
    }

    @Override // unnamed.InfoItem
    public String getIconUrl() {
        return this.delegate.getIconUrl();
    }

    @Override // unnamed.InfoItem
    public InfoType getInfoType() {
        return this.delegate.getInfoType();
    }

    @Override // unnamed.InfoItem
    public void onImpression(View view) {
        this.delegate.onImpression(view);
    }

    /**
     * The delegate handles the click first, and the view is then reported to the Sensors Data
     * click tracker.
     */
    @Override // unnamed.InfoItem
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.delegate.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
