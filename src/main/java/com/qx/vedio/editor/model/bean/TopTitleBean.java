package com.qx.vedio.editor.model.bean;

/**
 * One media folder of the import screen: how many items it holds, the first item's path (cover)
 * and the folder name.
 */
public class TopTitleBean {
    public int num;
    public String path;
    public String key;

    public TopTitleBean(int num, String path, String key) {
        this.num = num;
        this.path = path;
        this.key = key;
    }
}
