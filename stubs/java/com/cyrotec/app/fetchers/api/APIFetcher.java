/* Stand-in for the host's callback fetcher: asks StubServer and delivers the answer on the main thread. */
package com.cyrotec.app.fetchers.api;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

public class APIFetcher {
    /**
     * Sends the request to StubServer now (so it is logged at once) and posts the callback to the
     * main looper: onResponse with the decoded answer (status errors included), or onFailure(404)
     * when the server has no answer file.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void fetch(final IAPIRequest req, final APICallback cb) {
        final Object response = StubServer.answer(req);
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    cb.onFailure(404, "Not Found: " + StubServer.pathOf(req), new Header[0]);
                } else {
                    cb.onResponse(req, (IAPIResponse) response);
                }
            }
        });
    }
}
