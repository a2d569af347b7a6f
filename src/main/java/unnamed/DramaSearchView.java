/*
 * Each callback hands the search page one list: four of dramas, one of its recorded search words.
 */
package unnamed;

import java.util.List;

/** View of the drama search page. */
public interface DramaSearchView {
    void allSeeDramaListCallback(List<DramaItem> list);

    void guestYouLikeDramaListCallback(List<DramaItem> list);

    void searchDramaResultCallback(List<DramaItem> list);

    void searchDramaTipCallback(List<DramaItem> list);

    void searchRecordListCallback(List<String> list);
}
