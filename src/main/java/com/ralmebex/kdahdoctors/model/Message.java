/*
 * Holds one message entry: its text, whether it belongs to the local user, a type, a file name,
 * two image references, two date strings, and a call status and duration. The ten-argument
 * constructor fills the display fields, and the three-argument one sets only text, type and
 * ownership. id, msgFrom, msgto and versation are filled only through setters.
 */
package com.ralmebex.kdahdoctors.model;

public class Message {
    String id;
    public String message;
    public boolean isMine;
    /**
     * Starts true on every construction path, so a message counts as online until
     * setIs_online(false) is called.
     */
    public boolean is_online = true;
    String msgFrom;
    String msgto;
    String versation;
    String type;
    String filename;
    String userimage;
    String strFromImage;
    String msgDate;
    String strDate;
    String callStatus;
    String callDuration;


    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Message() {
    }

    /**
     * Argument order differs from field order: msgDate comes third and type fourth, so callers
     * must pass values in exactly this order. id, msgFrom, msgto and versation stay null.
     */
    public Message(String message, boolean isMine, String msgDate, String type, String filename, String userimage, String strFromImage, String strDate, String callStatus, String callduration) {
        this.message = message;
        this.isMine = isMine;
        this.type = type;
        this.filename = filename;
        this.msgDate = msgDate;
        this.userimage = userimage;
        this.strFromImage = strFromImage;
        this.strDate = strDate;
        this.callStatus = callStatus;
        this.callDuration = callduration;

    }

    /**
     * Every other string field stays null, including filename and both dates, so code reading
     * those getters must handle null.
     */
    public Message(boolean mine, String message, String type) {
        this.message = message;
        this.type = type;
        isMine = mine;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMine() {
        return isMine;
    }

    /**
     * Writes the same public isMine field that callers can also assign directly.
     */
    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public String getMsgto() {
        return msgto;
    }

    public void setMsgto(String msgto) {
        this.msgto = msgto;
    }

    public String getVersation() {
        return versation;
    }

    public void setVersation(String versation) {
        this.versation = versation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrFromImage() {
        return strFromImage;
    }

    public void setStrFromImage(String strFromImage) {
        this.strFromImage = strFromImage;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }
}
