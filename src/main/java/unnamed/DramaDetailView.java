package unnamed;

/** View told of the loaded drama detail. */
public interface DramaDetailView {
    void requestDramaDetailResult(DramaItem dramaItem);
}
