/*
 * Plain holder for one settings row: a title, a detail line, a header, an int type and flags for
 * checkable and checked. All fields start at Java defaults, so the strings are null, type is 0 and
 * both flags are false until set.
 */
package com.torlavio.voicerecorder;

public class SettingsItem {
    private String title;
    private String detail;
    private boolean checkable;
    /**
     * Row kind as an int. The cloud settings tests read it through getType to tell a row's states
     * apart.
     */
    private int type;
    private boolean checked;
    private String header;

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setChecked(boolean ch) {
        this.checked = ch;
    }

    public String getHeader() {
        return header;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheckable() {
        return this.checkable;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

}
