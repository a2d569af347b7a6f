// Stand-in only (not part of the Pangle/CSJ content SDK): the in-memory catalogue the DPSdk stand-in serves.
// It starts empty; a caller or a test fills it. Requests answer from it through the given callbacks, at once.
package com.bytedance.sdk.dp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DPContentStore {

    private static final List<DPDrama> DRAMAS = new ArrayList<>();
    private static final List<Map<String, Object>> NEWS = new ArrayList<>();
    private static Integer errorCode;
    private static String errorMsg;

    private DPContentStore() {
    }

    public static void addDrama(DPDrama drama) {
        DRAMAS.add(drama);
    }

    public static void addNews(Map<String, Object> news) {
        NEWS.add(news);
    }

    /** Makes every drama request fail with this code and message until clear(). */
    public static void setError(int code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    public static void clear() {
        DRAMAS.clear();
        NEWS.clear();
        errorCode = null;
        errorMsg = null;
    }

    static DPDrama findDrama(long id) {
        for (DPDrama drama : DRAMAS) {
            if (drama.id == id) {
                return drama;
            }
        }
        return null;
    }

    static List<Map<String, Object>> news() {
        return new ArrayList<>(NEWS);
    }

    static final class Factory implements IDPWidgetFactory {

        @Override
        public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
            return DPStandInWidget.dramaDetail(params);
        }

        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return DPStandInWidget.draw(params);
        }

        @Override
        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            return DPStandInWidget.news(params);
        }

        @Override
        public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
            return DPStandInWidget.news(params);
        }

        @Override
        public void requestAllDrama(int page, int count, boolean ordered, DramaCallback callback) {
            if (errorCode != null) {
                callback.onError(errorCode, errorMsg);
                return;
            }
            // Pages count from 1, and page 0 or below reads as page 1; with page 2 and count 10
            // the slice is items 10 to 19, cut short at the list's end. A page past the end gives
            // an empty list, and ordered changes nothing.
            long from = (long) Math.max(page - 1, 0) * count;
            long to = Math.min(DRAMAS.size(), from + count);
            List<DPDrama> result = from >= to ? new ArrayList<>() : new ArrayList<>(DRAMAS.subList((int) from, (int) to));
            callback.onSuccess(result, Collections.emptyMap());
        }

        @Override
        public void requestDrama(List<Long> ids, DramaCallback callback) {
            if (errorCode != null) {
                callback.onError(errorCode, errorMsg);
                return;
            }
            List<DPDrama> result = new ArrayList<>();
            for (Long id : ids) {
                DPDrama drama = id == null ? null : findDrama(id);
                if (drama != null) {
                    result.add(drama);
                }
            }
            callback.onSuccess(result, Collections.emptyMap());
        }
    }
}
