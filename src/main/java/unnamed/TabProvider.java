package unnamed;

import androidx.fragment.app.Fragment;

/** A tab of a pager: its page and its title. */
public interface TabProvider {
    Fragment getFragment();

    String title();
}
