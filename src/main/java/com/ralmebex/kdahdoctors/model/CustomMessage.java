/*
 * Public string fields describing one message and its optional attached file, with doctor,
 * consultant and case ids.
 */
package com.ralmebex.kdahdoctors.model;

public class CustomMessage {
    public String message;
    public String message_id;
    public String str_doctor_id;
    public String str_consultants_id;
    public String strio;
    public String file_type;
    public String case_id;
    public String file_uri;
    public String pick_source;

}
