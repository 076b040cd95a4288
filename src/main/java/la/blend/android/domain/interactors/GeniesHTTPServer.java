package la.blend.android.domain.interactors;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.server.IHTTPSession;
import la.blend.android.domain.server.NanoHTTPD;
import la.blend.android.domain.server.response.Response;
import la.blend.android.domain.server.response.Status;

public class GeniesHTTPServer extends NanoHTTPD{
    public static final int PORT = 8080;
    /**
     * Request paths served from bundled assets. Matching is by exact string, so another spelling
     * of the same path, such as one with a doubled slash, is looked up in the expansion file
     * instead.
     */
    ArrayList<String> filesInAssets = new ArrayList<String>() {
    };

    private static final String TAG = GeniesHTTPServer.class.getSimpleName();
    /**
     * Switch for the Log.e tracing in the constructor and in serve; false keeps them silent.
     */
    boolean SHOULD_LOG = false;
    APKExpansionManager apkExpansionManager;

    public GeniesHTTPServer(APKExpansionManager apkExpansionManager) {
        super(PORT);
        this.apkExpansionManager = apkExpansionManager;
        // Cleared first so the list holds only the entries added here.
        filesInAssets.clear();
        filesInAssets.add("/index.html");
        filesInAssets.add("/model/female/female.json");
        filesInAssets.add("/model/female/female.atlas");
        filesInAssets.add("/model/female/female.png");
        filesInAssets.add("/model/female/female2.png");
        filesInAssets.add("/model/male/male.json");
        filesInAssets.add("/model/male/male.atlas");
        filesInAssets.add("/model/male/male.png");

        filesInAssets.add("/model/female/current/female.json");
        filesInAssets.add("/model/female/current/female.atlas");
        filesInAssets.add("/model/female/current/female.png");
        filesInAssets.add("/model/female/current/female2.png");
        filesInAssets.add("/model/male/current/male.json");
        filesInAssets.add("/model/male/current/male.atlas");
        filesInAssets.add("/model/male/current/male.png");
        filesInAssets.add("/model/male/current/male2.png");
        // The application's AssetManager, which serve uses to open the listed entries.
        assetManager = GeniesApplication.getApplication().getAssets();
        if(SHOULD_LOG) Log.e(TAG, "started server ");
    }

    AssetManager assetManager;

    public GeniesHTTPServer() {
        super(PORT);
    }

    public GeniesHTTPServer(int port) {
        super(port);
    }

    public GeniesHTTPServer(String hostname, int port) {
        super(hostname, port);
    }

    /**
     * Returns 410 Gone with an empty body when no stream was obtained, and 200 with the file when
     * one was. If opening or reading throws an IOException, it returns a plain response with the
     * text error.
     */
    @Override public Response serve(IHTTPSession session) {
        try {
            String fileName = "";
            String uri = session.getUri();
            if(SHOULD_LOG)Log.e(TAG, "serving " + uri);

            InputStream is = null;
            if(SHOULD_LOG)Log.e(TAG, "GETTING INPUTSTREAM " + uri);

            // Bundled files come from the assets, everything else from the expansion file
            if(filesInAssets.contains(uri)) {
                // Assets are stored under www, so /index.html opens www/index.html.
                fileName = "www" + uri;
                is = assetManager.open(fileName);
                if(SHOULD_LOG)Log.e(TAG, "GOT ASSET INPUTSTREAM" + fileName);
            }
            else {
                // Example: /model/../css/a.css resolves to www/css/a.css. A path that climbs above
                // the root resolves to null, and then no stream is requested at all.
                fileName = resolveWwwPath(uri);
                is = fileName == null ? null : apkExpansionManager.getInputStreamForZipFile(fileName);
                if(SHOULD_LOG)Log.e(TAG, "GOT APK EXPANSION INPUTSTREAM " + fileName +" " + (is!=null));
            }

            // A null stream means either the path was rejected or the expansion manager returned
            // nothing for it.
            if(is == null){
                return Response.newFixedLengthResponse(Status.GONE, "", "error");
            }

            // The content type depends only on the path's ending. Any ending not listed, including
            // a path with no extension, is sent as text/html.
            String mimeType = (uri.endsWith("jpg") || uri.endsWith("png")) ? "base64" :
                uri.endsWith("css") ? "text/css" :
                uri.endsWith("js") ? "text/javascript" :
                uri.endsWith("json") ? "application/json" :
                "text/html";
            // The length given is what the stream reports as available at this moment. The same
            // value is repeated in the Content-Length header below.
            Response resp = Response.newFixedLengthResponse(Status.OK,
                    mimeType, is, is.available());
            // These headers allow any origin, the listed methods and the X-Requested-With header,
            // so scripts loaded from another origin can read these responses.
            resp.addHeader("Access-Control-Allow-Methods", "DELETE, GET, POST, PUT");
            resp.addHeader("Access-Control-Allow-Origin", "*");
            resp.addHeader("Access-Control-Allow-Headers", "X-Requested-With");
            resp.addHeader("Accept-Ranges", "bytes");
            resp.addHeader("Content-Length", is.available() + "");
            if(SHOULD_LOG)Log.e(TAG, "SERVED" + uri);
            return resp;
        }catch (IOException e){
            e.printStackTrace();
        }
        return Response.newFixedLengthResponse("error");
    }

    private static String resolveWwwPath(String uri) {
        if (uri == null) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<>();
        for (String part : uri.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                if (parts.isEmpty()) {
                    return null;
                }
                parts.remove(parts.size() - 1);
                continue;
            }
            if (part.indexOf('\\') >= 0 || part.indexOf('\0') >= 0) {
                return null;
            }
            parts.add(part);
        }
        StringBuilder path = new StringBuilder("www");
        for (String part : parts) {
            path.append('/').append(part);
        }
        return path.toString();
    }

}
