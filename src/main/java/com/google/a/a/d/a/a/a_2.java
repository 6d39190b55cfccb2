package com.google.a.a.d.a.a;

public enum a_2 {
	;

	/**
	 * Shortens a dot-separated class name to its last {@code precision} parts.
	 * The name is returned whole when precision is below 1 or the name has no
	 * more parts than that.
	 */
	public static String a(String fqClassName, int precision) {
		int inds = 0;
		int lastIndex = fqClassName.lastIndexOf((int) '.');
		if (lastIndex != -1) {
			inds = 1;
		}

		while (inds < precision && lastIndex > -1) {
			lastIndex--;
			lastIndex = fqClassName.lastIndexOf((int) '.', lastIndex);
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
