/*
 * Read-only view of one feed item for the list: text, images, tags and counts, app details
 * (package, publisher, version, privacy and permission links), and two hooks the list calls when
 * the item is shown or clicked.
 */
package unnamed;

import android.view.View;

import com.yao.guang.content.base.ContentType;
import com.yao.guang.content.base.info.InfoType;

import java.util.List;

/** One item of the news/content feed (article, video or ad) as the list shows it. */
public interface InfoItem {
    List<String> getTagList();

    String getAppPackageName();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getAppPublisher();

    String getAppVersion();

    String getAuthor();

    int getCommentCount();

    int getItemType();

    String getLabel();

    String getTitle();

    ContentType getType();

    String getUpdateTime();

    int getVideoDuration();

    boolean isDeepLink();

    String getDescription();

    int getStyle();

    long getTimestamp();

    List<String> getImageList();

    String getSource();

    String getSubtitle();

    String getIconUrl();

    InfoType getInfoType();

    /**
     * Both hooks take the view the item is bound to.
     */
    void onImpression(View view);

    void onClick(View view);
}
