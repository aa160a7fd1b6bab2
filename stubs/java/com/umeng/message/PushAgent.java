// Stand-in for the Umeng push SDK (com.umeng.message): the push service is not available, so this
// keeps what the app sets on it (started/enabled flags, aliases by alias type, tags) in memory.
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
	private boolean appStarted;
	private boolean enabled;

	private PushAgent() {
	}

	/** One agent per process. */
	public static synchronized PushAgent getInstance(Context context) {
		// The context is ignored in this stub, while the real agent uses it to run the push
		// service on the device.
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public synchronized void onAppStart() {
		appStarted = true;
	}

	public synchronized void enable() {
		enabled = true;
	}

	public synchronized void disable() {
		enabled = false;
	}

	/** Binds alias to the device under the given alias type; false when there is no alias. */
	public synchronized boolean addAlias(String alias, String type) throws Exception {
		if (alias == null || alias.length() == 0) {
			return false;
		}
		Set<String> set = aliases.get(type);
		if (set == null) {
			set = new LinkedHashSet<String>();
			aliases.put(type, set);
		}
		set.add(alias);
		return true;
	}

	/** Unbinds alias from the given alias type; false when it was not bound. */
	public synchronized boolean removeAlias(String alias, String type) throws Exception {
		Set<String> set = aliases.get(type);
		return set != null && set.remove(alias);
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public synchronized boolean isAppStarted() {
		return appStarted;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	/** Aliases currently bound under the given type. */
	public synchronized List<String> getAliases(String type) {
		Set<String> set = aliases.get(type);
		return set == null ? new ArrayList<String>() : new ArrayList<String>(set);
	}
}
