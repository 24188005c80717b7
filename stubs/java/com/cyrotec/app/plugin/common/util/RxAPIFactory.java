/* Stand-in for the host's Rx fetcher factory: every owner gets an RxAPI answered by StubServer. */
package com.cyrotec.app.plugin.common.util;

public class RxAPIFactory {
    public static RxAPI getRxAPI(Object owner) {
        return new RxAPI();
    }
}
