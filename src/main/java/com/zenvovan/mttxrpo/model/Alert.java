/*
 * Plain mutable record that AlertDao turns into ALERT rows and back. AlertDao.readEntity builds it
 * with the 14-argument constructor in column order, and bindValues reads every getter when it
 * writes a row. The id stays null until the row is inserted; AlertDao.updateKeyAfterInsert then
 * copies SQLite's row id into it. The no-argument constructor leaves isActive at its true
 * initializer and every other field at its Java default.
 */
package com.zenvovan.mttxrpo.model;

/**
 * Entity of the ALERT table. Channel -1 is the transmitter's own row; the other channels are its
 * alerts and accessories.
 */
public class Alert {

    /**
     * A null id means the object has no row yet; AlertDao.hasKey tests exactly this, and
     * bindValues then leaves _id unbound so SQLite picks the next id.
     */
    private Long id;
    /**
     * Each primitive field maps to a NOT NULL column and is always written, starting at 0 on a new
     * Alert; a null String field leaves its column NULL.
     */
    private int tx_type;
    private String serial;
    private int alertCode;
    private String time;
    private String room;
    private String alertName;
    private String iconId;
    private String imageId;
    /**
     * Alerts built from device reports never set this, so it starts true: an inactive alert
     * raises no dialog.
     */
    private boolean isActive = true;
    private int channel;
    private int battery;
    private int accessory_type;
    /**
     * Stored in a column named ORDER, an SQL keyword, which works only as the quoted identifier
     * that AlertDao.createTable writes.
     */
    private int order;

    /**
     * Parameter order matches ALERT columns 0 to 13 as AlertDao.readEntity passes them, so
     * swapping two parameters of the same type would silently swap the values read from a row.
     */
    public Alert(Long id, int tx_type, String serial, int alertCode, String time, String room,
            String alertName, String iconId, String imageId, boolean isActive, int channel,
            int battery, int accessory_type, int order) {
        this.id = id;
        this.tx_type = tx_type;
        this.serial = serial;
        this.alertCode = alertCode;
        this.time = time;
        this.room = room;
        this.alertName = alertName;
        this.iconId = iconId;
        this.imageId = imageId;
        this.isActive = isActive;
        this.channel = channel;
        this.battery = battery;
        this.accessory_type = accessory_type;
        this.order = order;
    }

    /**
     * Used when fields are filled one setter at a time; isActive keeps its true initializer here,
     * while the full constructor overwrites it with the stored value.
     */
    public Alert() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTx_type() {
        return this.tx_type;
    }

    public void setTx_type(int tx_type) {
        this.tx_type = tx_type;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getAlertCode() {
        return this.alertCode;
    }

    public void setAlertCode(int alertCode) {
        this.alertCode = alertCode;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoom() {
        return this.room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getAlertName() {
        return this.alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getIconId() {
        return this.iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * AlertDao calls this exact getter name when it binds IS_ACTIVE as 1 or 0.
     */
    public boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getBattery() {
        return this.battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getAccessory_type() {
        return this.accessory_type;
    }

    public void setAccessory_type(int accessory_type) {
        this.accessory_type = accessory_type;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
