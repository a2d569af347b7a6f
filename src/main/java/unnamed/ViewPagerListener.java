package unnamed;

/** Events of a one-page-at-a-time list: first page laid out, and a new page selected. */
public interface ViewPagerListener {
    void onInitComplete();

    void onPageSelected(boolean isNext, int position, boolean isBottom);
}
