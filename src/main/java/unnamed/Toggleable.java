package unnamed;

/** An on/off switch; setEnabled answers whether the new value was saved. */
public interface Toggleable {
    boolean isEnabled();

    boolean setEnabled(boolean enabled);
}
