/* Stand-in for the host's record of the pictures picked in its picker: the picked paths, in order. */
package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;
import java.util.List;

public class SavedPicPath {
    private static final SavedPicPath instance = new SavedPicPath();

    private final List<String> paths = new ArrayList<>();

    public static SavedPicPath getInstance() {
        return instance;
    }

    /** Records a picked path (UpLoadImageVideoView calls it for each pick). */
    public void add(String path) {
        paths.add(path);
    }

    /** Forgets every picked path, so a new form starts with none. */
    public void removeList() {
        paths.clear();
    }
}
