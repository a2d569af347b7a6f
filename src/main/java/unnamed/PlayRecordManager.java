package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

/**
 * The play record of the inner player: the drama last played and the position in its episode (-1 when an
 * episode has just started), kept in MMKV so that they outlive the page.
 */
public class PlayRecordManager {

    private static final String STORE_ID = "inner_play_record";
    private static final String KEY_DRAMA_ITEM = "drama_item";
    private static final String KEY_POSITION = "position";

    private static final PlayRecordManager instance = new PlayRecordManager();

    private PlayRecordManager() {
    }

    public static PlayRecordManager getInstance() {
        return instance;
    }

    public void saveDramaItem(DramaItem dramaItem) {
        MMKV mmkv = MmkvProvider.instance().getMmkv(STORE_ID);
        if (mmkv == null) return;
        if (dramaItem == null) {
            mmkv.remove(KEY_DRAMA_ITEM);
        } else {
            mmkv.encode(KEY_DRAMA_ITEM, JSON.toJSONString(dramaItem));
        }
    }

    public void savePosition(long position) {
        MMKV mmkv = MmkvProvider.instance().getMmkv(STORE_ID);
        if (mmkv == null) return;
        mmkv.encode(KEY_POSITION, position);
    }
}
