package com.fenvatro.common;

/**
 * Representation of the screens in the app.
 */
public enum Screen {

	/**
	 * Each code is fixed per constant; keep codes unique, since callers may store or compare them
	 * instead of the constant.
	 */
	MAP(1),
	TREE_LIST(2),
	TREE_EDIT(3),
	TASK_LIST(4),
	TASK_EDIT(5),
	GALLERY_LIST(6),
	GALLERY_EDIT(7),
	ADDRESS(8),
	PREFS(9);

	private int code;
	
	public final int getCode() {
		return code;
	}
	
	private Screen(int code) {
		this.code = code;
	}
}
