/*
 * Callbacks from the play presenter to its page: whether a movie ticket can unlock an episode and
 * how adding one went, award and red packet results, and ads on pause. Every member but
 * getActivity has a default, so a page overrides only what it handles.
 */
package unnamed;

import android.app.Activity;

/** View of the play presenter: the play page, told of ticket, award and red packet results. */
public interface DramaPlayView {
    Activity getActivity();

    /**
     * Defaults: no translucent bar and statusBarMColor 0; a page overrides them to change its bar.
     */
    default boolean isNeedTranslateBar() {
        return false;
    }

    default int statusBarMColor() {
        return 0;
    }

    default void canUserMovieTicket(DramaItem.Episode episode, UserInfo2 movieTicketBalanceBean) {}

    default void canNotUserMovieTicket(DramaItem.Episode episode) {}

    default void addMovieTicketSuccess(UserInfo2 movieTicketBalanceBean, int code, DramaItem.Episode episode) {}

    default void addMovieTicketByOverSuccess(UserInfo2 movieTicketBalanceBean, int episode) {}

    default void addMovieTicketError(String msg, int code, DramaItem.Episode episode) {}

    default void receiveAward1Success(int awardType, ReceiveAwardBean award) {}

    default void onReceiveAward(DramaItem dramaItem, int type, Double minBalance, double balance, double redBalance) {}

    default void applyProgressRedpackBean(ProgressRedpackBean bean) {}

    default void applyRadarRedpackBean(RadarRedpackBean bean) {}

    default void showAOnPause(String adPosition) {}
}
