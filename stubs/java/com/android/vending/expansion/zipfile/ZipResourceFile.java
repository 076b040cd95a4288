// Stand-in for the Play APK-expansion zip library's ZipResourceFile (not served): the entries of
// one or more zip files (a patch file's entries replace the main file's), read through
// java.util.zip.ZipFile, which stays open.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    /** One entry of a zip file. */
    public static final class ZipEntryRO {
        public final File mFile;
        public final String mFileName;
        public final String mZipFileName;
        public final long mCompressedLength;
        public final int mMethod;

        final ZipFile mZip;
        final ZipEntry mEntry;

        ZipEntryRO(String zipFileName, File file, ZipFile zip, ZipEntry entry) {
            mZipFileName = zipFileName;
            mFile = file;
            mFileName = entry.getName();
            mCompressedLength = entry.getCompressedSize();
            mMethod = entry.getMethod();
            mZip = zip;
            mEntry = entry;
        }

        /** True when the entry is stored without compression. */
        public boolean isUncompressed() {
            return mMethod == ZipEntry.STORED;
        }
    }

    private final Map<String, ZipEntryRO> entries = new LinkedHashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    /** Adds the entries of another zip file, replacing entries of the same name. */
    void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        ZipFile zip = new ZipFile(file);
        Enumeration<? extends ZipEntry> zipEntries = zip.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            entries.put(entry.getName(), new ZipEntryRO(zipFileName, file, zip, entry));
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return entries.values().toArray(new ZipEntryRO[entries.size()]);
    }

    /** The entry's content, or null when there is no entry of that name. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = entries.get(assetPath);
        return entry == null ? null : entry.mZip.getInputStream(entry.mEntry);
    }
}
