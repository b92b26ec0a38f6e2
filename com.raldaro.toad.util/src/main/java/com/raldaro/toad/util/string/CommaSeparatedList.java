package com.raldaro.toad.util.string;

import java.util.ArrayList;
import java.util.List;

/**
 * Items joined by "," (no space), optionally in brackets after a prefix:
 * new CommaSeparatedList("f") with items a and b gives "f(a,b)".
 */
public class CommaSeparatedList {

	private final String prefix;
	private final boolean brackets;
	private final List<String> items = new ArrayList<>();

	/**
	 * @param brackets whether the items are put in round brackets
	 */
	public CommaSeparatedList(boolean brackets) {
		this("", brackets);
	}

	/**
	 * A list in brackets written after the prefix.
	 */
	public CommaSeparatedList(String prefix) {
		this(prefix, true);
	}

	private CommaSeparatedList(String prefix, boolean brackets) {
		// A null prefix counts as none, so toString never prints "null".
		this.prefix = prefix == null ? "" : prefix;
		this.brackets = brackets;
	}

	/**
	 * Adds one item made of the parts written one after another.
	 */
	public CommaSeparatedList append(String... parts) {
		// Each call adds exactly one item, even with no parts: an empty item after a gives
		// "f(a,)".
		items.add(String.join("", parts));
		return this;
	}

	public int size() {
		return items.size();
	}

	@Override
	public String toString() {
		String list = String.join(",", items);
		// Brackets are written even with no items: "f()".
		return prefix + (brackets ? "(" + list + ")" : list);
	}
}
