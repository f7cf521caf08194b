/*
 * Robolectric shadow that copies each broadcast intent before delivery, so a receiver sees the
 * intent as it was at sending time.
 */
package com.pribedor.placeapp;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part (robolectric.properties): Android copies an intent when it is broadcast, so a sender
 * may reuse and change it (UpdateService.updateAll does); Robolectric keeps the same object.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class CopyingBroadcastShadow extends ShadowContextImpl {

	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		// The copy is taken at send time, so later changes the sender makes to its intent do not
		// reach receivers of earlier broadcasts.
		super.sendBroadcast(new Intent(intent));
	}
}
