package unnamed;

/** EventBus event: the membership purchase page is closed. */
public class InnerBuyDoneEvent {
}
