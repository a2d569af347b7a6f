package unnamed;

/** The view that hosts a JS bridge object (a web container); bridges check it for extra abilities. */
public interface InjectJSContainer {
}
