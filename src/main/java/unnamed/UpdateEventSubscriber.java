package unnamed;

/** EventBus event class registered in {@link EventBusSubscriberIndex}. */
public class UpdateEventSubscriber {
}
