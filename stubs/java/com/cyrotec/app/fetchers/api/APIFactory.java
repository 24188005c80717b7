/* Stand-in for the host's fetcher factory: every view gets a fetcher answered by StubServer. */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

public class APIFactory {
    public static APIFetcher getApiFetcher(IYmtBaseView view) {
        return new APIFetcher();
    }
}
