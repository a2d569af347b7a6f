// Stand-in for DSBridge's answer handle (wendu.dsbridge.CompletionHandler), which no registry serves.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
