/*
 * Immutable event with two ints, the item type and its position. Both are set together in the
 * constructor and read separately.
 */
package com.melveren.yongche.message;

/**
 * An item chosen for preview in the reservation dialog: its type and position.
 */
public class SendPreviewEvent {
    private int type;
    private int position;

    public SendPreviewEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
