package com.talvetia.mbank.model;

/**
 * A message as printed or shared: title, body note and info line, with the message's type and
 * colour.
 */
public class Message {

    private final String title;
    private final String note;
    private final String info;
    private final int type;
    private final int color;

    public Message(String title, String note, String info, int type, int color) {
        this.title = title;
        this.note = note;
        this.info = info;
        this.type = type;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getInfo() {
        return info;
    }
}
