/*
 * Provides a splash timeout and a device group, chosen by matching stored settings against this
 * device's CheckDigitUtils values and persisted through MMKV. One shared instance is built during
 * class initialization. The setters keep each value in memory and in storage, and getTimeout falls
 * back to the stored JSON, parses it once and caches the answer.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SplashConfig{

    public static final String DEFAULT_VALUE = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * Fallback returned when no entry matches this device. hasTimeout compares against it.
     */
    private final int defaultTimeout = -2;

    private final MMKV storage;
    //缓存的超时时间，-1表示尚未读取
    private int cachedTimeout = -1;

    /**
     * Set by setTimeoutJson, or loaded from storage the first time getTimeout runs.
     */
    private String timeoutJson;
    /**
     * Set only by setGroupMapping and never reloaded from storage, so it stays null until that
     * setter runs.
     */
    private String groupMapping;

    /**
     * Built during class initialization, so MMKV must be set up before this class is first used.
     */
    private static final SplashConfig INSTANCE = SingletonHolder.getInstance();

    public static SplashConfig getInstance() {
        return SplashConfig.INSTANCE;
    }

    private SplashConfig() {
        storage = MMKV.defaultMMKV();
    }

    public static class SingletonHolder {
        private static final SplashConfig instance = new SplashConfig();

        private SingletonHolder() {
        }

        public static SplashConfig getInstance() {
            return instance;
        }
    }

    /**
     * 当前设备分组是否配置了超时时间
     */
    public boolean hasTimeout(){
        return this.getTimeout() != this.defaultTimeout;
    }

    public void setTimeoutJson(String json) {
        // Null or empty JSON is ignored. Setting new JSON does not reset cachedTimeout, so a
        // timeout that was already returned stays in effect for this instance.
        if (!TextUtils.isEmpty(json)) {
            this.timeoutJson = json;
            storage.encode(StringDecoder.decode(new byte[]{},new byte[]{}), json);
        }
    }

    public String getGroupValue(){
        String group = null;
        if(this.groupMapping != null) {
            String keys = groupMapping;
            // Both split calls take regular expressions. An item that splits into fewer than two
            // parts is skipped.
            String[] items = keys.split(StringDecoder.decode(new byte[]{},new byte[]{}));
            for (String item : items) {
                String[] kv = item.split(StringDecoder.decode(new byte[]{},new byte[]{}));
                if(kv.length > 1) {
                    String idKey = kv[0];
                    String groupValue = kv[1];
                    // The first item whose key passes containsDeviceCode wins. If nothing matches,
                    // the method returns null.
                    if(CheckDigitUtils.containsDeviceCode(idKey)) {
                        return groupValue;
                    }
                }
            }
        }
        return group;
    }

    /**
     * 从配置中获取超时时间
     */
    public int getTimeout() {
        // -1 means the timeout has not been computed yet. Any other value, including -2, is
        // returned without parsing again.
        if (this.cachedTimeout == -1) {
            if (TextUtils.isEmpty(this.timeoutJson)) {
                timeoutJson = storage.decodeString(StringDecoder.decode(new byte[]{},new byte[]{}));
            }
            if (!TextUtils.isEmpty(this.timeoutJson)) {
                List<FirstSplashTimeoutBean> timeoutList = null;
                try {
                    // Malformed JSON is swallowed, which leaves the list null and the result at
                    // -2.
                    timeoutList = JSON.parseArray(this.timeoutJson, FirstSplashTimeoutBean.class);
                } catch (Exception e){}
                if (timeoutList != null) {
                    int currentGroup = CheckDigitUtils.computeDeviceCheckDigit();
                    for (FirstSplashTimeoutBean item : timeoutList) {
                        // Say the device's digit is 3. An entry with userGroup 3 and timeout 8
                        // gives 8, one with userGroup 3 and no timeout gives 5, and no entry with
                        // userGroup 3 gives -2.
                        if (item.userGroup != null && item.userGroup == currentGroup) {
                            this.cachedTimeout = item.timeout == null ? 5 : item.timeout;
                            break;
                        }
                    }
                }
            }
        }

        if (this.cachedTimeout == -1) {
            this.cachedTimeout = this.defaultTimeout;
        }
        return this.cachedTimeout;
    }

    public void setGroupMapping(String writeMapping) {
        if (!TextUtils.isEmpty(writeMapping)) {
            this.groupMapping = writeMapping;
            storage.encode(StringDecoder.decode(new byte[]{},new byte[]{}), writeMapping);
        }
    }

    private boolean containsCurrentGroup(String writeString) {
        if (TextUtils.isEmpty(writeString)) {
            return false;
        }
        // Compared as a decimal string, so "3" matches but "03" does not.
        String deviceGroup = String.valueOf(CheckDigitUtils.computeDeviceCheckDigit());
        try{
            String[] intergroups = writeString.split(StringDecoder.decode(new byte[]{},new byte[]{}));
            for (String item : intergroups) {
                if (deviceGroup.equals(item)) {
                    return true;
                }
            }
        } catch (Exception e){
        }
        return false;
    }

}
