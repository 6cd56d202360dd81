package com.zenvovan.mttxrpo.model;

/**
 * Entity of the ROOM table: a room name the user can pick for an alert.
 */
public class Room {

    private Long index;
    private String roomName;

    public Room(Long index, String roomName) {
        this.index = index;
        this.roomName = roomName;
    }

    public Room() {
    }

    public Long getIndex() {
        return this.index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

}
