package unnamed;

/** Result handed to the callers of a DataCenter request (no fields are read). */
public class ApiResult {
}
