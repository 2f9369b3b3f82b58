package com.ralmebex.kdahdoctors.server;

import static com.ralmebex.kdahdoctors.server.HospitalServer.n;
import static com.ralmebex.kdahdoctors.server.HospitalServer.o;
import static com.ralmebex.kdahdoctors.server.HospitalServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmebex.kdahdoctors.server.HospitalServer.Reply;
import com.ralmebex.kdahdoctors.server.HospitalServer.Request;
import com.ralmebex.kdahdoctors.server.HospitalServer.Upload;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the hospital's server: the app's API calls and the state they keep
 * (doctors, sessions, referral cases, doctor messages, notifications, consultations with their
 * chats and prescriptions, settings, feedback, bed bookings). HTTP plumbing is in HospitalServer.
 *
 * Conventions: replies carry "status" (boolean) and "message"; a call that needs a session and
 * has none answers HTTP 202 with status false and a "not authorized" message. Case status is
 * 0 pending, 1 accepted, 2 rejected, 3 closed, sent as text in "accept_reject".
 */
class Hospital {
    private static final List<String> STATUS = Arrays.asList("Pending", "Accepted", "Rejected", "Closed");
    private static final List<String> OPEN = Arrays.asList("login", "add-doctor-new", "forgot-password",
            "doctor-city-list", "doctor-area-list", "get-common-data-new", "logout");

    private final HospitalServer server;
    private final JsonObject db;
    private final Map<String, Integer> sessions = new HashMap<>();

    Hospital(HospitalServer server, JsonObject db) {
        this.server = server;
        this.db = db;
        LocalDate today = LocalDate.now();
        for (JsonObject c : rows("consultations")) c.addProperty("appointment_date", today.plusDays(n(c, "day_offset")).toString());
        for (JsonObject m : rows("consultation_chats")) m.addProperty("created_at", today.plusDays(n(m, "day_offset")) + " " + s(m, "clock"));
    }

    Reply call(String path, Request q) {
        JsonObject me = null;
        if (!OPEN.contains(path)) {
            Integer id = sessions.get(q.get("access_token"));
            me = id == null ? null : doctor(id);
            if (me == null || !(q.get("user_id").isEmpty() || q.get("user_id").equals(s(me, "id")))) {
                return new Reply(202, o("status", false, "message", "You are not authorized, please log in again."));
            }
        }
        switch (path) {
            case "login": return login(q);
            case "add-doctor-new": return register(q);
            case "forgot-password": return forgotPin(q);
            case "logout": sessions.remove(q.get("access_token")); return ok("You have been logged out.", null);
            case "update-device-info": device(me, q); return ok("Device information updated.", null);
            case "change-pin": return changePin(me, q);
            case "my-profile-new": return ok("", profile(me));
            case "edit-doctor-profile-new": return editProfile(me, q);
            case "upload-profile-picture": return uploadPhoto(me, q);
            case "setting": return ok("", o("notification_settings", s(me, "notification_settings")));
            case "update-setting": return updateSetting(me, q);
            case "feedback": return feedback(me, q);
            case "get-common-data-new": return commonData();
            case "doctor-city-list": return ok("", rows("cities", c -> s(c, "state_id").equals(q.get("state_id"))));
            case "doctor-area-list": return ok("", rows("areas", a -> s(a, "city_id").equals(q.get("city_id"))));
            case "dashboard-data": return dashboard(me);
            case "event-details": return item("events", "id", q.get("event_id"), "News item not found.");
            case "about-us-list": return ok("", o("about_us_data", rows("about_us", a -> n(a, "about_id") == 0)));
            case "about-us-list-by-id": return ok("", o("about_us_data", rows("about_us", a -> s(a, "about_id").equals(q.get("about_id")))));
            case "about-us-detail": return item("about_us", "sub_title", q.get("sub_title"), "Page not found.");
            case "virtual-tour-category-list": return ok("", o("visitor_tour_category_list", table("virtual_tour_categories")));
            case "virtual-tour-list-by-id": return ok("", o("visitor_tour_list", rows("virtual_tours", t -> s(t, "category_id").equals(q.get("virtual_category_id")))));
            case "virtual-tour-detail": return item("virtual_tours", "id", q.get("virtual_tour_id"), "Tour not found.");
            case "hospital-timing-new": return ok("", table("hospital_timing"));
            case "visitor-information-new": return ok("", table("visitor_information"));
            case "credit-data": return ok("", o("description", s(db, "credits")));
            case "phone-directory": return ok("", o("description", s(db, "phone_directory")));
            case "notification-list": return ok("", o("notification_data", notifications(me)));
            case "read-notification": return readNotification(me, q);
            case "delete-notification": return deleteNotification(me, q);
            case "clear-all-notification": return clearNotifications(me);
            case "notification-details": return notificationDetail(me, q);
            case "all-department-list": return ok("", o("all_department", table("centres")));
            case "all-sub-department-list": return ok("", rows("sub_departments", d -> s(d, "main_id").equals(q.get("main_id"))));
            case "department-list": return ok("", o("department_list", table("departments")));
            case "doctors-on-department": return ok("", list(rows("doctors", d -> s(d, "main_id").equals(q.get("main_id"))
                    && s(d, "sub_id").equals(q.get("sub_id"))), this::directoryRow));
            case "doctor-list": return ok("", o("docotor_list", list(rows("doctors", d -> "0".equals(s(d, "io")) && n(d, "is_emergency") == 0), this::directoryRow)));
            case "doctor-profile": return doctorProfile(q);
            case "make-phone-call-without-pin": return phoneCall(me, q);
            case "add-refer-a-new-patient": return refer(me, q, false);
            case "add-refer-a-new-patient-raw-data": return refer(me, q, true);
            case "refer-new-patient-list": return referrals(me, q);
            case "case-accept-reject": return acceptReject(me, q);
            case "close-case": return closeCase(me, q);
            case "archieve-case": return archiveCase(me, q);
            case "all-chat": return allChat(me, q);
            case "all-message2": return allMessages(me, q);
            case "chat-list": return ok("", o("chat_list", chatList(me)));
            case "send-msg": return sendMessage(me, q);
            case "send-internal-message": return addMessage(me, doctor(num(q.get("doctor_id"))), 0, q);
            case "online-consultation/list": return consultations(me, q);
            case "online-consultation/detail": return consultationDetail(me, q);
            case "online-consultation/mark-as-complete":
            case "online-consultation/mark-as-incomplete": return markConsultation(me, q, path.endsWith("incomplete"));
            case "online-consultation/prescription/add": return uploadPrescription(me, q);
            case "online-consultation/prescription/pdf": return writePrescription(me, q);
            case "online-consultation/prescription/remove": return removePrescription(me, q);
            case "online-consultation/chat/setting": return ok("", o("chat_settings", s(me, "chat_settings")));
            case "online-consultation/chat/update-setting": return chatSetting(me, q);
            case "online-consultation/chat/close": return closeConsultationChat(me, q);
            case "online-consultation/reminder-to-patient": return reminder(me, q);
            case "online-consultation/check-patient-online": return patientOnline(me, q);
            case "online-consultation/call-initiated": return callInitiated(me, q);
            case "online-consultation/call-end": return callEnd(me, q);
            case "online-consultation/check-patient-type": return patientType(me, q);
            case "online-consultation/leave-relative": return leaveRelative(me, q);
            case "online-consultation/chat/view": return consultationChat(me, q, false);
            case "online-consultation/chat/check": return consultationChat(me, q, true);
            case "online-consultation/chat/send": return sendConsultationChat(me, q);
            case "online-consultation/chat/list": return consultationChatList(me);
            case "bed-booking/category": return bedCategories();
            case "bed-booking/booking": return bookBed(me, q);
            default: return null;
        }
    }

