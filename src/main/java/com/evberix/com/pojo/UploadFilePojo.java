/*
 * One uploaded file of a journal: its name, public URL and type ("0" = image). Sent in file_list and
 * read back from the server's file_list. The review screen also keeps, on this device only (not sent),
 * the upload's object key, whether it went up, and the local file it came from.
 */
package com.evberix.com.pojo;

public class UploadFilePojo {
    private String file_name;
    private String file_url;
    private String file_type;
    private transient String objectKey;
    private transient boolean is_upload;
    private transient String thumbnail_path;

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public boolean isIs_upload() {
        return is_upload;
    }

    public void setIs_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }
}
