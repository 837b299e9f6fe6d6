/*
 * The pixel size of one uploaded journal image, sent to the server in file_setting.
 */
package com.evberix.com.pojo;

public class FileWHPojo {
    private int file_width;
    private int file_height;

    public void setFile_width(int file_width) {
        this.file_width = file_width;
    }

    public void setFile_height(int file_height) {
        this.file_height = file_height;
    }
}