    /** The HIS patient lookup: value = "KH" + UHID. */
    Reply uhid(Request q) {
        JsonObject p = find("patients", "uhid", q.get("value"));
        if (p == null) return new Reply(200, o("m", "0", "r", o("message", "No patient found with this UHID.")));
        return new Reply(200, o("m", "1", "r", o("patient_data", Arrays.asList(o("full_name", s(p, "full_name"),
                "mobile_no", s(p, "mobile_no"), "nationality_code", n(p, "nationality_code"))))));
    }

    /** The version JSON in Siren's format (keyed by the package): the app's current version is the minimum. */
    Reply version() {
        return new Reply(200, o("com.ralmebex.kdahdoctors", o("minVersionName", s(db, "app_version"))));
    }

    // ------------------------------------------------------------------------- account, profile

    private Reply login(Request q) {
        JsonObject d = first("doctors", x -> s(x, "mobile").equals(q.get("email").trim()) && s(x, "pin").equals(q.get("pin")));
        if (d == null) return fail("Invalid mobile number or PIN.");
        sessions.values().removeIf(id -> id == id(d));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, id(d));
        device(d, q);
        return ok("Login successful.", o("doctor_details", doctorDetails(d, token), "io", s(d, "io")));
    }

    private Reply register(Request q) {
        String mobile = q.get("mobile_number").trim(), email = q.get("email").trim();
        if (q.get("firstname").trim().isEmpty() || q.get("lastname").trim().isEmpty()) return fail("Please enter your first and last name.");
        if (!mobile.matches("\\d{10}")) return fail("Please enter a valid 10-digit mobile number.");
        if (!q.get("pin").matches("\\d{4}")) return fail("Please enter a 4-digit PIN.");
        if (find("doctors", "mobile", mobile) != null) return fail("This mobile number is already registered.");
        if (!email.isEmpty() && first("doctors", d -> s(d, "email").equalsIgnoreCase(email)) != null) return fail("This e-mail address is already registered.");
        JsonObject d = o("id", nextId("doctors", "id"), "io", "1", "sub_title", "Dr.", "firstname", q.get("firstname").trim(),
                "lastname", q.get("lastname").trim(), "email", email, "mobile", mobile, "pin", q.get("pin"), "degree", q.get("degree"),
                "college_name", q.get("medical_collage"), "country_id", q.get("country_id"), "state_id", q.get("state_id"),
                "city_id", q.get("city_id"), "area_id", q.get("area_id"), "city", s(find("cities", "id", q.get("city_id")), "city"),
                "photo", "", "notification_settings", "1", "chat_settings", "1", "is_emergency", 0);
        table("doctors").add(d);
        return ok("Thank you for registering. You can now log in with your mobile number and PIN.", o("doctor_details", doctorDetails(d, null), "io", "1"));
    }

    private Reply forgotPin(Request q) {
        JsonObject d = find("doctors", "mobile", q.get("mobile").trim());
        if (d == null) return fail("This mobile number is not registered.");
        table("password_resets").add(o("doctor_id", id(d), "mobile", s(d, "mobile"), "created", now("yyyy-MM-dd HH:mm:ss")));
        return ok("Your PIN has been sent to your registered mobile number.", null);
    }

    private Reply changePin(JsonObject me, Request q) {
        if (!q.get("old_pin").equals(s(me, "pin"))) return fail("Your old PIN is not correct.");
        if (!q.get("new_pin").matches("\\d{4}")) return fail("Please enter a 4-digit PIN.");
        if (!q.get("new_pin").equals(q.get("confirm_pin"))) return fail("New PIN and confirm PIN do not match.");
        me.addProperty("pin", q.get("new_pin"));
        return ok("Your PIN has been changed.", null);
    }

    private void device(JsonObject d, Request q) {
        for (String k : Arrays.asList("device_token", "device_unique_id", "platform", "app_version", "latitude", "longitude")) {
            if (!q.get(k).isEmpty()) d.addProperty(k, q.get(k));
        }
    }

    private JsonObject doctorDetails(JsonObject d, String token) {
        return o("id", id(d), "sub_title", s(d, "sub_title"), "firstname", s(d, "firstname"), "lastname", s(d, "lastname"),
                "email", s(d, "email"), "mobile", s(d, "mobile"), "display_photo", s(d, "photo"), "photo", s(d, "photo"),
                "degree", s(d, "degree"), "collage", s(d, "college_name"), "io", s(d, "io"), "status", "1", "access_token", token);
    }

    private JsonObject profile(JsonObject me) {
        return o("firstname", s(me, "firstname"), "lastname", s(me, "lastname"), "degree", s(me, "degree"),
                "collage", s(me, "college_name"), "college_name", s(me, "college_name"),
                "country", s(find("countries", "id", s(me, "country_id")), "name"), "country_id", s(me, "country_id"),
                "state", s(find("states", "id", s(me, "state_id")), "name"), "state_id", s(me, "state_id"),
                "city", s(me, "city"), "city_id", s(me, "city_id"),
                "area", s(find("areas", "id", s(me, "area_id")), "area_name"), "area_id", s(me, "area_id"),
                "mobile", s(me, "mobile"), "email", s(me, "email"), "pin", s(me, "pin"));
    }

    private Reply editProfile(JsonObject me, Request q) {
        String mobile = q.get("mobile_number").trim(), email = q.get("email").trim();
        if (!mobile.isEmpty() && first("doctors", d -> d != me && s(d, "mobile").equals(mobile)) != null) return fail("This mobile number is already registered.");
        if (!email.isEmpty() && first("doctors", d -> d != me && s(d, "email").equalsIgnoreCase(email)) != null) return fail("This e-mail address is already registered.");
        String[][] keys = {{"firstname", "firstname"}, {"lastname", "lastname"}, {"email", "email"}, {"mobile_number", "mobile"},
                {"degree", "degree"}, {"medical_collage", "college_name"}, {"country_id", "country_id"}, {"state_id", "state_id"},
                {"area_id", "area_id"}, {"pin", "pin"}};
        for (String[] k : keys) if (!q.get(k[0]).trim().isEmpty()) me.addProperty(k[1], q.get(k[0]).trim());
        String city = q.get("city_id").trim();
        if ("0".equals(s(me, "io")) && !city.isEmpty()) me.addProperty("city", city);
        else if (!city.isEmpty()) {
            me.addProperty("city_id", city);
            me.addProperty("city", s(find("cities", "id", city), "city"));
        }
        return ok("Your profile has been updated.", o("doctor_details", doctorDetails(me, q.get("access_token")), "io", s(me, "io")));
    }

    private Reply uploadPhoto(JsonObject me, Request q) {
        List<Upload> photo = q.files("photo");
        if (photo.isEmpty()) return fail("Please choose a photo.");
        me.addProperty("photo", server.store(photo.get(0)));
        return ok("Your photo has been updated.", o("display_photo", s(me, "photo")));
    }

    private Reply updateSetting(JsonObject me, Request q) {
        if (q.get("flag").equals("0") || q.get("flag").equals("1")) me.addProperty("notification_settings", q.get("flag"));
        return ok("Your settings have been saved.", null);
    }

    private Reply feedback(JsonObject me, Request q) {
        if (q.get("feedback").trim().isEmpty()) return fail("Please write your feedback.");
        JsonObject f = o("doctor_id", id(me), "created", now("yyyy-MM-dd HH:mm:ss"));
        for (String k : Arrays.asList("firstname", "lastname", "email", "mobile_number", "feedback")) f.addProperty(k, q.get(k).trim());
        table("feedback").add(f);
        return ok("Thank you for your feedback.", null);
    }

    private Reply commonData() {
        return ok("", o("degree", list(rows("degrees"), d -> s(d, "title")), "degreeList", table("degrees"),
                "collagesList", table("colleges"), "city", table("cities"), "country", table("countries"),
                "doctor_country", table("countries"),
                "state", list(rows("states"), st -> o("states_id", n(st, "id"), "states_name", s(st, "name"), "states_ctr_id", n(st, "country_id")))));
    }

    // ------------------------------------------------------------------------- home, content

    private Reply dashboard(JsonObject me) {
        List<JsonObject> mine = rows("cases", c -> n(c, "1".equals(s(me, "io")) ? "referrer" : "doctor") == id(me));
        List<JsonObject> open = mine.stream().filter(c -> n(c, "status") <= 1 && !archived(c, me)).collect(Collectors.toList());
        return ok("", o("notification_count", rows("notifications", x -> n(x, "to") == id(me) && !x.get("is_read").getAsBoolean()).size(),
                "message_count", rows("messages", m -> n(m, "m_to") == id(me) && !m.get("read").getAsBoolean()).size(),
                "patient_referred_count", mine.size(),
                "patient_admitted_count", (int) mine.stream().filter(c -> n(c, "status") == 1).count(),
                "patient_monitoring", list(newest(open), this::caseRow),
                "latest_updates", list(rows("events"), e -> o("id", n(e, "id"), "title", s(e, "title"), "image", s(e, "image")))));
    }

    /** One row of a table looked up by a key, as its data object. */
    private Reply item(String table, String key, String value, String missing) {
        JsonObject row = find(table, key, value);
        return row == null ? fail(missing) : ok("", row);
    }

    // ------------------------------------------------------------------------- notifications

    private void notify(JsonObject to, String type, String message, int caseId, int internal, int external, int io) {
        table("notifications").add(o("notification_id", nextId("notifications", "notification_id"), "to", id(to), "type", type,
                "message", message, "date", now("dd MMM yyyy"), "time", now("dd MMM, hh:mm a"), "is_read", false,
                "case_id", caseId, "internal_doctor_id", internal, "external_doctor_id", external, "io", io));
    }

    private List<JsonObject> notifications(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows("notifications", x -> n(x, "to") == id(me))) {
            JsonObject in = doctor(n(x, "internal_doctor_id")), ex = doctor(n(x, "external_doctor_id"));
            out.add(0, o("notification_id", n(x, "notification_id"), "is_read", x.get("is_read").getAsBoolean(), "type", s(x, "type"),
                    "message", s(x, "message"), "time", s(x, "time"), "date", s(x, "date"), "case_id", n(x, "case_id"),
                    "internal_doctor_id", n(x, "internal_doctor_id"), "external_doctor_id", n(x, "external_doctor_id"),
                    "io", String.valueOf(n(x, "io")), "sub_title", s(in, "sub_title"), "internal_doctor_name", name(in),
                    "internal_doctor_image", s(in, "photo"), "external_consultants_name", titled(ex),
                    "external_consultants_image", s(ex, "photo"), "doctor_name", in == null ? null : titled(in),
                    "doctor_image", in == null ? null : s(in, "photo")));
        }
        return out;
    }

    private JsonObject myNotification(JsonObject me, Request q) {
        return first("notifications", x -> n(x, "to") == id(me) && s(x, "notification_id").equals(q.get("notification_id")));
    }

    private Reply readNotification(JsonObject me, Request q) {
        JsonObject x = myNotification(me, q);
        if (x == null) return fail("Notification not found.");
        x.addProperty("is_read", true);
        return ok("Notification read.", null);
    }

    private Reply deleteNotification(JsonObject me, Request q) {
        JsonObject x = myNotification(me, q);
        if (x == null) return fail("Notification not found.");
        table("notifications").remove(x);
        return ok("Notification deleted.", null);
    }

    private Reply clearNotifications(JsonObject me) {
        for (Iterator<JsonElement> it = table("notifications").iterator(); it.hasNext(); ) {
            if (n(it.next().getAsJsonObject(), "to") == id(me)) it.remove();
        }
        return ok("All notifications cleared.", o("notification_data", new JsonArray()));
    }

    private Reply notificationDetail(JsonObject me, Request q) {
        JsonObject x = myNotification(me, q);
        if (x == null) return fail("Notification not found.");
        x.addProperty("is_read", true);
        return ok("", o("message", s(x, "message"), "date", s(x, "date")));
    }

    // ------------------------------------------------------------------------- doctors

    private JsonObject directoryRow(JsonObject d) {
        return o("id", id(d), "doctor_id", id(d), "docotor_id", id(d), "sub_title", s(d, "sub_title"), "full_name", name(d),
                "display_photo", s(d, "photo"), "department_id", s(d, "department_id"), "department_name", s(d, "department_name"),
                "speciality_id", s(d, "speciality_id"), "speciality_name", s(d, "speciality_name"), "center_id", s(d, "center_id"),
                "center_name", s(d, "center_name"), "clinics_id", s(d, "clinics_id"), "clinics_name", s(d, "clinics_name"));
    }

    private Reply doctorProfile(Request q) {
        JsonObject d = doctor(num(q.get("doctor_id")));
        if (d == null) return fail("Doctor not found.");
        return ok("", o("doctor_details", o("id", id(d), "name", titled(d), "mobile", s(d, "mobile"), "photo", s(d, "photo"),
                        "qualifications", s(d, "qualifications"), "designation", s(d, "designation"), "fellowships", s(d, "fellowships"),
                        "specialty_interest", s(d, "specialty_interest"), "area_interest", s(d, "area_interest"),
                        "department_name", s(d, "department_name"), "department_id", s(d, "department_id"),
                        "speciality_name", s(d, "speciality_name"), "speciality_id", s(d, "speciality_id"),
                        "center_name", s(d, "center_name"), "center_id", s(d, "center_id")),
                "Service Offer", s(d, "service_offer"), "Language", s(d, "language"), "Experience", s(d, "experience"),
                "Scorecard", s(d, "scorecard"), "Achivements", s(d, "achievements"), "Testimonial", names(d, "testimonials"),
                "Breakthrough", names(d, "breakthroughs"), "MedicalResearch", names(d, "medical_research"),
                "Center", new JsonArray(), "Department", new JsonArray()));
    }

    private List<JsonObject> names(JsonObject d, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (d.has(key)) for (JsonElement e : d.getAsJsonArray(key)) out.add(o("name", e.getAsString()));
        return out;
    }

    private Reply phoneCall(JsonObject me, Request q) {
        JsonObject other = doctor(num(q.get("doctor_id")));
        if (other == null || s(other, "mobile").isEmpty()) return fail("Mobile number of this doctor is not available.");
        table("calls").add(o("id", nextId("calls", "id"), "caller", id(me), "callee", id(other), "case_id", num(q.get("case_id")),
                "doctor_id_io", q.get("doctor_id_io"), "created", now("yyyy-MM-dd HH:mm:ss")));
        return ok("Your call request has been placed. You will receive a call shortly.", null);
    }

    // ------------------------------------------------------------------------- referral cases

    /** A referral from the form (patient, history, photos as file[i]) or a note only (raw-data). */
    private Reply refer(JsonObject me, Request q, boolean noteOnly) {
        String patient = (q.get("firstname").trim() + " " + q.get("lastname").trim()).trim();
        if (!noteOnly && q.get("firstname").trim().isEmpty()) return fail("Please enter the patient's first name.");
        if (noteOnly && q.get("special_note").trim().isEmpty()) return fail("Please write a note.");
        JsonObject dept = find("departments", "id", q.get("department_id"));
        JsonObject doc = "1".equals(q.get("is_emergency")) || "1".equals(s(dept, "is_emergency"))
                ? first("doctors", d -> n(d, "is_emergency") == 1)
                : !q.get("doctor_id").isEmpty() ? first("doctors", d -> "0".equals(s(d, "io")) && s(d, "id").equals(q.get("doctor_id")))
                : dept == null ? null : first("doctors", d -> s(d, "main_id").equals(s(dept, "main_id")) && s(d, "sub_id").equals(s(dept, "sub_id")));
        if (doc == null) return fail("Please choose a doctor or a department.");
        String brief = q.get("history").trim().isEmpty() ? q.get("special_note").trim() : q.get("history").trim();
        JsonObject c = o("id", nextId("cases", "id"), "referrer", id(me), "doctor", id(doc), "patient_name", patient,
                "pt_mobile", (q.get("country_code") + q.get("mobile_number")).trim(), "p_brief", brief,
                "special_note", q.get("special_note").trim(), "is_emergency", n(doc, "is_emergency"), "status", 0,
                "create_date", now("dd MMM yyyy"), "time", now("hh:mm a"), "archived_by", new JsonArray(),
                "reports", list(q.files("file"), server::store));
        for (String k : Arrays.asList("department_id", "department_name", "speciality_id", "speciality_name", "center_id", "center_name", "clinics_id", "clinics_name")) {
            c.addProperty(k, s(doc, k));
        }
        table("cases").add(c);
        notify(doc, "2", titled(me) + (patient.isEmpty() ? " sent you a referral note" : " referred a new patient: " + patient),
                n(c, "id"), id(doc), id(me), 1);
        return ok("The patient has been referred.", null);
    }

    private JsonObject myCase(JsonObject me, String caseId) {
        return first("cases", c -> s(c, "id").equals(caseId) && (n(c, "referrer") == id(me) || n(c, "doctor") == id(me)));
    }

    private boolean archived(JsonObject c, JsonObject me) {
        for (JsonElement e : c.getAsJsonArray("archived_by")) if (e.getAsInt() == id(me)) return true;
        return false;
    }

    private Reply referrals(JsonObject me, Request q) {
        List<JsonObject> list = rows("cases", c -> (n(c, "referrer") == id(me) || n(c, "doctor") == id(me)) && !archived(c, me)
                && (q.get("status").equals("4") || q.get("status").equals(s(c, "status"))));
        return ok("", o("referred_patient", list(newest(list), this::caseRow)));
    }

    /** A case as the referral list, the dashboard and the chat list show it. */
    private JsonObject caseRow(JsonObject c) {
        JsonObject doc = doctor(n(c, "doctor")), con = doctor(n(c, "referrer"));
        return o("case_id", n(c, "id"), "doctor_id", id(doc), "consultants_id", id(con), "sub_title", s(doc, "sub_title"),
                "doctor_name", name(doc), "doctor_image", s(doc, "photo"), "consultants_name", titled(con),
                "consultants_image", s(con, "photo"), "patient_name", s(c, "patient_name"), "create_date", s(c, "create_date"),
                "time", s(c, "time"), "accept_reject", STATUS.get(n(c, "status")));
    }

    private Reply acceptReject(JsonObject me, Request q) {
        JsonObject c = first("cases", x -> s(x, "id").equals(q.get("patient_id")) && n(x, "doctor") == id(me));
        if (c == null) return fail("Case not found.");
        if (n(c, "status") != 0) return fail("This case is no longer pending.");
        if (!q.get("flag").equals("1") && !q.get("flag").equals("2")) return fail("Please accept or reject the case.");
        boolean accept = q.get("flag").equals("1");
        setStatus(c, accept ? 1 : 2);
        notify(doctor(n(c, "referrer")), accept ? "4" : "5", titled(me) + (accept ? " accepted " : " rejected ") + "the referral of "
                + s(c, "patient_name"), n(c, "id"), id(me), n(c, "referrer"), 1);
        return ok(accept ? "The case has been accepted." : "The case has been rejected.", null);
    }

    private void setStatus(JsonObject c, int status) {
        c.addProperty("status", status);
        c.addProperty("accept_reject_date", now("dd MMM yyyy"));
        c.addProperty("accept_reject_time", now("hh:mm a"));
    }

    private Reply closeCase(JsonObject me, Request q) {
        JsonObject c = myCase(me, q.get("case_id"));
        if (c == null) return fail("Case not found.");
        if (n(c, "status") != 1) return fail("Only an accepted case can be closed.");
        c.addProperty("status", 3);
        JsonObject other = doctor(n(c, n(c, "doctor") == id(me) ? "referrer" : "doctor"));
        notify(other, "7", titled(me) + " closed the case of " + s(c, "patient_name"), n(c, "id"), n(c, "doctor"), n(c, "referrer"), 1);
        return ok("The case has been closed.", null);
    }

    private Reply archiveCase(JsonObject me, Request q) {
        JsonObject c = myCase(me, q.get("case_id"));
        if (c == null) return fail("Case not found.");
        if (n(c, "status") < 2) return fail("Only a closed case can be archived.");
        if (!archived(c, me)) c.getAsJsonArray("archived_by").add(id(me));
        return ok("The case has been archived.", null);
    }

    // ------------------------------------------------------------------------- doctor messages

    /** The internal doctor, the external one and "io" of a chat without a case (io 0: both internal). */
    private int[] parties(JsonObject me, JsonObject other) {
        boolean meIn = "0".equals(s(me, "io")), otherIn = "0".equals(s(other, "io"));
        if (meIn && otherIn) return new int[]{id(me), id(other), 0};
        return meIn ? new int[]{id(me), id(other), 1} : new int[]{id(other), id(me), 1};
    }

    /** case_details of a plain chat: the two doctors and no patient. */
    private JsonObject pairDetails(JsonObject me, JsonObject other) {
        int[] p = parties(me, other);
        JsonObject doc = doctor(p[0]), con = doctor(p[1]);
        return o("sub_title", s(doc, "sub_title"), "doctor_name", name(doc), "doctor_mobile", s(doc, "mobile"),
                "doctor_image", s(doc, "photo"), "is_emergency", n(doc, "is_emergency"), "department_name", s(doc, "department_name"),
                "department_id", s(doc, "department_id"), "speciality_name", s(doc, "speciality_name"),
                "speciality_id", s(doc, "speciality_id"), "center_name", s(doc, "center_name"), "center_id", s(doc, "center_id"),
                "consultants_doctor_id", String.valueOf(id(con)), "doctor_id", String.valueOf(id(doc)),
                "consultants_name", titled(con), "consultants_mobile", s(con, "mobile"), "consultants_image", s(con, "photo"),
                "accept_reject", "", "chats", "1");
    }

    private JsonObject caseDetails(JsonObject c) {
        JsonObject d = pairDetails(doctor(n(c, "doctor")), doctor(n(c, "referrer")));
        for (String k : Arrays.asList("department_id", "department_name", "speciality_id", "speciality_name", "center_id",
                "center_name", "clinics_id", "clinics_name", "patient_name", "pt_mobile", "p_brief", "create_date", "time")) {
            d.addProperty(k, s(c, k));
        }
        d.addProperty("is_emergency", n(c, "is_emergency"));
        d.addProperty("accept_reject", STATUS.get(n(c, "status")));
        d.addProperty("chats", n(c, "status") == 1 ? "1" : "0");
        d.addProperty("cases", s(c, "id"));
        if (n(c, "status") > 0) {
            d.addProperty("accept_reject_date", s(c, "accept_reject_date"));
            d.addProperty("accept_reject_time", s(c, "accept_reject_time"));
        }
        return d;
    }

    private List<JsonObject> plain(JsonObject me, JsonObject other) {
        return rows("messages", m -> n(m, "case_id") == 0 && (n(m, "m_from") == id(me) && n(m, "m_to") == id(other)
                || n(m, "m_from") == id(other) && n(m, "m_to") == id(me)));
    }

    /** Messages as the chat shows them; those addressed to me are read from now on. */
    private List<JsonObject> shown(List<JsonObject> messages, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (n(m, "m_to") == id(me)) m.addProperty("read", true);
            JsonObject from = doctor(n(m, "m_from")), to = doctor(n(m, "m_to"));
            out.add(o("id", n(m, "id"), "m_from", s(m, "m_from"), "m_to", s(m, "m_to"), "m_from_image", s(from, "photo"),
                    "m_to_image", s(to, "photo"), "message", s(m, "message"), "filetype", s(m, "filetype"),
                    "message_image", s(m, "message_image"), "date", s(m, "date"), "time", s(m, "time"),
                    "call_status", s(m, "call_status"), "call_duration", s(m, "call_duration")));
        }
        return out;
    }

    private Reply allChat(JsonObject me, Request q) {
        JsonObject other = doctor(num(q.get("doctor_id")));
        if (other == null) return fail("Doctor not found.");
        return ok("", o("doctor_details", pairDetails(me, other), "chat_list", shown(plain(me, other), me)));
    }

    private Reply allMessages(JsonObject me, Request q) {
        if (num(q.get("case_id")) == 0) {
            JsonObject other = doctor(num(q.get("doctor_id")));
            if (other == null) return fail("Doctor not found.");
            return ok("", o("case_details", pairDetails(me, other), "all_report", new JsonArray(), "all_message", shown(plain(me, other), me)));
        }
        JsonObject c = myCase(me, q.get("case_id"));
        if (c == null) return fail("Case not found.");
        return ok("", o("case_details", caseDetails(c), "all_report", reports(c),
                "all_message", shown(rows("messages", m -> n(m, "case_id") == n(c, "id")), me)));
    }

    private List<JsonObject> chatList(JsonObject me) {
        Map<String, List<JsonObject>> threads = new LinkedHashMap<>();
        for (JsonObject c : newest(rows("cases", c -> myCase(me, s(c, "id")) != null && !archived(c, me)))) {
            threads.put("c" + s(c, "id"), new ArrayList<>());
        }
        for (JsonObject m : rows("messages", m -> n(m, "m_from") == id(me) || n(m, "m_to") == id(me))) {
            String key = n(m, "case_id") > 0 ? "c" + n(m, "case_id") : "p" + (n(m, "m_from") == id(me) ? n(m, "m_to") : n(m, "m_from"));
            if (key.startsWith("c") && !threads.containsKey(key)) continue;
            threads.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
        }
        List<JsonObject> out = new ArrayList<>();
        threads.forEach((key, messages) -> {
            int ref = Integer.parseInt(key.substring(1));
            JsonObject c = key.startsWith("c") ? find("cases", "id", ref) : null;
            int[] p = c != null ? new int[]{n(c, "doctor"), n(c, "referrer"), 1} : parties(me, doctor(ref));
            JsonObject in = doctor(p[0]), ex = doctor(p[1]), other = p[0] == id(me) ? ex : in;
            JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            out.add(o("case_id", c == null ? 0 : ref, "internal_doctor_id", p[0], "external_doctor_id", p[1], "io", p[2],
                    "sub_title", s(in, "sub_title"), "doctor_name", name(in), "consultants_name", titled(ex),
                    "patient_name", s(c, "patient_name"), "display_photo", s(other, "photo"),
                    "message", last == null ? "" : s(last, "filetype").equals("text") ? s(last, "message") : "Image",
                    "time", last == null ? s(c, "create_date") : s(last, "time"), "last", last == null ? 0 : n(last, "id"),
                    "message_count", (int) messages.stream().filter(m -> n(m, "m_to") == id(me) && !m.get("read").getAsBoolean()).count()));
        });
        out.sort(Comparator.comparingInt(r -> -r.get("last").getAsInt()));
        out.forEach(r -> r.remove("last"));
        return out;
    }

    private Reply sendMessage(JsonObject me, Request q) {
        int caseId = num(q.get("case_id"));
        if (caseId == 0) return addMessage(me, doctor(num(q.get("doctor_id"))), 0, q);
        JsonObject c = myCase(me, q.get("case_id"));
        if (c == null) return fail("Case not found.");
        if (n(c, "status") != 1) return fail("Chat is not enabled for this case.");
        return addMessage(me, doctor(n(c, n(c, "doctor") == id(me) ? "referrer" : "doctor")), caseId, q);
    }

    private Reply addMessage(JsonObject me, JsonObject other, int caseId, Request q) {
        if (other == null) return fail("Doctor not found.");
        List<Upload> file = q.files("image_name");
        if (file.isEmpty() && q.get("message").isEmpty()) return fail("Please type a message.");
        table("messages").add(o("id", nextId("messages", "id"), "case_id", caseId, "m_from", id(me), "m_to", id(other),
                "message", q.get("message"), "filetype", file.isEmpty() ? "text" : "image",
                "message_image", file.isEmpty() ? "" : server.store(file.get(0)), "date", now("dd MMMM yyyy"),
                "time", now("hh:mm a"), "read", false));
        JsonObject c = find("cases", "id", caseId);
        int[] p = c != null ? new int[]{n(c, "doctor"), n(c, "referrer"), 1} : parties(me, other);
        notify(other, "2", titled(me) + (file.isEmpty() ? ": " + q.get("message") : " sent you an image"), caseId, p[0], p[1], p[2]);
        return ok("Message sent.", null);
    }

    // ------------------------------------------------------------------------- consultations

    private JsonObject consultation(JsonObject me, String id) {
        return first("consultations", c -> s(c, "id").equals(id) && n(c, "doctor_id") == id(me));
    }

    private static boolean past(JsonObject c) {
        return s(c, "appointment_status").matches("(?i)complete|incomplete") || LocalDate.parse(s(c, "appointment_date")).isBefore(LocalDate.now());
    }

    private Reply consultations(JsonObject me, Request q) {
        boolean wantPast = q.get("is_past").equals("1");
        List<JsonObject> list = rows("consultations", c -> n(c, "doctor_id") == id(me) && past(c) == wantPast);
        Comparator<JsonObject> when = Comparator.comparing(c -> s(c, "appointment_date") + s(c, "appointment_time"));
        list.sort(wantPast ? when.reversed() : when);
        return ok("", list(list, c -> o("id", s(c, "id"), "appointment_id", s(c, "appointment_id"), "appointment_date",
                s(c, "appointment_date"), "appointment_time", s(c, "appointment_time"), "appointment_status",
                s(c, "appointment_status"), "patient_name", s(c, "patient_name"), "uhid", s(c, "uhid"))));
    }

    private Reply consultationDetail(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        List<JsonObject> previous = rows("consultations", p -> s(p, "patient_id").equals(s(c, "patient_id"))
                && (s(p, "appointment_date") + s(p, "appointment_time")).compareTo(s(c, "appointment_date") + s(c, "appointment_time")) < 0);
        return ok("", o("id", s(c, "id"), "appointment_id", s(c, "appointment_id"), "appointment_date", s(c, "appointment_date"),
                "appointment_time", s(c, "appointment_time"), "appointment_status", s(c, "appointment_status"),
                "reason", s(c, "reason"), "relative_id", s(c, "relative_id"), "is_chat_enable", n(c, "is_chat_enable"),
                "patient_info", o("patient_name", s(c, "patient_name"), "patient_id", s(c, "patient_id"),
                        "mobile_no", s(c, "mobile_no"), "patient_email", s(c, "patient_email"), "uhid", s(c, "uhid")),
                "prescription", c.get("prescription"), "reports", reports(c),
                "previous_consultation", list(previous, p -> o("id", s(p, "id"), "appointment_id", s(p, "appointment_id"),
                        "appointment_date", s(p, "appointment_date"), "appointment_time", s(p, "appointment_time")))));
    }

    /** The report files of a case or consultation as {id, report} rows. */
    private static List<JsonObject> reports(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement r : c.getAsJsonArray("reports")) out.add(o("id", out.size() + 1, "report", r.getAsString()));
        return out;
    }

    private Reply markConsultation(JsonObject me, Request q, boolean incomplete) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        c.addProperty("appointment_status", incomplete ? "Incomplete" : "Complete");
        c.addProperty("reason", incomplete ? q.get("reason").trim() : "");
        return ok(incomplete ? "The consultation is marked as incomplete." : "The consultation is marked as completed.", null);
    }

    private Reply uploadPrescription(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        List<Upload> files = q.files("file");
        if (files.isEmpty()) return fail("Please attach a photo of the prescription.");
        JsonObject p = c.getAsJsonObject("prescription");
        for (Upload f : files) p.getAsJsonArray("images").add(server.store(f));
        if (!q.get("notes").trim().isEmpty()) p.addProperty("note", q.get("notes").trim());
        return ok("Prescription uploaded.", null);
    }

    private static final String[][] PRESCRIPTION = {{"date_of_consultation", "Date of consultation"}, {"weight", "Weight"},
            {"height", "Height"}, {"lmp", "LMP"}, {"chief_complaints", "Chief complaints"}, {"relevant_history", "Relevant history"},
            {"examination", "Examination / lab findings"}, {"suggested_investigations", "Suggested investigations"},
            {"diagnosis", "Diagnosis"}, {"rx", "Rx"}, {"special_instructions", "Special instructions"}};

    /** Keeps the typed prescription and renders it as a PDF added to the prescription's files. */
    private Reply writePrescription(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        if (q.get("date_of_consultation").isEmpty() || q.get("chief_complaints").trim().isEmpty()) return fail("Please enter the date and the chief complaints.");
        JsonObject form = new JsonObject();
        List<String> lines = new ArrayList<>(Arrays.asList("Prescription - " + titled(me), "Patient: " + s(c, "patient_name")
                + "  UHID: " + s(c, "uhid") + "  Appointment: " + s(c, "appointment_id"), ""));
        for (String[] f : PRESCRIPTION) {
            if (q.get(f[0]).trim().isEmpty()) continue;
            form.addProperty(f[0], q.get(f[0]).trim());
            lines.add(f[1] + ":");
            for (String l : q.get(f[0]).trim().split("(?i)<br\\s*/?>|\n")) lines.add("    " + l);
        }
        JsonObject p = c.getAsJsonObject("prescription");
        p.add("form", form);
        p.getAsJsonArray("images").add(server.store("prescription-" + s(c, "appointment_id") + ".pdf", "application/pdf", pdf(lines)));
        return ok("Prescription added.", null);
    }

    private Reply removePrescription(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        c.add("prescription", o("note", "", "images", new JsonArray()));
        return ok("Prescription deleted.", null);
    }

    private Reply chatSetting(JsonObject me, Request q) {
        if (q.get("setting").equals("0") || q.get("setting").equals("1")) me.addProperty("chat_settings", q.get("setting"));
        return ok("Chat setting updated.", o("chat_settings", s(me, "chat_settings")));
    }

    private Reply closeConsultationChat(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("order_package_id"));
        if (c == null) return fail("Consultation not found.");
        c.addProperty("is_chat_enable", 0);
        return ok("The chat has been closed.", null);
    }

    private Reply reminder(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        table("reminders").add(o("consultation_id", n(c, "id"), "doctor_id", id(me), "created", now("yyyy-MM-dd HH:mm:ss")));
        return ok("A reminder has been sent to the patient.", null);
    }

    private Reply patientOnline(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        boolean online = c.has("patient_online") && c.get("patient_online").getAsBoolean();
        return new Reply(200, o("status", true, "message", "", "is_online", online, "data", o("is_online", online)));
    }

    private Reply callInitiated(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        String token = UUID.randomUUID().toString().replace("-", "");
        c.add("call", o("state", "initiated", "channel", s(c, "appointment_id"), "token", token, "started", now("yyyy-MM-dd HH:mm:ss")));
        return ok("Calling the patient.", o("agora_token", token, "doctor_is_live_for_call", 1, "type", "Doctor"));
    }

    private Reply callEnd(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null) return fail("Consultation not found.");
        if (!c.has("call")) c.add("call", o("channel", s(c, "appointment_id")));
        c.getAsJsonObject("call").addProperty("state", "ended");
        c.getAsJsonObject("call").addProperty("ended", now("yyyy-MM-dd HH:mm:ss"));
        return ok("The call has ended.", null);
    }

    private Reply patientType(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        String role = c == null ? "" : s(c.getAsJsonObject("streams"), q.get("stream_id"));
        return role.isEmpty() ? fail("Unknown participant.") : ok("", o("type", role));
    }

    private Reply leaveRelative(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("id"));
        if (c == null || !"Relative".equals(s(c.getAsJsonObject("streams"), q.get("stream_id")))) return fail("No such relative in this call.");
        c.getAsJsonObject("streams").remove(q.get("stream_id"));
        c.addProperty("relative_id", "");
        return ok("The relative has left the call.", null);
    }

    private JsonObject chatRow(JsonObject m) {
        String time = LocalDateTime.parse(s(m, "created_at"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
        return o("id", s(m, "id"), "doctor_id", s(m, "doctor_id"), "message_type", s(m, "message_type"),
                "message", s(m, "message"), "created_at", s(m, "created_at"), "time", time);
    }

    private Reply consultationChat(JsonObject me, Request q, boolean newer) {
        JsonObject c = consultation(me, q.get("order_package_id"));
        if (c == null) return fail("Consultation not found.");
        int after = newer ? num(q.get("last_chat_id")) : 0;
        List<JsonObject> chat = rows("consultation_chats", m -> n(m, "consultation_id") == n(c, "id") && n(m, "id") > after);
        chat.forEach(m -> m.addProperty("read", true));
        return ok("", o("appointment_date", s(c, "appointment_date"), "appointment_id", s(c, "appointment_id"),
                "appointment_status", s(c, "appointment_status"), "doctor_image", s(me, "photo"), "uhid", s(c, "uhid"),
                "patient_name", s(c, "patient_name"), "is_chat_enable", n(c, "is_chat_enable"), "prescription", c.get("prescription"),
                "reports", reports(c), "chat_array", list(chat, this::chatRow)));
    }

    private Reply sendConsultationChat(JsonObject me, Request q) {
        JsonObject c = consultation(me, q.get("order_package_id"));
        if (c == null) return fail("Consultation not found.");
        if (n(c, "is_chat_enable") == 0) return fail("This chat has been closed.");
        if ("0".equals(s(me, "chat_settings"))) return fail("Chat with patients is turned off in your settings.");
        List<Upload> file = q.files("message");
        String text = q.get("message").trim();
        if (file.isEmpty() && text.isEmpty()) return fail("Please type a message.");
        JsonObject m = o("id", nextId("consultation_chats", "id"), "consultation_id", n(c, "id"), "doctor_id", s(me, "id"),
                "message_type", file.isEmpty() ? "Text" : "Image", "message", file.isEmpty() ? text : server.store(file.get(0)),
                "created_at", now("yyyy-MM-dd HH:mm:ss"), "read", true);
        table("consultation_chats").add(m);
        return new Reply(200, o("status", true, "message", "Message sent.", "data", Arrays.asList(chatRow(m))));
    }

    private Reply consultationChatList(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("consultations", c -> n(c, "doctor_id") == id(me))) {
            List<JsonObject> chat = rows("consultation_chats", m -> n(m, "consultation_id") == n(c, "id"));
            if (chat.isEmpty()) continue;
            out.add(o("id", n(c, "id"), "patient_name", s(c, "patient_name"), "uhid", s(c, "uhid"), "package_name", s(c, "package_name"),
                    "unread_message_count", (int) chat.stream().filter(m -> !m.get("read").getAsBoolean()).count(),
                    "chat", chatRow(chat.get(chat.size() - 1))));
        }
        out.sort(Comparator.comparingInt(r -> -r.getAsJsonObject("chat").get("id").getAsInt()));
        return ok("", out);
    }

    // ------------------------------------------------------------------------- bed booking

    private Reply bedCategories() {
        return ok("", o("bed_class", table("bed_classes"), "doctors", list(rows("doctors", d -> "0".equals(s(d, "io"))
                && n(d, "is_emergency") == 0), d -> o("name", titled(d))), "referred_by", table("referred_by"), "country_code", table("countries")));
    }

    private Reply bookBed(JsonObject me, Request q) {
        JsonObject bed = find("bed_classes", "id", q.get("bed_class"));
        if (q.get("patient_name").trim().isEmpty() || q.get("doctor_name").trim().isEmpty() || bed == null) {
            return fail("Please enter the patient, the doctor and the bed category.");
        }
        try {
            if (LocalDate.parse(q.get("date_of_admission")).isBefore(LocalDate.now())) return fail("The admission date has passed.");
        } catch (DateTimeParseException e) {
            return fail("Please choose the date of admission.");
        }
        JsonObject b = o("id", nextId("bookings", "id"), "doctor_id", id(me), "bed_class_name", s(bed, "name"), "created", now("yyyy-MM-dd HH:mm:ss"));
        for (String k : Arrays.asList("patient_name", "uhid", "mobile_no", "doctor_name", "bed_class", "date_of_admission", "remarks",
                "referred_by", "referred_by_name")) {
            b.addProperty(k, q.get(k).trim());
        }
        table("bookings").add(b);
        return ok("Your bed booking request has been received.", null);
    }

    // ------------------------------------------------------------------------- helpers

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String table) {
        return rows(table, x -> true);
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject first(String table, Predicate<JsonObject> keep) {
        List<JsonObject> found = rows(table, keep);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject find(String table, String key, Object value) {
        return first(table, x -> s(x, key).equals(String.valueOf(value)));
    }

    private int nextId(String table, String key) {
        return rows(table).stream().mapToInt(x -> n(x, key)).max().orElse(0) + 1;
    }

    private JsonObject doctor(int id) {
        return find("doctors", "id", id);
    }

    private static <T, R> List<R> list(List<T> in, Function<T, R> map) {
        return in.stream().map(map).collect(Collectors.toList());
    }

    private static List<JsonObject> newest(List<JsonObject> cases) {
        List<JsonObject> out = new ArrayList<>(cases);
        out.sort(Comparator.comparingInt(c -> -n(c, "id")));
        return out;
    }

    private static int id(JsonObject d) {
        return n(d, "id");
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String name(JsonObject d) {
        return (s(d, "firstname") + " " + s(d, "lastname")).trim();
    }

    private static String titled(JsonObject d) {
        return (s(d, "sub_title") + " " + name(d)).trim();
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    private static Reply ok(String message, Object data) {
        return new Reply(200, o("status", true, "message", message, "data", data));
    }

    private static Reply fail(String message) {
        return new Reply(200, o("status", false, "message", message));
    }

    /** A one-page PDF with the given lines of text (Helvetica). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 15 TL\n");
        for (String l : lines) text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '\n");
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
