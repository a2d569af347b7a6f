package unnamed;

/** Build-time constants of the request layer. */
public final class BuildConstants {

    private BuildConstants() {
    }

    public static final class RequestQueue2 {
        /** Platform id sent to the server; the tree does not give its value, 0 stands for "not set". */
        public static final int PLATFORM_ID = 0;

        private RequestQueue2() {
        }
    }
}
