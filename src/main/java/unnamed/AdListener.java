package unnamed;

/**
 * Ad callbacks. Every method is a no-op: a listener overrides the events it needs.
 * The ad sources name the same events differently, hence the several names. The names the ad layer reports
 * (onAdReady, onAdShow, onAdClick, onAdSkip, onAdComplete, onAdClose, onAdFail, onAdError) also tell the other names;
 * a failed load (onAdFail, onAdFailed) reaches onAdError(String).
 */
public class AdListener {
    public void onAdLoad() {}
    public void onAdLoaded() {}
    public void onLoaded() {}
    public void onAdReady() { onAdLoaded(); }
    public void onReady() {}
    public void onAdRendered() {}
    public void onStart() {}
    public void onAdPreShow() {}
    public void onAdShow() { onAdShowed(); }
    public void onAdShowed() {}
    public void onAdShown() {}
    public void onShown() {}
    public void onAdImpression() {}
    public void onAdClick() { onAdClicked(); }
    public void onAdClicked() {}
    public void onClick() {}
    public void onClicked() {}
    public void onAdPause() {}
    public void onAdPaused() {}
    public void onAdResume() {}
    public void onAdSkip() { onSkippedVideo(); }
    public void onSkippedVideo() {}
    public void onAdComplete() { onVideoFinish(); onVideoFinished(); onRewardFinish(); onAdReward(); onReward(); }
    public void onVideoFinish() {}
    public void onVideoFinished() {}
    public void onFinish() {}
    public void onAdReward() {}
    public void onReward() {}
    public void onRewardFinish() {}
    public void onStimulateSuccess() {}
    public void onAdClose() { onAdClosed(); }
    public void onAdClosed() {}
    public void onClose() {}
    public void onClosed() {}
    public void onDismissed() {}
    public void onExpired() {}
    public void onTimeout() {}
    public void onAdFail(String msg) { onAdFailed(msg); }
    public void onAdFailed(String msg) { onAdError(msg); }
    public void onFailed(String msg) {}
    public void onLoadFailed() {}
    public void onAdError(String msg) {}
    public void onAdError(PayResult result) { onAdShowFailed(result); }
    public void onError(String msg) {}
    public void onError(PayResult result) {}
    public void onAdShowFailed(PayResult result) {}
    public void onAdShowError(PayResult result) {}
    public void onAdEvent() {}
    public void onAdEvent(PayResult event) {}
    public void onResult(PayResult result) {}
}
