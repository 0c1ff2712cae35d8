// Stand-in for Commons Lang 2.x StringUtils (obfuscated names); hands on to commons-lang 2.6.
package org.a.a.b;

import org.apache.commons.lang.StringUtils;

public final class c {

	private c() {
	}

	/** isEmpty */
	public static boolean a(String str) {
		return StringUtils.isEmpty(str);
	}

	/** isNotEmpty */
	public static boolean b(String str) {
		return StringUtils.isNotEmpty(str);
	}

	/** isBlank */
	public static boolean c(String str) {
		return StringUtils.isBlank(str);
	}

	/** isNotBlank */
	public static boolean d(String str) {
		return StringUtils.isNotBlank(str);
	}

	/** trim (null stays null) */
	public static String e(String str) {
		return StringUtils.trim(str);
	}

	/** equals (null-safe) */
	public static boolean a(String str1, String str2) {
		return StringUtils.equals(str1, str2);
	}

	/** containsIgnoreCase */
	public static boolean b(String str, String searchStr) {
		return StringUtils.containsIgnoreCase(str, searchStr);
	}
}
