/*
 * Unpacks the archive at zipPath into targetDir entry by entry, creating folders as needed, and
 * refuses any entry whose resolved path falls outside targetDir. One buffer is reused for every
 * file copy, and finally blocks close each entry's streams and then the archive, even when a copy
 * or the path check throws.
 */
package la.blend.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip archives.
 */
public class ZipHelper {

    /**
     * Extracts every entry of the archive into targetDir, keeping the folder structure. An entry
     * whose path leads outside targetDir (e.g. "../x") stops the extraction with an IOException.
     */
    public static void unzip(String zipPath, File targetDir) throws IOException {
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Cannot create " + targetDir);
        }
        // The trailing separator stops a sibling folder from passing the prefix test. With target
        // "/data/out", "/data/outside/x" starts with "/data/out" but not with "/data/out/".
        String targetPath = targetDir.getCanonicalPath() + File.separator;

        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(targetDir, entry.getName());
                // getCanonicalPath resolves ".." and symbolic links, so "a/../../x" turns into a
                // path above targetDir and is rejected before it is written. Entries extracted
                // before the throw stay on disk.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }

                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }

                // Archives may list a file without a directory entry for its folder, so the parent
                // is created here.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                InputStream in = zipFile.getInputStream(entry);
                // An existing file at this path is overwritten.
                OutputStream out = new FileOutputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
