/* Stand-in for the host's Rx fetcher: an Observable that asks StubServer when subscribed. */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.StubServer;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import rx.Observable;

public class RxAPI {
    /**
     * On subscription, on the subscriber's thread: sends the request and emits the decoded answer
     * (status errors included), or errors with FileNotFoundException (404) when there is none.
     */
    public <T> Observable<T> fetch(final IAPIRequest<T> req) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T call() throws Exception {
                Object response = StubServer.answer(req);
                if (response == null) {
                    throw new FileNotFoundException("404 Not Found: " + StubServer.pathOf(req));
                }
                return (T) response;
            }
        });
    }

    /** The host answers from its cache first; the stand-in has no cache, so this is fetch. */
    public <T> Observable<T> fetchOverCache(IAPIRequest<T> req) {
        return fetch(req);
    }
}
