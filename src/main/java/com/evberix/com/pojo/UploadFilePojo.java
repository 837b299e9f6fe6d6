/*
 * One uploaded file of a journal: its name, public URL and type ("0" = image). Sent in file_list and
 * read back from the server's file_list.
 */
package com.evberix.com.pojo;

public class UploadFilePojo {
    private String file_name;
    private String file_url;
    private String file_type;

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
}
