/*
 * Holds a menu row's title, path, id and icon resource. Every field is filled through setters
 * after construction.
 */
package com.torlavio.voicerecorder;

/**
 * Plain holder for one menu row. id and iconResId are 0 when never set.
 */
public class MenuListItem {
    private String title;
    /**
     * Public as well as exposed through getPath and setPath, so it can be set either way.
     */
    public String path;

    /**
     * Returns this so calls can be chained. The other setters return nothing.
     */
    public MenuListItem setPath(String path) {
        // new MenuListItem().setPath(p) yields the same item, ready for further use.
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    private int id;

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    private int iconResId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
