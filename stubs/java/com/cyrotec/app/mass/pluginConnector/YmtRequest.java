/* Stand-in for the host's request base: the subclass's fields are the posted parameters, T the response type. */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.IAPIRequest;

public class YmtRequest<T> implements IAPIRequest<T> {
}
