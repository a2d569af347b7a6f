package unnamed;

/** EventBus event: the withdraw guide must be shown when the play page resumes. */
public class WithdrawGuideEvent {
}
