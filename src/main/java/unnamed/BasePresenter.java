package unnamed;

/** Presenter that follows its view's lifecycle. */
public interface BasePresenter {
    void pause();

    void resume();

    void destroy();
}
