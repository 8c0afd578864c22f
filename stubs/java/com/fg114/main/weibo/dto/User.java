// Stand-in for a Weibo user of the Weibo service (can't be had here): the screen name only.
package com.fg114.main.weibo.dto;

import java.io.Serializable;

public class User implements Serializable {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
