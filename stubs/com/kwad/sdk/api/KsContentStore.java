// Stand-in only (not part of the Kuaishou content SDK): the in-memory drama list the KsTubePage stand-in serves.
// It starts empty; a caller or a test fills it. Requests answer from it at once through the given listener.
package com.kwad.sdk.api;

import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;
import com.kwad.sdk.api.tube.request.KSTubeResult;

import java.util.ArrayList;
import java.util.List;

public final class KsContentStore {

    private static final List<KSTubeChannelData> TUBES = new ArrayList<>();
    private static Integer errorCode;
    private static String errorMsg;

    private KsContentStore() {
    }

    public static void addTube(KSTubeChannelData tube) {
        TUBES.add(tube);
    }

    /** Makes every request fail with this code and message until clear(). */
    public static void setError(int code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    public static void clear() {
        TUBES.clear();
        errorCode = null;
        errorMsg = null;
    }

    static void request(List<Long> ids, KSTubeLoadListener listener) {
        if (errorCode != null) {
            listener.onError(errorCode, errorMsg);
            return;
        }
        KSTubeResult result = new KSTubeResult();
        result.tubeList = new ArrayList<>();
        for (Long id : ids) {
            for (KSTubeChannelData tube : TUBES) {
                if (id != null && tube.tubeId == id) {
                    result.tubeList.add(tube);
                }
            }
        }
        listener.onSuccess(result);
    }

    static void request(int page, int pageSize, KSTubeLoadListener listener) {
        if (errorCode != null) {
            listener.onError(errorCode, errorMsg);
            return;
        }
        long from = (long) Math.max(page - 1, 0) * pageSize;
        long to = Math.min(TUBES.size(), from + pageSize);
        KSTubeResult result = new KSTubeResult();
        result.tubeList = from >= to ? new ArrayList<>() : new ArrayList<>(TUBES.subList((int) from, (int) to));
        listener.onSuccess(result);
    }
}
