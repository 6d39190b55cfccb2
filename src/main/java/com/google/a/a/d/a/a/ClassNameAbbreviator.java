package com.google.a.a.d.a.a;

public enum ClassNameAbbreviator {
	;

	/**
	 * Shortens a dot-separated class name to its last {@code precision} parts.
	 * The name is returned whole when precision is below 1 or the name has no
	 * more parts than that.
	 */
	public static String abbreviate(String fqClassName, int precision) {
		int inds = 0;
		int lastIndex = fqClassName.lastIndexOf('.');
		if (lastIndex != -1) {
			inds = 1;
		}

		// Example: "a.b.C" with precision 2 stops at the first dot and returns "b.C"; precision 1
		// returns "C".
		while (inds < precision && lastIndex > -1) {
			lastIndex--;
			lastIndex = fqClassName.lastIndexOf('.', lastIndex);
			if (lastIndex != -1) {
				inds++;
			}
		}

		if (lastIndex > -1 && inds <= precision) {
			lastIndex++;
			fqClassName = fqClassName.substring(lastIndex);
		}
		return fqClassName;
	}
}
