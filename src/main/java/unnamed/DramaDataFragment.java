package unnamed;

/** A home page that loads drama data: shows its loading state and tells where its drama list starts. */
public interface DramaDataFragment {
    int getDramaDataTop();

    void showLoading();

    void hideLoading();
}
