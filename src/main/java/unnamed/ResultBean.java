package unnamed;

/** Result bean of a DataCenter request (no fields are read). */
public class ResultBean {
}
