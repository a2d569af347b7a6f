package unnamed;

/** Drama events of the home list: see {@link DramaTracker}. */
public class DramaClickTracker extends DramaTracker {

    private DramaClickTracker() {
    }

    /** A drama of a home module was clicked: reported as the drama page entry of that module. */
    public static void trackClick(DramaItem dramaItem, String moduleName, int moduleOrder) {
        trackEntry(dramaItem, moduleName, moduleOrder);
    }
}
