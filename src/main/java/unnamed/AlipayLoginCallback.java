package unnamed;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

/** Result of an Alipay authorisation. onResult is the same event as onSuccess. */
public interface AlipayLoginCallback {
    void onSuccess(AlipayAuthBean result);

    default void onResult(AlipayAuthBean result) {
        onSuccess(result);
    }

    void onError(String message);

    void onCancel();
}
