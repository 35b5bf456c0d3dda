package com.lanlarel.amprolite.models;

/**
 * An uploaded visit image: the stored file name and its caption (null for none).
 */
public class FieldImageObject {
    String fileName;
    String fileText;

    public FieldImageObject(String fileName, String fileText) {
        this.fileName = fileName;
        this.fileText = fileText;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileText() {
        return fileText;
    }
}
