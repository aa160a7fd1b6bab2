// Stand-in for the Umeng social share SDK configuration: keeps the SSO handlers set per platform,
// the handlers added to the SDK, and the platforms (and their order) shown on the share board.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

	private static final Map<SHARE_MEDIA, UMSsoHandler> sdkHandlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(
			SHARE_MEDIA.class);

	private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(
			SHARE_MEDIA.class);
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();

	/** Called by UMSsoHandler.addToSocialSDK(): the handler's platform becomes usable. */
	public static void addSdkHandler(UMSsoHandler handler) {
		synchronized (sdkHandlers) {
			sdkHandlers.put(handler.getPlatform(), handler);
		}
	}

	public static UMSsoHandler getSdkHandler(SHARE_MEDIA platform) {
		synchronized (sdkHandlers) {
			return sdkHandlers.get(platform);
		}
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getPlatform(), handler);
	}

	public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
		return ssoHandlers.get(platform);
	}

	public synchronized void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		platforms.addAll(Arrays.asList(media));
	}

	public synchronized void setPlatformOrder(SHARE_MEDIA... media) {
		platformOrder.clear();
		platformOrder.addAll(Arrays.asList(media));
	}

	/** The platforms on the board: those set, ordered as setPlatformOrder says (others last). */
	public synchronized List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> result = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : platformOrder) {
			if (platforms.contains(media) && !result.contains(media)) {
				result.add(media);
			}
		}
		for (SHARE_MEDIA media : platforms) {
			if (!result.contains(media)) {
				result.add(media);
			}
		}
		return result;
	}
}
