/*
 * Callback contract through which a web service control reports one request to its listener.
 * StoreSubCategoryFragment implements it: it shows a progress view on open and hides it on done or
 * error. Every callback receives the control that ran the request and its flag.
 */
package com.pribedor.placeapp.listeners;

import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.utils.WebServiceCommunicator;

/**
 * Hears one web service request: opened, then either done with the raw answer or failed with a
 * readable message. Every call arrives on the main thread.
 */
public interface WebServiceCommunicatorListener {
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag);

	/**
	 * StoreSubCategoryFragment shows error directly in a toast.
	 */
	public void onConnectionError(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String error);

	/**
	 * The response is raw text that the listener parses itself, as StoreSubCategoryFragment does
	 * with parseStoreSubCategories.
	 */
	public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String response);
}
