package unnamed;

/** EventBus event: the shown balance must be reloaded. */
public class BalanceRefreshEvent {
}
