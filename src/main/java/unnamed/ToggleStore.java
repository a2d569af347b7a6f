/*
 * Stores an on/off flag in the device-level PrefsStore under a decoded key, reached through a
 * lazily created singleton. A read returns false when nothing has been stored yet.
 */
package unnamed;

/**
 * 实现一个Toggleable接口
 * <p>
 * 用于持久化存储开关状态
 */

public class ToggleStore implements Toggleable {
    /**
     * 静态内部类单例模式
     */
    public static ToggleStore getInstance() {
        return InstanceHolder.getInstance();
    }


    public static class InstanceHolder {
        private static final ToggleStore INSTANCE = new ToggleStore();

        private InstanceHolder() {

        }

        public static ToggleStore getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public boolean isEnabled() {
        PrefsStore store = PrefsStore.openDeviceStore(AppUtils.getApplication());
        return store.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    @Override
    public boolean setEnabled(boolean flag) {
        PrefsStore store = PrefsStore.openDeviceStore(AppUtils.getApplication());
        store.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
        // Returns the result of commit2 rather than the flag itself.
        return store.commit2();
    }

}
