// Stand-in for ExoPlayer 2.x's DataSource (not served): reads the bytes of one DataSpec.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    /** Makes DataSource instances. */
    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the source; returns the number of bytes it will give, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes into buffer; returns how many, or -1 at the end of input. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
