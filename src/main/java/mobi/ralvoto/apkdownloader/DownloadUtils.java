/*
 * Declares an empty public class with no fields or methods.
 */
package mobi.ralvoto.apkdownloader;

public final class DownloadUtils {
	
}
