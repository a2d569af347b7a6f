package unnamed;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

/** Holds the running WeChat payment: its callback and its result (code, message). */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    private final MutableLiveData<Pair<Integer, String>> result = new MutableLiveData<>();
    private PayCallback callback;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Pair<Integer, String>> getResult() {
        return result;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
