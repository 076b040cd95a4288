package la.blend.android.domain.server;

import java.io.IOException;

import la.blend.android.domain.server.response.Response;

/**
 * Embedded HTTP server on top of NanoHTTPD 2.3.1 (fi.iki.elonen). The library server is held, not
 * extended, so that its nested IHTTPSession and Response types do not shadow this package's ones
 * in subclasses.
 */
public abstract class NanoHTTPD {

    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(int port) {
        this(null, port);
    }

    // A null hostname listens on all interfaces.
    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(final fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
                // Inside this subclass the simple name IHTTPSession is the library's nested type.
                return NanoHTTPD.this.serve(new la.blend.android.domain.server.IHTTPSession() {
                    @Override
                    public String getUri() {
                        return session.getUri();
                    }
                }).getNanoResponse();
            }
        };
    }

    /**
     * Answers one request. Runs on the server's request thread.
     */
    public abstract Response serve(IHTTPSession session);

    // Listens on a daemon thread; throws if the port cannot be bound.
    public void start() throws IOException {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public boolean wasStarted() {
        return server.wasStarted();
    }

    public void closeAllConnections() {
        server.closeAllConnections();
    }
}
