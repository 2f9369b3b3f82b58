/*
 * Event posted on the EventBus about a call; it carries either only a status, or an appointment's
 * number, token, id and doctor name.
 */
package com.ralmebex.kdahdoctors.events;

public class CallEvent {

    public String strCallStatus;


    public String appointment_number;
    public String agora_token;
    public String appointment_id;
    public String doctor_name;

    public CallEvent() {
    }

    public CallEvent(String pAppointmentNumber, String pAgoraToken, String pAppointmentId, String pDoctorName) {
        appointment_number = pAppointmentNumber;
        agora_token = pAgoraToken;
        appointment_id = pAppointmentId;
        doctor_name = pDoctorName;
    }

    /**
     * Used for type 22 push messages; the other fields stay null.
     */
    public CallEvent(String strCallStatus) {
        this.strCallStatus = strCallStatus;
    }
}
