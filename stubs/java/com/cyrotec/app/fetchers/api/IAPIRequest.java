/* Stand-in for the host's request contract; T is the response type the request is answered with. */
package com.cyrotec.app.fetchers.api;

public interface IAPIRequest<T> {
}
