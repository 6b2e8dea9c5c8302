/*
 * One-method callback interface whose OnSuccess takes no arguments.
 */
package com.ixteno.cocnmtmedia;

interface SharePhotoSuccessCallback {
	public void OnSuccess();
}
