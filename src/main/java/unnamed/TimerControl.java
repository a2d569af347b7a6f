package unnamed;

/** A timer that can be started, paused, resumed and stopped. */
public interface TimerControl {
    void start();

    void pause();

    void resume();

    void stop();

    void run();
}
