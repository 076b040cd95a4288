// Stand-in for ExoPlayer 2.x's DefaultExtractorsFactory (not served): the factory of all built-in
// container parsers.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
