/*
 * Callbacks from the main page presenter to its Activity: which tabs to build and select, the
 * new-user red pocket dialog with its open timer and two loading views, tips, and the float window
 * and guide pages.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/** View of the main page presenter: tabs, new-user red pocket, tips and guide. */
public interface DramaMainView {
    void showTabPage(List<FragmentState> mainTabs);

    default void showTab(int tabType, int mode) {}

    void receiveAward(boolean isNewUser, ReceiveAwardBean award);

    boolean newUserRedPocketDialogIsDismiss();

    void showNewUserRedPocketDialog(boolean enableOpenTimber);

    void startNewUserRedPocketDialogOpenTimber();

    void pauseNewUserRedPocketDialogOpenTimber();

    void resumeNewUserRedPocketDialogOpenTimber();

    void showNewUserRedPocketLoadingView();

    void dismissNewUserRedPocketLoadingView();

    void showNewUserRedPocketLoadingView2();

    void dismissNewUserRedPocketLoadingView2();

    void showNewUserTip(boolean show);

    void showNewUserUnLockSuccessTip();

    void showFloatWindow();

    /**
     * By default the new-user guide float window is the ordinary float window; an implementation
     * can override it.
     */
    default void showNewUserGuideFloatWindow() {
        showFloatWindow();
    }

    void goToInnerBuyPage(boolean isNewUser);

    default void gotoUserGuideActivity(Activity activity) {}

    default void openUserGuideActivity(Activity activity) {}
}
