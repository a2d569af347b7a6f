package unnamed;

/** View of the CSJ play presenter: told of the drama detail and of its player widget. */
public interface DramaDetailListener {
    void requestDramaDetailResult(DramaItem dramaItem);

    DramaDetailListener2 requestDramaDetailOnIGZDPDramaListener(DramaItem drama);

    void requestDramaDetailResultDpWidget(DpWidget widget);

    void closeOnClick();
}
