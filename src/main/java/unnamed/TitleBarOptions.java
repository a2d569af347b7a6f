package unnamed;

/** Title bar settings of a page; a page without a title bar gives none. */
public class TitleBarOptions {
}
