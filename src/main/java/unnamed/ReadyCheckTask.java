/*
 * A fetch step that reports true once the shared static ready flag is known to be true, and
 * otherwise passes the app state's result to the callback. checkReady reads the flag from a stored
 * preference when a key exists. Without a key, it polls up to 20 times at 50 ms, about one second
 * in all, for readyFlag to become non-null, and blocks the calling thread while it waits.
 */
package unnamed;

public class ReadyCheckTask implements FetchTask {
    public static Boolean readyFlag;
    
    @Override
    public void fetch(AppState appState, FetchTask.Callback callback) {
        checkReady();
        
        // A flag still null after polling ends is treated the same as false.
        if (readyFlag != null && readyFlag) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            
            callback.onResult(true);
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + appState.result;
            
            callback.onResult(appState.result);
        }
    }
    
    public void checkReady() {
        AppPreferences prefs = AppPreferences.getInstance();
        
        if (!prefs.hasStoredKey()) {
            // Wait a short while for the flag to be set elsewhere
            int maxAttempts = 20;
            int interval = 50;
            for (int attempt = 0; readyFlag == null && attempt < maxAttempts; attempt++) {
                try {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + attempt;
                    
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        
        // The preference is read only once: a value already set is kept, and an absent entry
        // defaults to false.
        if (readyFlag == null) {
            readyFlag = PreferenceStore.with(AppUtils.getApplication())
                    .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        }
        
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + readyFlag;
    }
}
