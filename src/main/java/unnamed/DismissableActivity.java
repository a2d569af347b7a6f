package unnamed;

/** Marks an activity that the drama close dialog may finish. */
public interface DismissableActivity {
}
