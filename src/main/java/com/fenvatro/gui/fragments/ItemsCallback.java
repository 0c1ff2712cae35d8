/*
 * Callback interface that hands a raw, untyped list of items to its implementer.
 */
package com.fenvatro.gui.fragments;

import java.util.List;

public interface ItemsCallback
{
	void onItemsReceived(List items);
}
