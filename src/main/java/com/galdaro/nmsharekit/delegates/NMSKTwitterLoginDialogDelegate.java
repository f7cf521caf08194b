package com.galdaro.nmsharekit.delegates;

/**
 * Receives the Twitter login result: the OAuth verifier or an error.
 */
public interface NMSKTwitterLoginDialogDelegate {
    public void onComplete(String verifier);

    public void onError(String error);
}
