package mobi.ralvoto.guide.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the whole count asked for, so that BitmapFactory does not stop early on a slow stream
 */
final class FlushedInputStream extends FilterInputStream {

	FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0L;
		while (skipped < n) {
			long count = in.skip(n - skipped);
			if (count == 0L) {
				if (read() < 0) {
					break;
				}
				count = 1;
			}
			skipped += count;
		}
		return skipped;
	}
}
