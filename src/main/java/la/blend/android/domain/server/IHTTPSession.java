package la.blend.android.domain.server;

/**
 * The request as seen by NanoHTTPD.serve.
 */
public interface IHTTPSession {
    // The decoded path, without the query string.
    String getUri();
}
