/*
 * Keeps AdResponse records, newest first, as one JSON array string in an MMKV store. addRecord
 * hands the work to BackgroundExecutor, where prependRecord loads the list, inserts the record at
 * index 0 and writes the whole list back. Instances come from a holder-class singleton.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class RecordHistoryStore {

    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String recordsKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * The constructor fetches an MMKV instance and discards it; the static methods look the store
     * up again on every call.
     */
    private RecordHistoryStore() {
        MmkvProvider.instance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static class Holder {
        private static final RecordHistoryStore instance = new RecordHistoryStore();

        private Holder() {
        }

        public static RecordHistoryStore getInstance() {
            return instance;
        }
    }

    public static RecordHistoryStore getInstance() {
        return Holder.getInstance();
    }

    /**
     * Overwrites the stored value with the whole list, and writes nothing when no MMKV instance is
     * returned.
     */
    private static void saveRecords(List<AdResponse> records) {
        MMKV mmkv = MmkvProvider.instance().getMmkv(storeName);
        if (mmkv == null) return;
        mmkv.encode(recordsKey, JSON.toJSONString(records));
    }


    /**
     * Returns null when the store is missing, the value is empty or parsing throws.
     */
    private static List<AdResponse> loadRecords() {
        MMKV mmkv = MmkvProvider.instance().getMmkv(storeName);

        if (mmkv != null) {
            try {
                String json = mmkv.decodeString(recordsKey, "");
                if (!TextUtils.isEmpty(json)) {
                    return JSON.parseArray(json, AdResponse.class);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static void prependRecord(AdResponse record) {
        List<AdResponse> list = loadRecords();
        // Because null becomes a new list, a stored value that failed to parse is replaced by a
        // one-item list.
        if (list == null) list = new ArrayList<>();
        list.add(0, record);
        saveRecords(list);
    }

    public void addRecord(AdResponse record) {
        BackgroundExecutor.getInstance().execute(() -> prependRecord(record));
    }
}
