/*
 * Holds one attribute value and whether the last setVal changed it. Dates are formatted through
 * the given formatter for display.
 */
package com.raldaro.toad.core.session;

import com.raldaro.toad.util.IDateFormatter;

import java.util.Date;

public class SessionAttribute {
	private Object val;
	private boolean isChanged;
	private final IDateFormatter dateFormatter;

	public SessionAttribute(Object value, IDateFormatter dateFormatter) {
		val = value;
		this.dateFormatter = dateFormatter;
	}

	public void setVal(Object val) {
		// Null on both sides counts as unchanged, and null on one side counts as changed.
		// Otherwise equals decides, so setting 5 over 5 clears the flag.
		if (this.val == null || val == null) {
			if (this.val == null && val == null) {
				isChanged = false;
			} else {
				isChanged = true;
				this.val = val;
			}
		} else {
			isChanged = !val.equals(this.val);
			this.val = val;
		}
	}

	public String getText() {
		if (val instanceof Date) {
			return dateFormatter.formatDateTime((Date) val);
		} else {
			return val == null ? "" : val.toString();
		}
	}

	public boolean isChanged() {
		return isChanged;
	}

	public Object getVal() {
		return val;
	}
}
