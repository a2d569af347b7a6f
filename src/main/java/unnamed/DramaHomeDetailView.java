package unnamed;

import java.util.List;

/** View of one home drama type page. */
public interface DramaHomeDetailView {
    void allDramaListByHeatTypeCallback(List<DramaSummary> list);
}
