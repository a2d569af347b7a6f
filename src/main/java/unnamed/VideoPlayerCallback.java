package unnamed;

import android.view.MotionEvent;

/** What the host page tells the short-video list: page and visibility changes, touches, user labels, answer state. */
public interface VideoPlayerCallback {
    void pageSelect(boolean nextPage, boolean lastPage, int selectPos);

    void setUserLabel(String userAge, String userGender);

    void myDispatchTouchEvent(MotionEvent ev);

    void onPause();

    void onResume();

    void setVideoShow(boolean isVideoShow);

    void videoCanAnswer(boolean videoCanAnswer);

    void videoGuideAnswer(boolean show);

    void resetVideoAnswer();
}
