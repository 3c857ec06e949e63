/*
 * Describes one photo entry: where it is stored, where it is downloaded from, its name and package
 * name, and two separate download flags. The constructor sets every value except the in-progress
 * flag, which starts false. Setters then change each value in place.
 */
package com.zaldavex.maker.messages.base.clock;

public class PhotoModel {
    private boolean isDownloaded;
    /**
     * Public and without a getter, so callers read it directly. setDownloading is the only method
     * that writes it, and nothing keeps it in step with isDownloaded.
     */
    public boolean isDownloading;
    private String pathToDownload, path, namePackage, name;

    public PhotoModel(String path, boolean isDownloaded, String namePackage, String name, String pathToDownload) {
        this.path = path;
        this.isDownloaded = isDownloaded;
        this.namePackage = namePackage;
        this.name = name;
        this.pathToDownload = pathToDownload;
    }

    public String getName() {
        return name;
    }

    public String getNamePackage() {
        return namePackage;
    }

    public String getPath() {
        return path;
    }

    public String getPathToDownload() {
        return pathToDownload;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePackage(String namePackage) {
        this.namePackage = namePackage;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathToDownload(String pathToDownload) {
        this.pathToDownload = pathToDownload;
    }
}
