package com.evberix.com.pojo;

/**
 * A gift of the live room: its name, icon and SVGA animation.
 */
public class SvgaPojo {
    private String name;
    private String icon;
    private String icon_svga;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_svga() {
        return icon_svga;
    }

    public void setIcon_svga(String icon_svga) {
        this.icon_svga = icon_svga;
    }
}
