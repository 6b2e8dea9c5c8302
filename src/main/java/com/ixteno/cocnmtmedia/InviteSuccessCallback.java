/*
 * Notified after the game request dialog reports a successful invite.
 */
package com.ixteno.cocnmtmedia;

interface InviteSuccessCallback {
	public void OnSuccess();
}
