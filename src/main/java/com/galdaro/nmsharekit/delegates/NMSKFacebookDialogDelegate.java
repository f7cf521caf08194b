/*
 * Callbacks reporting whether a Facebook share dialog was cancelled or shared a message.
 */
package com.galdaro.nmsharekit.delegates;

import com.galdaro.nmsharekit.objects.NMShareMessage;

public interface NMSKFacebookDialogDelegate {
    public void cancel();

    public void didSharedWithMessage(NMShareMessage message);


}
