// Stand-in for the esafirm image picker (not served by any registry): a picked file, by id, name and path.
package com.esafirm.imagepicker.model;

import java.util.Objects;

public class Image {
    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getName() { return name; }

    public String getPath() { return path; }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Image)) return false;
        Image image = (Image) other;
        return id == image.id && Objects.equals(name, image.name) && Objects.equals(path, image.path);
    }

    @Override
    public int hashCode() { return Objects.hash(id, name, path); }
}
