/* Stand-in for the host's uploaded picture or video entry, as the server lists it and takes it back. */
package com.cyrotec.app.plugin.common.entity;

public class VideoPicUploadEntity {
    public String url;
}
