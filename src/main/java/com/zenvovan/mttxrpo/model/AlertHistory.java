/*
 * Plain record of one received alert for the ALERT_HISTORY table, built and read by
 * AlertHistoryDao in the full constructor's parameter order. Unlike Alert it has no icon, image,
 * battery, accessory, order or active state, only type, serial, code, time, channel, name and
 * room. id stays null until the row is inserted, when AlertHistoryDao sets it from the row id.
 */
package com.zenvovan.mttxrpo.model;

/**
 * Entity of the ALERT_HISTORY table: one alert as it arrived, with its time as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class AlertHistory {

    private Long id;
    private int tx_type;
    private String serial;
    private int alertCode;
    /**
     * Held as a TEXT column and never parsed here; in the fixed-width pattern from the class
     * comment, text order and time order are the same.
     */
    private String time;
    private int channel;
    private String alertName;
    private String room;

    /**
     * Parameter order follows the ALERT_HISTORY columns, where channel comes before alertName and
     * room, unlike in Alert; AlertHistoryDao.readEntity passes its values in exactly this order.
     */
    public AlertHistory(Long id, int tx_type, String serial, int alertCode, String time,
            int channel, String alertName, String room) {
        this.id = id;
        this.tx_type = tx_type;
        this.serial = serial;
        this.alertCode = alertCode;
        this.time = time;
        this.channel = channel;
        this.alertName = alertName;
        this.room = room;
    }

    public AlertHistory() {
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

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAlertName() {
        return this.alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getRoom() {
        return this.room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

}
