package com.zenvovan.mttxrpo.listener;

/**
 * Receives the list position of the room tapped in RoomAdapter.
 */
public interface OnRoomSelectListener {
    void onRoomSelect(int position);
}
