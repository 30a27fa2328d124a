/* Stand-in for the game-center SDK's texts: the download notification and error texts DownloadThread names. */
package com.talvetro.gamecenter.config;

/**
 * Only fixed English text constants; nothing here translates or formats them.
 */
public final class StringConstant {
	public static final String DOWNLOAD_BEGIN = " download started";
	public static final String DOWNLOAD_COMPLETE = " downloaded";
	public static final String DOWNLOAD_COMPLETE_AND_INSTALL = "Download complete, tap to install";
	public static final String DOWNLOAD_HAS_COMPLETE_HOW = "Downloaded ";
	public static final String DOWNLOAD_CLICK_CANCEL = ", tap to cancel";
	public static final String CREATE_FILE_FAIL = "Cannot create the download folder";
	public static final String NETWORK_ERROR = "Network error, download failed";
	public static final String SDCARD_NOT_ENOUGH_SPACE = "Not enough storage space for the download";

	private StringConstant() {
	}
}
