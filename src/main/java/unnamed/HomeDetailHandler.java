package unnamed;

/** EventBus event: the home detail page stops its new-user animation. */
public class HomeDetailHandler {
}
