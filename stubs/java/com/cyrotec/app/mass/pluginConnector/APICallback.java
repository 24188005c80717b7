/* Stand-in for the host's fetch callback: override onResponse and/or onFailure; the defaults do nothing. */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;

import org.apache.http.Header;

@SuppressWarnings("rawtypes")
public abstract class APICallback<T extends IAPIResponse> {
    public APICallback() {
    }

    /** Called once for every answer the server gave, server status errors included (check isStatusError()). */
    public void onResponse(IAPIRequest request, T response) {
    }

    /** Called when no answer arrived (transport or HTTP error, e.g. 404 when the server has no answer). */
    public void onFailure(int statusCode, String content, Header[] headers) {
    }
}
