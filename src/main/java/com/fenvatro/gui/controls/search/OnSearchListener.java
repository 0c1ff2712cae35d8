/*
 * Callback that SearchBox calls with itself after every text change.
 */
package com.fenvatro.gui.controls.search;

public interface OnSearchListener
{
	void onSearch(SearchBox container);
}
