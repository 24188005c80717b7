/* Stand-in for the host's response contract. */
package com.cyrotec.app.fetchers.api;

public interface IAPIResponse {
    /** True when the server answered but reported an error status. */
    boolean isStatusError();
}
