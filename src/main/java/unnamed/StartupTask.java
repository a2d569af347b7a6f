package unnamed;

import com.blankj.utilcode.util.Utils;

/** First step of the SDK start-up: gives utilcode the running Application before anything reads it. */
public class StartupTask implements Runnable {

    @Override
    public void run() {
        Utils.init(AppUtils.getApplication());
    }
}
