package com.galdaro.nmsharekit.delegates;

/**
 * Receives the Twitter login result: an access token or an error.
 */
public interface NMSKTwitterLoginDialogDelegate {
    public void onComplete(String accessToken);

    public void onError(String error);
}
