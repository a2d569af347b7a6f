package unnamed;

/** The popup tracker under another name: see {@link DramaTracker2} (popup shown, popup button clicked). */
public class Analytics extends DramaTracker2 {

    private Analytics() {
    }

    public static void trackEvent(String popupName, String buttonName, DramaItem drama) {
        trackPopupButtonClick(popupName, buttonName, drama);
    }

    public static void trackView(String popupName, DramaItem drama) {
        trackPopupShow(popupName, drama);
    }
}
