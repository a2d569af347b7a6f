/*
 * Adapts Volley's HttpStack to OkHttp: performRequest copies a Volley request's headers, method
 * and body into an OkHttp request, runs it synchronously, and rebuilds the result as an Apache
 * BasicHttpResponse for Volley to read. The static helpers share out the work: applyRequestMethod
 * and createRequestBody set the method and body, toProtocolVersion turns the negotiated protocol
 * into status-line numbers, and toHttpEntity wraps the response body stream. The stored
 * OkHttpClient is not modified; each call derives a copy that carries the request's timeout.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {
    /**
     * Maps Volley's integer method codes onto the builder. Codes outside -1 to 7 throw
     * IllegalStateException.
     */
    private static void applyRequestMethod(Request.Builder builder, com.android.volley.Request<?> request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            // -1 reads the older post body and its content type. When that body is null, the
            // builder stays at OkHttp's default GET.
            case -1:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                    return;
                }
                return;
            case 0:
                builder.get();
                return;
            case 1:
                builder.post(createRequestBody(request));
                return;
            case 2:
                builder.put(createRequestBody(request));
                return;
            case 3:
                builder.delete();
                return;
            case 4:
                builder.head();
                return;
            // Codes 5 and 6 each set a method by the name StringDecoder returns, with no body.
            case 5:
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                return;
            case 6:
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                return;
            case 7:
                builder.patch(createRequestBody(request));
                return;
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private static RequestBody createRequestBody(com.android.volley.Request request) throws AuthFailureError {
        byte[] body = request.getBody();
        // A null Volley body is passed on as a null RequestBody.
        return body == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        // Each listed protocol becomes a name plus major and minor numbers. Any other enum value
        // throws IllegalAccessError, which performRequest does not catch.
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1);
            case SPDY_3:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 3, 1);
            case HTTP_2:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 2, 0);
            default:
                throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private static HttpEntity toHttpEntity(Response response) throws IOException {
        BasicHttpEntity basicHttpEntity = new BasicHttpEntity();
        ResponseBody body = response.body();
        // The entity wraps the live body stream rather than a copy, so Volley reads the network
        // data through it. contentLength is -1 when the length is unknown.
        basicHttpEntity.setContent(body.byteStream());
        basicHttpEntity.setContentLength(body.contentLength());
        basicHttpEntity.setContentEncoding(response.header(StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (body.contentType() != null) {
            // MediaType.type() is only the top-level part, so "text/plain; charset=utf-8" gives
            // "text".
            basicHttpEntity.setContentType(body.contentType().type());
        }
        return basicHttpEntity;
    }

    private final OkHttpClient okHttpClient;

    public OkHttpStack(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> map) throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder keeps the base client's settings and connection pool but gives this copy its
        // own timeouts. The one timeout value serves read, connect and write alike, e.g. 2500 ms
        // for each.
        OkHttpClient client = this.okHttpClient.newBuilder().readTimeout(timeoutMs, TimeUnit.MILLISECONDS).connectTimeout(timeoutMs, TimeUnit.MILLISECONDS).writeTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        Request.Builder builder = new Request.Builder();
        // Request headers go in first and the extra map second. addHeader keeps both values when a
        // name appears in both.
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry2 : map.entrySet()) {
            builder.addHeader(entry2.getKey(), entry2.getValue());
        }
        applyRequestMethod(builder, request);
        // execute blocks the calling thread. Network failures reach Volley as IOException.
        Response response = client.newCall(builder.url(request.getUrl()).build()).execute();
        BasicStatusLine statusLine = new BasicStatusLine(toProtocolVersion(response.protocol()), response.code(), response.message());
        BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusLine);
        basicHttpResponse.setEntity(toHttpEntity(response));
        Headers headers = response.headers();
        int size = headers.size();
        int i = 0;
        // Headers are copied by index, so a repeated name such as several Set-Cookie lines becomes
        // separate BasicHeader entries.
        while (i < size) {
            String name = headers.name(i);
            String value = headers.value(i);
            if (name != null) {
                basicHttpResponse.addHeader(new BasicHeader(name, value));
            }
            i++;
        }
        return basicHttpResponse;
    }
}
