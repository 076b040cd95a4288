package la.blend.android.utils.mockutils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the mock JSON files from the assets.
 */
public class MockFileUtils {

    /**
     * The text of the asset, read as UTF-8. A name without an extension gets ".json" (so
     * "mockfeedv2" reads "mockfeedv2.json"). Returns null when the asset can't be read.
     */
    public static String readJSONFromFile(AssetManager assetManager, String fileName) {
        String assetName = fileName.contains(".") ? fileName : fileName + ".json";
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
