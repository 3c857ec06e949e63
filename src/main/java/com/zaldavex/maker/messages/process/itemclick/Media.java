/*
 * Value object pairing a file name and path with a media type code. It is either built empty and
 * filled by setters, or built in one constructor call.
 */
package com.zaldavex.maker.messages.process.itemclick;

public class Media {
    /**
     * Negative type codes. The no-argument constructor leaves type at 0, which matches neither of
     * them.
     */
    public static int PHOTO = -1, VIDEO=-2;
    private String nameFile, path;
    private int type;

    public Media() {
    }

    public String getNameFile() {
        return nameFile;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Media(String nameFile, String path, int type) {
        this.nameFile = nameFile;
        this.path = path;
        this.type = type;
    }
}
