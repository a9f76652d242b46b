package com.umeng.socialize.media;

/** Stand-in for Umeng share's WeChat mini program: a web page plus the program's path and id. */
public class UMMin extends UMWeb {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }
}
