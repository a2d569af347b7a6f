/*
 * Runs one upload cycle: checkAndUpload checks cached preconditions, then uploads a value already
 * delivered through onValueReady or waits up to five seconds for one. An upload loads an ad from
 * the ad service with the value as slot id, then posts the loaded response's fields as JSON
 * through AdRequestManager. Every outcome ends in postState, which notifies the status service and
 * posts a sticky StateEvent, and each also notifies the heartbeat service. pendingValue, waiting
 * and the timer are shared between the calling thread and the IO thread that runs the timer.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.InformationEdit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Coordinates upload logic:
 * Applies pre-conditions, starts ad queries, distributes outcomes.
 */
public class SyncController {
    /**
     * Sent through onValueReady when no value is available; a 0 in pendingValue instead means
     * nothing has arrived yet.
     */
    public static final long NO_VALUE = -1L;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile SyncController instance;
    private final AtomicLong pendingValue = new AtomicLong(0L);
    /**
     * True only while checkAndUpload is waiting for a value; it tells onValueReady to act at once
     * instead of storing the value.
     */
    private AtomicBoolean waiting = new AtomicBoolean(false);
    /**
     * Null until isUploadAllowed first runs; after that the same answer is returned for the life
     * of the process.
     */
    private Boolean allowedCache;
    private Disposable timerDisposable;
    /**
     * Current ad load; releaseRequest destroys and clears it before each new load, and onAdLoaded
     * reads it back.
     */
    public AdHandle pendingRequest;

    private SyncController() {
    }

    /**
     * Double-check singleton.
     */
    public static SyncController getInstance() {
        if (instance == null) {
            synchronized (SyncController.class) {
                if (instance == null) instance = new SyncController();
            }
        }
        return instance;
    }

    /**
     * Receives the value to upload.
     * If a run is waiting for it, the timer is cancelled and the value is handled at once;
     * otherwise the value is kept for the next run.
     */
    public void onValueReady(long value) {
        // A waiting run uses the value directly and leaves pendingValue unchanged; e.g. 42
        // arriving during the wait starts an upload with slot id "42" without storing it.
        if (waiting.get()) {
            waiting.set(false);
            // Cancelled before acting so onTimerFired does not also finish the same wait.
            cancelTimer();
            if (value != NO_VALUE) {
                performUpload(value);
            } else {
                updateState(false, false);
            }
        } else {
            pendingValue.set(value);
        }
    }

