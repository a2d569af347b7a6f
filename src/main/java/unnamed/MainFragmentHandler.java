package unnamed;

/** EventBus event: the new-user red pocket mask of the main page is done. */
public class MainFragmentHandler {
}
