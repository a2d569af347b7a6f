/*
 * Callbacks to the purchase page: carousel dramas with the centered index, the goods list and the
 * order's outcome.
 */
package unnamed;

import java.util.List;

/** View of the membership purchase page. */
public interface DramaInnerBuyView {
    void carouselDramasCallback(List<DramaItem> dramaItemList, int centerPosition);

    void goodsListCallback(List<AppConfigResponse.MemberInfo.MemberGoods> goodsList);

    void orderWithCommodityCallback(boolean success, String value);
}
