package unnamed;

/** Event forwarded by {@link AdListenerBridge}. */
public class AdEventBean extends AdEvent {
}
