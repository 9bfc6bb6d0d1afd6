/*
 * Immutable pairing of an OkHttp request with a ResponseWrapper, passed around as one value.
 */
package unnamed;

import okhttp3.Request;

public final class RequestPair {
    public final Request request;
    public final ResponseWrapper response;

    public RequestPair(Request request, ResponseWrapper response) {
        this.request = request;
        this.response = response;
    }
}
