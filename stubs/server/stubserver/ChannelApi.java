// Part of the stand-in for the company server (see StubServer): endpoints for sales channels, touch points and the pickers' master lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class ChannelApi {

    private static final String[] STATUS = {"", "Pending For Review", "Approved", "Rejected"};
    private static final String[] TEXT_FIELDS = {"OtherCategoryName", "ChannelName", "ChannelOwnerName", "OwnerFatherName", "ContactNo",
            "AlternateContactNo", "EMail", "PanCardNo", "AadharCardNo", "GSTIN", "VillageName", "GramPanchayat", "Tehsil", "PostOffice",
            "PinCode", "InSidePhoto", "OutSidePhoto", "OwnerPhoto", "IdProofPhoto", "Lat", "Lng", "TieUpCode", "AgentCode", "Remarks"};

    static void register(Map<String, Fn> api) {
        api.put("saleschannel/getsaleschannel", ChannelApi::list);
        api.put("saleschannel/getsaleschannelpendingforrevieweronapp", ChannelApi::pending);
        api.put("saleschannel/getsaleschanneldetails", ChannelApi::details);
        api.put("saleschannel/savesaleschannel", ChannelApi::save);
        api.put("saleschannel/updatesaleschannelstatusfromapp", ChannelApi::review);
        api.put("saleschannel/updategeocodesofchannel", ChannelApi::updateLocation);
        api.put("saleschannel/getmeetingwithdetails", r -> contacts(r, r.s("MeetingWith"), false));
        api.put("saleschannel/getretailerordistributer", r -> contacts(r, r.s("IsRetailer").equals("1") ? "2" : "1", true));
        api.put("saleschannel/getstates", r -> locations("State", ""));
        api.put("saleschannel/getstatedistrict", r -> locations("District", r.s("StateId")));
        api.put("saleschannel/getdistricttehsil", r -> locations("Tehsil", r.s("DistrictId")));
        api.put("saleschannel/getchanneltype", r -> quickMaster("Channel Type", ""));
        api.put("saleschannel/getchannelcategory", r -> quickMaster("Channel Category", ""));
        api.put("pjp/getquickmaster", r -> quickMaster(r.s("MasterTypeId"), r.s("LocationId")));
    }

    static List<JsonObject> orgChannels(String orgId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : rows("salesChannels")) if (str(c, "OrgId").equals(orgId)) list.add(c);
        return list;
    }

    static JsonObject channel(Req r, int id) {
        JsonObject c = find("salesChannels", "SalesChannelId", id);
        return c != null && str(c, "OrgId").equals(r.org()) ? c : null;
    }

    static String address(JsonObject c) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{str(c, "VillageName"), str(c, "GramPanchayat"), str(c, "Tehsil"),
                master("District", num(c, "DistrictId")), master("State", num(c, "StateId")), str(c, "PinCode")})
            if (!part.isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(part);
        return sb.toString();
    }

    private static String status(JsonObject c) {
        return STATUS[Math.max(0, Math.min(3, num(c, "WorkflowStatusId")))];
    }

    // A channel is the user's own when they created it or it lies on one of their route plans.
    private static boolean own(JsonObject c, Req r) {
        if (num(c, "CreatedBy") == r.uid()) return true;
        for (JsonObject route : FieldApi.myRoutes(r))
            for (JsonObject rc : FieldApi.list(route, "Channels")) if (num(rc, "SalesChannelId") == num(c, "SalesChannelId")) return true;
        return false;
    }

    private static JsonObject listRow(JsonObject c, Req r) {
        String photo = str(c, "OutSidePhoto").isEmpty() ? str(c, "InSidePhoto") : str(c, "OutSidePhoto");
        return obj("SalesChannelId", num(c, "SalesChannelId"), "ChannelName", str(c, "ChannelName"), "ContactNo", str(c, "ContactNo"),
                "ChannelType", master("Channel Type", num(c, "ChannelTypeId")), "ChannelCategory", master("Channel Category", num(c, "ChannelCategoryId")),
                "CreatedBy", userName(num(c, "CreatedBy")), "CreatedOn", fmt(str(c, "CreatedOn"), "dd-MMM-yyyy"), "CurrentStatus", status(c),
                "StateId", num(c, "StateId"), "StateName", master("State", num(c, "StateId")), "DistrictId", num(c, "DistrictId"),
                "DistrictName", master("District", num(c, "DistrictId")), "EMail", str(c, "EMail"), "UniqueKeyLabel", "PAN No",
                "PanCardNo", str(c, "PanCardNo"), "Photo", photo, "Remarks", str(c, "Remarks"), "RejectionRemark", str(c, "RejectionRemark"),
                "UpdateEnable", num(c, "CreatedBy") == r.uid() ? 1 : 0, "PunchingRadius", num(c, "PunchingRadius"),
                "Lat", str(c, "Lat"), "Lng", str(c, "Lng"), "CompleteAddress", address(c));
    }

    private static JsonObject list(Req r) {
        boolean approvedOnly = r.s("SalesChannelId").equals("1"), ownOnly = !r.s("IsOwn").equals("2");
        LocalDate from = date(r.s("FromDate")), to = date(r.s("ToDate"));
        String type = r.s("ChannelTypeId"), key = r.s("Key").trim().toLowerCase();
        double radius = dbl(r.s("Radius")), lat = dbl(r.s("Lat")), lng = dbl(r.s("Lng"));
        if (r.s("LocationKey").equals("2")) {
            JsonObject last = lastPunch(r.uid());
            lat = last == null ? dbl(str(r.user, "HomeLat")) : dbl(str(last, "Lat"));
            lng = last == null ? dbl(str(r.user, "HomeLng")) : dbl(str(last, "Long"));
        }
        boolean near = radius > 0 && lat != 0 && lng != 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : orgChannels(r.org())) {
            LocalDate created = date(str(c, "CreatedOn"));
            if (approvedOnly && num(c, "WorkflowStatusId") != 2) continue;
            if (ownOnly && !own(c, r)) continue;
            if ((from != null && created.isBefore(from)) || (to != null && created.isAfter(to))) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(str(c, "ChannelTypeId"))) continue;
            if (!key.isEmpty() && !(str(c, "ChannelName") + " " + str(c, "ChannelOwnerName") + " " + str(c, "ContactNo") + " " + address(c)).toLowerCase().contains(key))
                continue;
            JsonObject row = listRow(c, r);
            if (near) {
                if (dbl(str(c, "Lat")) == 0) continue;
                double distance = km(lat, lng, dbl(str(c, "Lat")), dbl(str(c, "Lng")));
                if (distance > radius) continue;
                row.addProperty("Distance", Math.round(distance * 100) / 100.0);
            }
            list.add(row);
        }
        list.sort(near ? Comparator.comparingDouble(o -> dbl(str(o, "Distance"))) : Comparator.comparingInt((JsonObject o) -> -num(o, "SalesChannelId")));
        JsonArray page = page(list, r.i("PageIndex"), 10, "TotalRecordCount");
        return page.size() == 0 ? ok(r.i("PageIndex") > 1 ? "No more sales channels" : "No sales channel found", page) : ok("Sales channels", page);
    }

    private static JsonObject pending(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : orgChannels(r.org()))
            if (num(c, "WorkflowStatusId") == 1 && contains(c, "PendingWith", r.uid())) list.add(listRow(c, r));
        list.sort(Comparator.comparingInt(o -> -num(o, "SalesChannelId")));
        JsonArray page = page(list, r.i("PageIndex"), 20, "TotalRecordCount");
        return page.size() == 0 ? ok("No sales channel is pending for your review", page) : ok("Pending sales channels", page);
    }

    private static JsonObject details(Req r) {
        JsonObject c = channel(r, r.i("SalesChannelId"));
        if (c == null) return fail("Sales channel not found");
        JsonObject d = c.deepCopy();
        d.remove("PendingWith");
        StringBuilder pendingWith = new StringBuilder();
        for (JsonElement id : c.getAsJsonArray("PendingWith")) pendingWith.append(pendingWith.length() > 0 ? ", " : "").append(userName(id.getAsInt()));
        JsonArray contacts = new JsonArray();
        for (JsonObject contact : FieldApi.list(c, "SalesChannelContacts")) {
            JsonObject k = contact.deepCopy();
            put(k, "SalesChannelId", num(c, "SalesChannelId"));
            put(k, "ContactTypeId", num(contact, "ContactTypeId"));
            put(k, "ContactType", master("Sales Channel Contacts Types", num(contact, "ContactTypeId")));
            put(k, "IsActive", true);
            put(k, "CreatedBy", userName(num(c, "CreatedBy")));
            put(k, "CreatedOn", fmt(str(c, "CreatedOn"), "dd-MMM-yyyy"));
            contacts.add(k);
        }
        put(d, "SalesChannelContacts", contacts);
        put(d, "RowNumber", 1);
        put(d, "NatureOfChannel", master("Nature of Channel", num(c, "NatureOfChannelId")));
        put(d, "ChannelTypeName", master("Channel Type", num(c, "ChannelTypeId")));
        put(d, "ChannelCategoryName", master("Channel Category", num(c, "ChannelCategoryId")));
        put(d, "StateName", master("State", num(c, "StateId")));
        put(d, "DistrictName", master("District", num(c, "DistrictId")));
        put(d, "LocationId", num(c, "DistrictId"));
        put(d, "LapuNumber", "");
        put(d, "WorkflowPendingWith", pendingWith.toString());
        put(d, "CurrentStatus", status(c));
        put(d, "RejectionReasonType", master("Reason For Reject", str(c, "RejectionReason")));
        put(d, "CreatedBy", userName(num(c, "CreatedBy")));
        put(d, "CreatedOn", fmt(str(c, "CreatedOn"), "dd-MMM-yyyy"));
        put(d, "UniqueKeyLabel", "PAN No");
        put(d, "UpdateEnable", num(c, "CreatedBy") == r.uid() ? 1 : 0);
        put(d, "CompleteAddress", address(c));
        return ok("Sales channel details", arr(d));
    }

    // Full channels (the create/update wizard) go to the creator's viewers, or else their supervisor,
    // for review; a touch point (no NatureOfChannel) is approved at once and its ChannelCategoryId
    // names the route plan it is added to, or else (the app sends its user id there) the user's own plan.
    private static JsonObject save(Req r) {
        boolean touchPoint = !r.p.has("NatureOfChannel");
        int id = r.i("SalesChannelId");
        if (r.s("ChannelName").trim().isEmpty()) return fail("Please enter the channel name");
        if (!touchPoint && !r.s("ContactNo").matches("\\d{10}")) return fail("Please enter a valid contact number");
        if (r.i("ChannelTypeId") == 0 && !r.s("ChannelTypeId").equals("0")) return fail("Please select the channel type");
        for (JsonObject other : orgChannels(r.org()))
            if (!r.s("ContactNo").isEmpty() && r.s("ContactNo").equals(str(other, "ContactNo")) && num(other, "SalesChannelId") != id)
                return fail("A sales channel with this contact number already exists");
        JsonObject c;
        if (id > 0) {
            c = channel(r, id);
            if (c == null) return fail("Sales channel not found");
            if (num(c, "CreatedBy") != r.uid()) return fail("Only the creator can update this sales channel");
        } else {
            c = obj("SalesChannelId", nextId("salesChannels", "SalesChannelId"), "OrgId", r.org(), "CreatedBy", r.uid(), "CreatedOn", now(),
                    "PunchingRadius", 100, "SalesChannelContacts", new JsonArray());
            for (String field : TEXT_FIELDS) put(c, field, "");
            table("salesChannels").add(c);
        }
        for (String field : TEXT_FIELDS) if (r.p.has(field)) put(c, field, r.s(field));
        put(c, "ChannelTypeId", r.i("ChannelTypeId"));
        put(c, "DistrictId", r.i("LocationId"));
        put(c, "StateId", r.i("StateId") > 0 ? r.i("StateId") : parentOf("District", r.i("LocationId")));
        put(c, "RejectionReason", "");
        put(c, "RejectionRemark", "");
        JsonArray reviewers = new JsonArray();
        if (touchPoint) {
            put(c, "NatureOfChannelId", 0);
            put(c, "ChannelCategoryId", 0);
            JsonObject route = find("routes", "RoutePlanId", r.i("ChannelCategoryId"));
            if (route == null) route = find("routes", "RoutePlanId", num(r.user, "RoutePlanId"));
            if (route != null && str(route, "OrgId").equals(r.org()))
                route.getAsJsonArray("Channels").add(obj("JourneyVisitDetailId", FieldApi.nextJourneyVisitId(), "SalesChannelId",
                        num(c, "SalesChannelId"), "VisitOrder", route.getAsJsonArray("Channels").size() + 1));
        } else {
            put(c, "NatureOfChannelId", r.i("NatureOfChannel"));
            put(c, "ChannelCategoryId", r.i("ChannelCategoryId"));
            JsonArray contacts = new JsonArray();
            for (JsonObject k : FieldApi.list(r.p, "SalesChannelContacts"))
                contacts.add(obj("SalesChannelContactsId", contacts.size() + 1, "ContactName", str(k, "ContactName"), "ContactNumber",
                        str(k, "ContactNumber"), "ContactTypeId", num(k, "ContactTypeId"), "AadharCardNo", str(k, "AadharCardNo")));
            put(c, "SalesChannelContacts", contacts);
            for (JsonElement v : r.user.getAsJsonArray("Viewers")) reviewers.add(v);
            if (reviewers.size() == 0 && num(r.user, "SupervisorId") > 0) reviewers.add(num(r.user, "SupervisorId"));
        }
        put(c, "WorkflowStatusId", reviewers.size() == 0 ? 2 : 1);
        put(c, "PendingWith", reviewers);
        JsonArray data = arr(obj("SalesChannelId", num(c, "SalesChannelId")));
        if (touchPoint) return ok("Touch point added successfully", data);
        String message = id > 0 ? "Sales channel updated" : "Sales channel created";
        return ok(reviewers.size() == 0 ? message + " and approved" : message + " and sent for review", data);
    }

    private static JsonObject review(Req r) {
        JsonObject c = channel(r, r.i("SalesChannelId"));
        if (c == null) return fail("Sales channel not found");
        if (num(c, "WorkflowStatusId") != 1 || !contains(c, "PendingWith", r.uid())) return fail("This sales channel is not pending with you");
        boolean approve = r.s("ActionType").equals("1");
        if (!approve && r.i("RejectionReason") == 0) return fail("Please select the reason for rejection");
        put(c, "WorkflowStatusId", approve ? 2 : 3);
        put(c, "PendingWith", new JsonArray());
        put(c, "RejectionReason", approve ? "" : r.s("RejectionReason"));
        put(c, "RejectionRemark", approve ? "" : r.s("Remark"));
        put(c, "ReviewRemark", r.s("Remark"));
        put(c, "ReviewedBy", r.uid());
        put(c, "ReviewedOn", now());
        return ok(str(c, "ChannelName") + (approve ? " approved" : " rejected"));
    }

    private static JsonObject updateLocation(Req r) {
        JsonObject c = channel(r, r.i("SalesChannelId"));
        if (c == null) return fail("Sales channel not found");
        if (dbl(r.s("Lat")) == 0 || dbl(r.s("Lng")) == 0) return fail("Location not available, please try again");
        put(c, "Lat", r.s("Lat"));
        put(c, "Lng", r.s("Lng"));
        return ok("Location of " + str(c, "ChannelName") + " updated");
    }

    // Approved channels of one type, as the capture-visit and retailer pickers read them.
    private static JsonObject contacts(Req r, String typeId, boolean search) {
        List<JsonObject> list = new ArrayList<>();
        String key = r.s("DistributerNo").trim().toLowerCase();
        for (JsonObject c : orgChannels(r.org())) {
            if (num(c, "WorkflowStatusId") != 2) continue;
            if (!typeId.isEmpty() && !typeId.equals("0") && !typeId.equals(str(c, "ChannelTypeId"))) continue;
            if (search && !(str(c, "ContactNo") + " " + str(c, "ChannelName")).toLowerCase().contains(key)) continue;
            if (search && r.s("IsForUser").equals("1") && num(c, "CreatedBy") != r.uid()) continue;
            list.add(obj("SalesChannelId", num(c, "SalesChannelId"), "ChannelName", str(c, "ChannelName"), "RetailerNo", str(c, "ContactNo"),
                    "District", master("District", num(c, "DistrictId")), "State", master("State", num(c, "StateId")),
                    "Lat", str(c, "Lat"), "Lng", str(c, "Lng")));
        }
        return list.isEmpty() ? ok("No record found", new JsonArray()) : ok("Channels", arr(list));
    }

    private static JsonObject locations(String type, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : rows("masters"))
            if (str(m, "MasterTypeId").equals(type) && (parentId.isEmpty() || parentId.equals(str(m, "ParentId"))))
                list.add(obj("ChannelLocationId", num(m, "Id"), "LocationName", str(m, "Name")));
        return list.isEmpty() ? ok("No record found", new JsonArray()) : ok(type, arr(list));
    }

    // A LocationId narrows lists whose rows have a parent (tags of a crop); other values are ignored.
    private static JsonObject quickMaster(String type, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : rows("masters"))
            if (str(m, "MasterTypeId").equals(type) && (num(m, "ParentId") == 0 || !parentId.matches("\\d+") || parentId.equals(str(m, "ParentId"))))
                list.add(obj("MasterId", num(m, "Id"), "MasterName", str(m, "Name")));
        return list.isEmpty() ? ok("No record found", new JsonArray()) : ok(type, arr(list));
    }
}
