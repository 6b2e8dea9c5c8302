/*
 * Runs after Facebook login succeeds, used to retry the action that needed login.
 */
package com.ixteno.cocnmtmedia;

interface LoginSuccessCallback {
	public void OnSuccess();
}