    /**
     * Starts a sync run.
     * If the pre-conditions are not met, the state is reported as false.
     * If no value has arrived yet, waits up to 5s for it;
     * if the value is NO_VALUE, the state is reported as false;
     * otherwise the value is uploaded.
     */
    public void checkAndUpload() {
        if (isUploadAllowed()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{})
                    + pendingValue.get();
            long current = pendingValue.get();
            // 0 means onValueReady has stored nothing yet, so the run arms the five-second timer
            // and lets onValueReady or onTimerFired finish it.
            if (current == 0) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                waiting.set(true);
                scheduleRetry();
            } else if (current == NO_VALUE) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                waiting.set(false);
                updateState(false, false);
            } else {
                waiting.set(false);
                performUpload(current);
            }
        } else {
            waiting.set(false);
            updateState(false, false);
        }
    }

    /**
     * Checks once whether an upload may be sent and caches the result.
     */
    public boolean isUploadAllowed() {
        // Checks run in order: switch off gives false; an expired date gives true even with a
        // pending value or migration; otherwise a non-empty pending value from the data service or
        // a pending migration gives false.
        if (allowedCache == null) {
            // 检查： 开关开启
            if (!AppPreferences.getInstance().isFeatureEnabled()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                allowedCache = false;
                return false;
            } else {
                if (AppPreferences.getInstance().isDateExpired()) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    allowedCache = true;
                    return true;
                }
                if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getDataService().getPendingValue()) || AppPreferences.getInstance().isMigrationPending()) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    allowedCache = false;
                    return false;
                }
            }
            allowedCache = true;
        }
        return allowedCache;
    }

    private void scheduleRetry() {
        // Fires once after 5000 ms on an IO thread and calls onTimerFired; the Disposable is kept
        // so cancelTimer can stop it.
        timerDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()) // 在IO线程中创建定时器
                .observeOn(Schedulers.io())   // 在IO线程中处理定时器回调 
                .subscribe(this::onTimerFired);
    }

    /**
     * Cancels the pending 5-second timer.
     */
    public void cancelTimer() {
        // Does nothing when no timer has been scheduled.
        if (timerDisposable != null) timerDisposable.dispose();
    }

    /**
     * Executed when the 5-second timer elapses without a value having arrived.
     */
    private void onTimerFired(Long tick) throws Exception {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // A timeout reports false through finishWait, which tells the heartbeat service the wait
        // ended instead of passing an upload result.
        waiting.set(false);
        finishWait();
    }

    private void performUpload(long value) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // When ScopedStorageChecker reports enabled, an edited value can replace the real ad load
        // entirely.
        if (tryUploadCached()) {
            return;
        }
        // Any earlier ad handle is destroyed first so only one load is active.
        releaseRequest();
        AdContainer container = new AdContainer();
        container.setContext(AppUtils.getApplication());
        // The number becomes the slot id as text, e.g. 1001 gives "1001".
        container.setSlotId(String.valueOf(value));
        pendingRequest = ComponentManager.Companion.getInstance().getAdService().createAd(container);
        pendingRequest.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                SyncController controller = SyncController.this;
                AdHandle request = controller.pendingRequest;
                // The handle is null if releaseRequest ran since the load began; this and a
                // missing response both report heartbeat allowed but upload not done.
                if (request == null) {
                    updateStateFor(controller, true, false);
                    return;
                }
                AdResponse response = request.getResponse();
                if (response == null) {
                    updateStateFor(SyncController.this, true, false);
                    return;
                }
                sendReport(SyncController.this, response);
            }

            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Load failure reports true, false, the same as an upload error.
                updateStateFor(SyncController.this, true, false);
            }
        });
        pendingRequest.load();
    }


    private boolean tryUploadCached() {
        // Builds a response with fixed id, code and name and the edited text as price, e.g. "0.5"
        // gives 0.5; text that is not a number returns false so the real ad load runs.
        if (ScopedStorageChecker.isEnabled()) {
            String value = InformationEdit.getEditedValue();
            if (!TextUtils.isEmpty(value) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value)) {
                AdResponse fake = new AdResponse();
                fake.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                fake.setCode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                fake.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                try {
                    double price = Double.parseDouble(value);
                    fake.setPrice(price);
                } catch (NumberFormatException ex) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                }
                uploadReport(fake);
                return true;
            }
        }
        return false;
    }

    private void releaseRequest() {
        if (pendingRequest != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            pendingRequest.destroy();
            pendingRequest = null;
        }
    }

    /**
     * Static bridges that let the anonymous listener reach the private methods.
     */
    public static void sendReport(SyncController controller, AdResponse report) {
        controller.uploadReport(report);
    }

    public static void updateStateFor(SyncController controller, boolean visible, boolean claimed) {
        controller.updateState(visible, claimed);
    }

    private void uploadReport(AdResponse report) {
        try {
            JSONObject payload = new JSONObject();
            // Payload holds the response's id, code, name and extra; any exception while building
            // or posting reports true, false.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report.getId());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report.getCode());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report.getName());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report.getExtra());
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + payload.toString();
            // The result callbacks send the outcome to onUploadSuccess or onUploadError.
            AdRequestManager.getInstance().postRequestWithTimeout(payload,
                    json -> onUploadSuccess(report, json),
                    err -> onUploadError(err));
        } catch (Exception e) {
            e.printStackTrace();
            updateState(true, false);
        }
    }

    private void onUploadSuccess(AdResponse report, JSONObject response) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // On success a flag is stored and the response code is saved as a string before reporting
        // true, true.
        AppPreferences.getInstance().storeFlag(true);
        AppPreferences.getInstance().setPrefString(
                String.valueOf(report.getCode())
        );
        updateState(true, true);
    }

    private void onUploadError(VolleyError error) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        updateState(true, false);
    }


    /**
     * 完成等待并通知EventBus
     */
    private void finishWait() {
        postState(false);
        ComponentManager.Companion.getInstance().getHeartbeatService().onWaitFinished();
    }

    /**
     * heartbeatAllowed goes only to the heartbeat service; the posted state is uploadOk.
     */
    private void updateState(boolean heartbeatAllowed, boolean uploadOk) {
        postState(uploadOk);
        ComponentManager.Companion.getInstance().getHeartbeatService().onUploadResult(heartbeatAllowed, uploadOk);
    }

    private void postState(boolean state) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + state;
        ComponentManager.Companion.getInstance().getStatusService().onStateChanged();
        // Sticky, so subscribers that register later still receive the latest state.
        EventBus.getDefault().postSticky(new StateEvent(state));
    }
}
