// Part of the stand-in for the company server (see StubServer): endpoints for punches, route plans, visits, the timeline and team attendance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.*;

class FieldApi {

    static void register(Map<String, Fn> api) {
        api.put("employeespunch/manulpunch", FieldApi::manualPunch);
        api.put("employeespunch/savepunchdata", FieldApi::storedPunches);
        api.put("employeespunch/savegeofensedata", FieldApi::geofencePunch);
        api.put("employeespunch/getpunchingdetails", FieldApi::visitCount);
        api.put("saleschannel/getemployeepunchdata", FieldApi::punchData);
        api.put("pjp/getroutepath", FieldApi::routes);
        api.put("pjp/saveroute", FieldApi::saveRoute);
        api.put("pjp/getapprouteplan", FieldApi::routePlan);
        api.put("pjp/getroutevisitors", FieldApi::routeVisitors);
        api.put("pjp/getuserroutefortheday", FieldApi::routeForTheDay);
        api.put("pjp/savecapturevisit", FieldApi::captureVisit);
        api.put("pjp/getusertimeline", FieldApi::timeline);
        api.put("pjp/getteamabsenteeismdetails", FieldApi::teamAttendance);
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) list.add(x.getAsJsonObject());
        return list;
    }

    static int nextJourneyVisitId() {
        int max = 0;
        for (JsonObject route : rows("routes")) for (JsonObject c : list(route, "Channels")) max = Math.max(max, num(c, "JourneyVisitDetailId"));
        return max + 1;
    }

    static int nextVisitorId() {
        int max = 0;
        for (JsonObject route : rows("routes")) for (JsonObject v : list(route, "Visitors")) max = Math.max(max, num(v, "RoutePlanDetailsId"));
        return max + 1;
    }

    private static List<JsonObject> visitors(JsonObject route) {
        if (!bool(route, "IsForAllUsers")) return list(route, "Visitors");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : rows("users"))
            if (str(u, "OrgId").equals(str(route, "OrgId")) && bool(u, "IsActive"))
                all.add(obj("RoutePlanDetailsId", num(route, "RoutePlanId") * 1000 + num(u, "UserId"), "UserId", num(u, "UserId")));
        return all;
    }

    static List<JsonObject> myRoutes(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject route : rows("routes")) {
            if (!str(route, "OrgId").equals(r.org())) continue;
            boolean mine = num(route, "CreatedBy") == r.uid();
            for (JsonObject v : visitors(route)) mine |= num(v, "UserId") == r.uid();
            if (mine) list.add(route);
        }
        return list;
    }

    private static List<JsonObject> punches(int userId, LocalDate day) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : rows("punches"))
            if (num(p, "UserId") == userId && (day == null || day.equals(date(str(p, "PunchDateTime"))))) list.add(p);
        list.sort(Comparator.comparing(p -> str(p, "PunchDateTime")));
        return list;
    }

    private static JsonObject addPunch(Req r, LocalDateTime at, String lat, String lng, String address, String isAuto, int channelId,
                                       String battery, String source, String geofence, String storedAt) {
        JsonObject p = obj("PunchId", nextId("punches", "PunchId"), "UserId", r.uid(), "PunchDateTime",
                at.withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "Lat", lat, "Long", lng, "Address", address,
                "IsAuto", isAuto, "SalesChannelId", channelId, "BatteryStatus", battery, "Source", source, "GeoFence", geofence, "StoredAt", storedAt);
        table("punches").add(p);
        return p;
    }

    private static JsonObject manualPunch(Req r) {
        if (dbl(r.s("Lat")) == 0 || dbl(r.s("Long")) == 0) return fail("Location not available, please try again");
        JsonObject channel = null;
        if (r.i("SalesChannelId") > 0) {
            channel = ChannelApi.channel(r, r.i("SalesChannelId"));
            if (channel == null || num(channel, "WorkflowStatusId") != 2) return fail("Please select an approved sales channel");
        }
        boolean first = punches(r.uid(), LocalDate.now()).isEmpty();
        LocalDateTime now = LocalDateTime.now();
        JsonObject p = addPunch(r, now, r.s("Lat"), r.s("Long"), r.s("Address"), r.s("IsAuto").isEmpty() ? "0" : r.s("IsAuto"),
                r.i("SalesChannelId"), r.s("BatteryStatus"), "Manual", "", "");
        if (channel != null) put(p, "LiquidationSupport", bool(r.p, "LiquidationSupport"));
        String time = now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        String message = channel != null ? "Punched at <b>" + str(channel, "ChannelName") + "</b> at " + time
                : (first ? "Punch In at " : "Punch Out at ") + time;
        return ok(message + (r.s("Address").isEmpty() ? "" : "<br/>" + r.s("Address")), arr(obj("PunchId", num(p, "PunchId"),
                "PunchDateTime", fmt(str(p, "PunchDateTime"), "dd-MMM-yyyy hh:mm a"))));
    }

    private static JsonObject storedPunches(Req r) {
        List<JsonObject> rows;
        try {
            rows = list(r.p, "objPunches1");
        } catch (RuntimeException e) {
            return fail("Invalid punch data");
        }
        for (JsonObject row : rows) {
            LocalDateTime at = dateTime(str(row, "PunchDate"));
            String geofence = str(row, "GeoFence");
            addPunch(r, at == null ? LocalDateTime.now() : at, str(row, "Lat"), str(row, "Long"), str(row, "Address"), str(row, "IsAuto"),
                    num(row, "SalesChannelId"), str(row, "BatteryStatus"), !geofence.isEmpty() && !geofence.equals("0") ? "GeoFence" : bool(row, "IsAuto") ? "Auto" : "Manual",
                    geofence, str(row, "StoredAt"));
        }
        return ok(rows.size() + " punches saved", arr(obj("Count", rows.size())));
    }

    private static JsonObject geofencePunch(Req r) {
        if (dbl(r.s("Lat")) == 0 || dbl(r.s("Long")) == 0) return fail("Location not available");
        JsonObject channel = ChannelApi.channel(r, r.i("SalesChannelId"));
        String address = (channel == null ? "" : str(channel, "ChannelName") + " ") + "(" + r.s("GEOFense") + ")";
        LocalDateTime at = dateTime(r.s("StoredAt"));
        addPunch(r, at == null ? LocalDateTime.now() : at, r.s("Lat"), r.s("Long"), address, "1", r.i("SalesChannelId"), r.s("BatteryStatus"),
                "GeoFence", r.s("GEOFense"), r.s("StoredAt"));
        return ok("Geofence punch saved");
    }

    private static JsonObject visitCount(Req r) {
        LocalDate day = date(r.s("PunchDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : punches(r.uid(), day == null ? LocalDate.now() : day)) {
            JsonObject channel = ChannelApi.channel(r, num(p, "SalesChannelId"));
            if (channel != null) list.add(obj("ChannelName", str(channel, "ChannelName"),
                    "PunchDateTime", fmt(str(p, "PunchDateTime"), "dd-MMM-yyyy hh:mm a"), "Address", str(p, "Address")));
        }
        return list.isEmpty() ? ok("No visit found on this day", new JsonArray()) : ok("Visits", arr(list));
    }

    private static JsonObject punchData(Req r) {
        if (r.s("IsToday").equals("1")) {
            List<JsonObject> today = punches(r.uid(), LocalDate.now());
            String html = today.isEmpty() ? "" : "In Time : " + fmt(str(today.get(0), "PunchDateTime"), "hh:mm a");
            if (today.size() > 1) html += "<br/>Last Punch : " + fmt(str(today.get(today.size() - 1), "PunchDateTime"), "hh:mm a");
            return ok(today.isEmpty() ? "You have not punched in today" : "Today's punch", arr(obj("TodayPunch", html,
                    "PunchDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)))));
        }
        LocalDate to = date(r.s("ToDate")) == null ? LocalDate.now() : date(r.s("ToDate"));
        LocalDate from = date(r.s("FromDate")) == null ? to.minusDays(30) : date(r.s("FromDate"));
        TreeMap<LocalDate, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject p : punches(r.uid(), null)) {
            LocalDate day = date(str(p, "PunchDateTime"));
            if (day.isBefore(from) || day.isAfter(to)) continue;
            if ((r.s("RecordType").equals("1") && bool(p, "IsAuto")) || (r.s("RecordType").equals("2") && !bool(p, "IsAuto"))) continue;
            days.computeIfAbsent(day, d -> new ArrayList<>()).add(p);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<LocalDate, List<JsonObject>> day : days.entrySet()) {
            List<JsonObject> ps = day.getValue();
            JsonObject first = ps.get(0), last = ps.get(ps.size() - 1);
            int visits = 0;
            for (JsonObject p : ps) if (num(p, "SalesChannelId") > 0) visits++;
            list.add(obj("PunchDate", day.getKey().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)),
                    "InTime", fmt(str(first, "PunchDateTime"), "hh:mm a"), "OutTime", ps.size() > 1 ? fmt(str(last, "PunchDateTime"), "hh:mm a") : "--",
                    "Lat", str(first, "Lat"), "Long", str(first, "Long"), "VisitCount", visits, "Remarks", leaveReason(r.uid(), day.getKey()),
                    "InTimeLabel", "In Time", "OutTimeLabel", "Out Time"));
        }
        return list.isEmpty() ? ok("No punch found for these dates", new JsonArray()) : ok("Punches", arr(list));
    }

    private static String leaveReason(int userId, LocalDate day) {
        for (JsonObject l : rows("leaves"))
            if (num(l, "UserId") == userId && !day.isBefore(date(str(l, "FromDate"))) && !day.isAfter(date(str(l, "ToDate"))))
                return str(l, "Reason");
        return "";
    }

    private static JsonObject routes(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject route : myRoutes(r)) {
            int points = route.getAsJsonArray("Channels").size();
            list.add(obj("RoutePlanId", num(route, "RoutePlanId"), "NameOfPlan", str(route, "NameOfPlan"),
                    "StartDate", fmt(str(route, "StartDate"), "dd-MMM-yyyy"), "EndDate", fmt(str(route, "EndDate"), "dd-MMM-yyyy"),
                    "StartTime", str(route, "StartTime"), "EndTime", str(route, "EndTime"), "IsForAllUsers", bool(route, "IsForAllUsers"),
                    "StateId", num(route, "StateId"), "State", master("State", num(route, "StateId")), "DistrictId", num(route, "DistrictId"),
                    "District", master("District", num(route, "DistrictId")), "RepeatForWeek", str(route, "RepeatForWeek"),
                    "IsActive", bool(route, "IsActive"), "VisitorsCounts", String.valueOf(visitors(route).size()),
                    "VisitorsLabel", str(route, "NameOfPlan"), "ToutePoints", points + (points == 1 ? " Touch Point" : " Touch Points")));
        }
        return list.isEmpty() ? ok("No route plan found", new JsonArray()) : ok("Route plans", arr(list));
    }

    private static JsonObject saveRoute(Req r) {
        String name = r.s("NameOfPlan").trim();
        if (name.isEmpty()) return fail("Please enter the name of the plan");
        LocalDate start = date(r.s("StartDate")), end = date(r.s("EndDate"));
        if (start == null || end == null) return fail("Please select the start and end dates");
        if (end.isBefore(start)) return fail("The end date must not be before the start date");
        for (JsonObject route : rows("routes"))
            if (str(route, "OrgId").equals(r.org()) && str(route, "NameOfPlan").equalsIgnoreCase(name) && num(route, "RoutePlanId") != r.i("RoutePlanId"))
                return fail("A route plan with this name already exists");
        JsonObject route = r.i("RoutePlanId") > 0 ? find("routes", "RoutePlanId", r.i("RoutePlanId")) : null;
        if (route == null) {
            route = obj("RoutePlanId", nextId("routes", "RoutePlanId"), "OrgId", r.org(), "CreatedBy", r.uid(), "Channels", new JsonArray(),
                    "Visitors", arr(obj("RoutePlanDetailsId", nextVisitorId(), "UserId", r.uid())));
            table("routes").add(route);
        }
        boolean all = bool(r.p, "IsForAllUsers");
        put(route, "NameOfPlan", name);
        put(route, "StartDate", start.toString());
        put(route, "EndDate", end.toString());
        put(route, "StartTime", r.s("StartTime"));
        put(route, "EndTime", r.s("EndTime"));
        put(route, "IsForAllUsers", all);
        put(route, "StateId", all ? 0 : r.i("StateId"));
        put(route, "DistrictId", all ? 0 : r.i("DistrictId"));
        put(route, "RepeatForWeek", r.s("RepeatForWeek"));
        put(route, "IsActive", bool(r.p, "IsActive"));
        return ok("Route plan " + name + " saved", arr(obj("RoutePlanId", num(route, "RoutePlanId"))));
    }

    private static boolean visited(Req r, JsonObject rc, LocalDate day) {
        for (JsonObject v : rows("visits"))
            if (num(v, "UserId") == r.uid() && day.equals(date(str(v, "CreatedOn")))
                    && (str(v, "JourneyPlanId").equals(str(rc, "JourneyVisitDetailId")) || str(v, "MeetingType").equals(str(rc, "SalesChannelId"))))
                return true;
        for (JsonObject p : punches(r.uid(), day)) if (num(p, "SalesChannelId") == num(rc, "SalesChannelId")) return true;
        return false;
    }

    private static JsonObject routePlan(Req r) {
        int id = r.i("RoutePlanId") > 0 ? r.i("RoutePlanId") : num(r.user, "RoutePlanId");
        JsonObject route = find("routes", "RoutePlanId", id);
        if (route == null || !str(route, "OrgId").equals(r.org())) return fail("Route plan not found");
        LocalDate day = date(r.s("JourneyDate")) == null ? LocalDate.now() : date(r.s("JourneyDate"));
        JsonObject last = lastPunch(r.uid());
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> stops = list(route, "Channels");
        stops.sort(Comparator.comparingInt(o -> num(o, "VisitOrder")));
        for (JsonObject rc : stops) {
            JsonObject c = ChannelApi.channel(r, num(rc, "SalesChannelId"));
            if (c == null) continue;
            list.add(obj("DayOfPlan", day.format(DateTimeFormatter.ofPattern("EEEE, dd-MMM-yyyy", Locale.US)), "SalesChannelId", num(c, "SalesChannelId"),
                    "ChannelName", str(c, "ChannelName"), "Lat", str(c, "Lat"), "Long", str(c, "Lng"), "Address", ChannelApi.address(c),
                    "PunchingRadius", str(c, "PunchingRadius"), "JourneyVisitDetailId", num(rc, "JourneyVisitDetailId"),
                    "VisitStatus", visited(r, rc, day) ? "Visited" : "Pending", "VisitOrder", str(rc, "VisitOrder"), "OutSidePhoto", str(c, "OutSidePhoto"),
                    "CurrentLat", last == null ? str(r.user, "HomeLat") : str(last, "Lat"), "CurrentLng", last == null ? str(r.user, "HomeLng") : str(last, "Long"),
                    "ChannelTypeId", num(c, "ChannelTypeId"), "ChannelType", master("Channel Type", num(c, "ChannelTypeId")), "IsChangeable", "0",
                    "Editable", false, "MobileNo", str(c, "ContactNo"), "HideLocationIcon", str(c, "Lat").isEmpty()));
        }
        return list.isEmpty() ? ok("No touch point in this route plan", new JsonArray()) : ok(str(route, "NameOfPlan"), arr(list));
    }

    private static JsonObject routeVisitors(Req r) {
        JsonObject route = find("routes", "RoutePlanId", r.i("RoutePlanId"));
        if (route == null || !str(route, "OrgId").equals(r.org())) return fail("Route plan not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : visitors(route)) {
            JsonObject u = user(num(v, "UserId"));
            list.add(obj("RoutePlanDetailsId", num(v, "RoutePlanDetailsId"), "UserId", num(u, "UserId"), "UserName", str(u, "UserName"),
                    "UserType", num(u, "UserTypeId"), "EmailAddress", str(u, "Email"), "MobileNo", str(u, "MobileNo"), "VehicleNo", str(u, "VehicleNo"),
                    "TouchPointCount", String.valueOf(route.getAsJsonArray("Channels").size())));
        }
        return list.isEmpty() ? ok("No visitor in this route plan", new JsonArray()) : ok("Visitors", arr(list));
    }

    // The touch points of the route a visitor (RoutePlanDetailsId) rides, or else the user's own route.
    private static JsonObject routeForTheDay(Req r) {
        JsonObject route = null;
        for (JsonObject candidate : rows("routes"))
            for (JsonObject v : visitors(candidate)) if (num(v, "RoutePlanDetailsId") == r.i("RoutePlanDetailsId")) route = candidate;
        if (route == null) route = find("routes", "RoutePlanId", num(r.i("UserId") > 0 ? user(r.i("UserId")) : r.user, "RoutePlanId"));
        if (route == null || !str(route, "OrgId").equals(r.org())) return fail("No route plan for the day");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rc : list(route, "Channels")) {
            JsonObject c = ChannelApi.channel(r, num(rc, "SalesChannelId"));
            if (c != null) list.add(obj("SalesChannelId", num(c, "SalesChannelId"), "ChannelName", str(c, "ChannelName"), "Lat", str(c, "Lat"),
                    "Long", str(c, "Lng"), "Address", ChannelApi.address(c), "PunchingRadius", num(c, "PunchingRadius"),
                    "VisitOrder", num(rc, "VisitOrder"), "ChannelType", master("Channel Type", num(c, "ChannelTypeId"))));
        }
        list.sort(Comparator.comparingInt(o -> num(o, "VisitOrder")));
        return list.isEmpty() ? ok("No touch point in this route plan", new JsonArray()) : ok(str(route, "NameOfPlan"), arr(list));
    }

    private static JsonObject captureVisit(Req r) {
        if (r.s("MeetingWithId").isEmpty()) return fail("Please select whom you met");
        if (r.s("VisitingNote").trim().isEmpty()) return fail("Please enter the tour report");
        JsonObject visit = r.p.deepCopy();
        visit.remove("TokenId");
        visit.remove("OrgId");
        put(visit, "VisitImages", new JsonArray());
        for (JsonObject image : list(r.p, "VisitImages")) visit.getAsJsonArray("VisitImages").add(image);
        put(visit, "VisitId", nextId("visits", "VisitId"));
        put(visit, "UserId", r.uid());
        put(visit, "CreatedOn", now());
        table("visits").add(visit);
        return ok("Visit captured successfully", arr(obj("VisitId", num(visit, "VisitId"))));
    }

    private static JsonObject point(int sr, String type, String lat, String lng, LocalDateTime at, String place) {
        String time = at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        return obj("Sr", sr, "JourneyPlanId", 0, "Type", type, "VisitLat", lat, "VisitLat1", lng, "Tooltip", "<b>" + type + "</b><br/>" + time + "<br/>" + place,
                "AtTimeStamp", time, "OnDate", at.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US)),
                "AtTime", at.format(DateTimeFormatter.ofPattern("HH:mm", Locale.US)), "SequenceNo", String.valueOf(sr));
    }

    // The home location first, then the day's punches (auto-track ones only for "Timeline") and visits in time order.
    private static JsonObject timeline(Req r) {
        JsonObject u = r.i("UserId") > 0 ? user(r.i("UserId")) : r.user;
        if (u == null || !str(u, "OrgId").equals(r.org())) return fail("User not found");
        LocalDate day = date(r.s("Date")) == null ? LocalDate.now() : date(r.s("Date"));
        List<Object[]> events = new ArrayList<>();
        for (JsonObject p : punches(num(u, "UserId"), day)) {
            if (!r.s("Type").equals("Timeline") && str(p, "Source").equals("Auto")) continue;
            String type = str(p, "Source").equals("Auto") ? "Auto Track" : str(p, "Source").equals("GeoFence") ? "GeoFence"
                    : num(p, "SalesChannelId") > 0 ? "Channel Punch" : "Punch";
            events.add(new Object[]{dateTime(str(p, "PunchDateTime")), type, str(p, "Lat"), str(p, "Long"), str(p, "Address")});
        }
        for (JsonObject v : rows("visits"))
            if (num(v, "UserId") == num(u, "UserId") && day.equals(date(str(v, "CreatedOn"))))
                events.add(new Object[]{dateTime(str(v, "CreatedOn")), "Visit", str(v, "VisitLat"), str(v, "VisitLng"), "Met " + str(v, "MeetingWith")});
        events.sort(Comparator.comparing(e -> (LocalDateTime) e[0]));
        List<JsonObject> list = new ArrayList<>();
        if (!str(u, "HomeLat").isEmpty())
            list.add(point(1, "Home Location", str(u, "HomeLat"), str(u, "HomeLng"), day.atStartOfDay(), "Home of " + str(u, "UserName")));
        for (Object[] e : events) list.add(point(list.size() + 1, (String) e[1], (String) e[2], (String) e[3], (LocalDateTime) e[0], (String) e[4]));
        return events.isEmpty() ? ok("No movement found on this day", arr(list)) : ok("Timeline of " + str(u, "UserName"), arr(list));
    }

    private static JsonObject teamAttendance(Req r) {
        LocalDate from = date(r.s("FromDate")) == null ? LocalDate.now() : date(r.s("FromDate"));
        LocalDate to = date(r.s("Todate")) == null ? from : date(r.s("Todate"));
        if (to.isBefore(from)) return fail("The to date must not be before the from date");
        long days = ChronoUnit.DAYS.between(from, to) + 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : team(r.user, true)) {
            if (r.i("ReporteeId") > 0 && num(u, "UserId") != r.i("ReporteeId")) continue;
            int present = 0;
            String reason = "";
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                if (!punches(num(u, "UserId"), d).isEmpty()) present++;
                else if (reason.isEmpty()) reason = leaveReason(num(u, "UserId"), d);
            }
            String attendance = days == 1 ? (present == 1 ? "Present" : !reason.isEmpty() ? "On Leave" : "Absent") : "Present " + present + " of " + days + " days";
            JsonObject last = null;
            for (JsonObject p : punches(num(u, "UserId"), null)) if (!date(str(p, "PunchDateTime")).isAfter(to)) last = p;
            list.add(obj("UserId", num(u, "UserId"), "EmployeeId", num(u, "UserId"), "EmployeeName", str(u, "UserName"), "Mobile", str(u, "MobileNo"),
                    "Branch", str(u, "Branch"), "DistrictName", master("District", num(u, "DistrictId")), "Attendance", attendance,
                    "FromDate", from.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)), "ToDate", to.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)),
                    "Reason", reason, "Address", str(last, "Address"), "Lat", str(last, "Lat"), "Long", str(last, "Long"),
                    "LastTrackedAt", last == null ? "" : fmt(str(last, "PunchDateTime"), "dd-MMM-yyyy hh:mm a")));
        }
        return list.isEmpty() ? ok("No team member found", new JsonArray()) : ok("Team attendance", arr(list));
    }
}
