/*
 * Wraps a NanoHTTPD library response in this package's own type, so server code builds replies
 * with the local Status enum. The server wrapper unwraps it with getNanoResponse before handing it
 * back to the library.
 */
package la.blend.android.domain.server.response;

import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * An HTTP response, wrapping the NanoHTTPD 2.3.1 one.
 */
public class Response {

    private final NanoHTTPD.Response nanoResponse;

    /**
     * Private, so instances come only from the static factories.
     */
    private Response(NanoHTTPD.Response nanoResponse) {
        this.nanoResponse = nanoResponse;
    }

    // 200 with a text/html body.
    public static Response newFixedLengthResponse(String msg) {
        return new Response(NanoHTTPD.newFixedLengthResponse(msg));
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String txt) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status.nanoStatus, mimeType, txt));
    }

    // Sends totalBytes bytes read from data.
    public static Response newFixedLengthResponse(Status status, String mimeType, InputStream data, long totalBytes) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status.nanoStatus, mimeType, data, totalBytes));
    }

    public void addHeader(String name, String value) {
        // Changes the wrapped response itself, so headers added here are sent.
        nanoResponse.addHeader(name, value);
    }

    public NanoHTTPD.Response getNanoResponse() {
        return nanoResponse;
    }
}
