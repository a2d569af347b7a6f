package unnamed;

import java.util.List;

/** View of the home presenters: told of the user's balance, level, mode, bind state and the drama lists. */
public interface DramaHomeView {
    default void balanceInfoCallback(AppConfigResponse.BalanceInfo balanceInfo) {}

    default void userLevelCallback(int userLevel) {}

    default void userModeCallback(String userMode) {}

    default void userBindInfoCallback(String userIconUrl) {}

    default void dramaListHistoryCallback(List<DramaItem> dramaList) {}

    default void allDramaListByHeatTypeCallback(List<DramaSummary> dramaTypeList) {}
}
