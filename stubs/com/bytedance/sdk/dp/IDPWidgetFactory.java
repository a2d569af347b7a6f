// Stand-in for the Pangle/CSJ content SDK widget factory (com.bytedance.sdk.dp.IDPWidgetFactory).
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    void requestAllDrama(int page, int count, boolean ordered, DramaCallback callback);

    void requestDrama(List<Long> ids, DramaCallback callback);

    interface DramaCallback {
        void onSuccess(List<DPDrama> list, Map<String, Object> info);

        void onError(int code, String msg);
    }
}
