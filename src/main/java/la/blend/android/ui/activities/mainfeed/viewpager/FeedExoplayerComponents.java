/*
 * Holds one ExoPlayer together with the bandwidth meter, data source factory and extractors
 * factory used to feed it media, so the four can be passed around as a single value. The
 * constructor stores each reference as given, and each getter returns it unchanged; nothing here
 * creates, copies or releases a player.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class FeedExoplayerComponents {

	private SimpleExoPlayer exoPlayer;
	private DefaultBandwidthMeter bandwidthMeter;
	private DataSource.Factory dataSourceFactory;
	private ExtractorsFactory extractorsFactory;


	/**
	 * No argument is checked, so a null part is stored and later returned as null.
	 */
	public FeedExoplayerComponents(SimpleExoPlayer exoPlayer, DefaultBandwidthMeter bandwidthMeter,
								   DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
		this.exoPlayer = exoPlayer;
		this.bandwidthMeter = bandwidthMeter;
		this.dataSourceFactory = dataSourceFactory;
		this.extractorsFactory = extractorsFactory;
	}

	public SimpleExoPlayer getExoPlayer() {
		return exoPlayer;
	}

	public DefaultBandwidthMeter getBandwidthMeter() {
		return bandwidthMeter;
	}

	public DataSource.Factory getDataSourceFactory() {
		return dataSourceFactory;
	}

	public ExtractorsFactory getExtractorsFactory() {
		return extractorsFactory;
	}
}
