/*
 * OkHttp interceptor that reads one request header before passing the request down the chain. It
 * returns the response as received when that header equals CacheType.NORMAL's ordinal, and
 * otherwise returns one rebuilt through newBuilder().
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ren.yale.android.cachewebviewlib.CacheType;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header = request.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Response response = chain.proceed(request);
        // The header is compared as text, so NORMAL's ordinal is first turned into a decimal
        // string. A missing or empty header takes the rebuild branch.
        if (!TextUtils.isEmpty(header) && header.equals(CacheType.NORMAL.ordinal() + "")) {
            return response;
        } else {
            return response.newBuilder().build();
        }
    }
}
