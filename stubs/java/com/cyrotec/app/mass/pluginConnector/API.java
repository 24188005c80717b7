/* Stand-in for the host's static fetch entry: the same fetcher as APIFactory's; the cancel tag is ignored. */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.APIFetcher;
import com.cyrotec.app.fetchers.api.IAPIRequest;

public class API {
    @SuppressWarnings("rawtypes")
    public static void fetch(IAPIRequest req, APICallback cb, Object tag) {
        new APIFetcher().fetch(req, cb);
    }
}
