/*
 * Holds a title and fragment fixed at construction and returns them unchanged; the type parameter
 * gives callers the concrete fragment type without a cast.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** A pager tab: its title and its page fragment. */
public class TabPage<T extends Fragment> implements TabProvider {
    private final String title;
    private final T fragment;

    public TabPage(String title, T fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public T getFragment() {
        return fragment;
    }

    @Override
    public String title() {
        return title;
    }
}
