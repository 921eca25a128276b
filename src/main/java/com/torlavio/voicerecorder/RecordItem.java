/*
 * Plain data holder for one recording's stored fields, filled either all at once by the full
 * constructor or piece by piece through setters. Dates, times, paths and cloud keys are kept as
 * strings, and codes such as status, sync status, record type and version as ints whose meanings
 * are set by the code that uses them. The setters for tag, url, status and note return the item
 * itself so calls can be chained, while the rest return nothing.
 */
package com.torlavio.voicerecorder;

public class RecordItem {

    /**
     * Constructors
     */
    public RecordItem() {
    }

    /**
     * Every argument is stored as given with no checks; status comes before tag in the argument
     * order, so callers must pass them in that order.
     */
    public RecordItem(int id, String title, String path, int duration, String date, String time, String description, int recordType, String folder, String cloudKey, int status, String tag, String note,
                      String url, int syncStatus, int version) {

        super();

        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
        this.date = date;
        this.time = time;
        this.description = description;
        this.recordType = recordType;
        this.folder = folder;
        this.cloudKey = cloudKey;
        this.tag = tag;
        this.status = status;
        this.note = note;
        this.url = url;
        this.syncStatus = syncStatus;
        this.version = version;

    }

    /**
     * Get & Set
     */
    public int getVersion() {
        return version;
    }

    /**
     * Returns this so calls can be chained, for example item.setTag(t).setNote(n).setStatus(s).
     */
    public RecordItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public RecordItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getTag() {
        return tag;
    }

    public RecordItem setStatus(int status) {
        this.status = status;
        return this;
    }

    public RecordItem setNote(String note) {
        this.note = note;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getTime() {
        return time;
    }


    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolder() {
        return folder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /**
     * Variables
     */
    private int id;
    private String title;
    private String path;
    private String note;
    private String url;
    private int duration;
    /**
     * Kept as text; the timer task parses it with the pattern dd-MMM-yyyy HH:mm:ss to find when a
     * recording started, so a differently formatted value makes that parse fail.
     */
    private String date;
    private String time;
    private String description;
    private int recordType;
    private String cloudKey;
    private String folder;
    private String tag;
    private int status;
    private int syncStatus;
    private int version;
}
