package unnamed;

/** Result of loading an animation or image. */
public interface LoadCallback {
    void success();

    void error();
}
