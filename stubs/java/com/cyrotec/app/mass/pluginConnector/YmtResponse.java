/* Stand-in for the host's response base: the server's status, 0 meaning OK. */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.IAPIResponse;

public class YmtResponse implements IAPIResponse {
    public int status;

    @Override
    public boolean isStatusError() {
        return status != 0;
    }
}
