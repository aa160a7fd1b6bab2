// Stand-in for the Umeng push SDK tag manager (what PushAgent.getTagManager() returns): keeps the
// device's tags in memory.
package com.umeng.message;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

	private final Set<String> tags = new LinkedHashSet<String>();

	TagManager() {
	}

	/** Adds the tags; returns how many were new. */
	public synchronized int add(String... newTags) throws Exception {
		int added = 0;
		for (String tag : newTags) {
			if (tag != null && tag.length() > 0 && tags.add(tag)) {
				added++;
			}
		}
		return added;
	}

	/** Removes every tag. */
	public synchronized void reset() throws Exception {
		tags.clear();
	}

	public synchronized List<String> list() {
		return new ArrayList<String>(tags);
	}
}
