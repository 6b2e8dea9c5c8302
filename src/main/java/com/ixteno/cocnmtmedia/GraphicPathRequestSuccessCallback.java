/*
 * Lets callers of the friend list requests act on the raw Graph response.
 */
package com.ixteno.cocnmtmedia;

import com.facebook.GraphResponse;

interface GraphicPathRequestSuccessCallback {
    public void OnSuccess(GraphResponse response);
}
