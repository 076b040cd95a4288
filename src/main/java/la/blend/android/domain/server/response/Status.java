/*
 * Local status codes, each mapped onto the library's; Response reads nanoStatus when building a
 * reply.
 */
package la.blend.android.domain.server.response;

import fi.iki.elonen.NanoHTTPD;

public enum Status {
    OK(NanoHTTPD.Response.Status.OK),
    GONE(NanoHTTPD.Response.Status.GONE);

    final NanoHTTPD.Response.Status nanoStatus;

    Status(NanoHTTPD.Response.Status nanoStatus) {
        this.nanoStatus = nanoStatus;
    }
}
