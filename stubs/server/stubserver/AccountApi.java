// Part of the stand-in for the company server (see StubServer): endpoints for sign-in, accounts and team users, the main shell, notifications and uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.*;

/**
 * Serves the account side of the stub server: register maps lowercase endpoint paths to handlers
 * that each take a parsed request and return a reply built by ok or fail. Handlers read and change
 * the shared tables (users, tokens, notifications, routes, salesChannels, files) in place, so a
 * change such as a new password or a deactivation shows up in every later call. A session starts
 * in login, which adds a row to tokens, and ends in logout or when toggleActive deactivates the
 * user. Password resets, new accounts and OTP requests send their text through sendSms instead of
 * returning it in the reply.
 */
class AccountApi {

    /**
     * Every key is lowercase; UPLOAD_PATH is lowercased at 1024 to match them. Session checks,
     * paging and request parsing are left to StubServer.
     */
    static void register(Map<String, Fn> api) {
        api.put("account/validateuser", AccountApi::validateUser);
        api.put("account/loginfortoken", AccountApi::login);
        api.put("account/forgotpasswordmobile", AccountApi::forgotPassword);
        api.put("event/validatetokenid", r -> ok("Session is valid"));
        api.put("account/changepasswordmobile", AccountApi::changePassword);
        api.put("account/resetpassword", AccountApi::resetPassword);
        api.put("account/getemployeeprofiledetails", AccountApi::profile);
        api.put("account/adduserfrommobile", AccountApi::saveUser);
        api.put("account/getuserdetailsformyteam", AccountApi::userDetails);
        api.put("account/useractivedeactivedetails", AccountApi::toggleActive);
        api.put("account/getusersfordropdown", AccountApi::usersForDropdown);
        api.put("account/getsupervisors", AccountApi::viewers);
        api.put("account/savesupervisor", AccountApi::saveViewers);
        api.put("employeeaddressbook/getuseraddressbook", AccountApi::addressBook);
        api.put("mobileappcommon/getsidebarmenu", r -> ok("Side menu", arr(rows("sideMenus"))));
        api.put("mobileappcommon/getappmenusnew", r -> ok("Home menu", arr(rows("homeMenus"))));
        api.put("mobileappcommon/captureloggedout", AccountApi::logout);
        api.put("mobileappcommon/updateuserhomelocation", AccountApi::homeLocation);
        api.put("mobileappcommon/forhtmlview", AccountApi::htmlView);
        api.put("apppage/getlatestversionofapp", r -> ok("Latest version", arr(rows("appVersion"))));
        api.put("saleschannel/checkfornotifications", AccountApi::badges);
        api.put("notification/appgetnotifications", AccountApi::notifications);
        api.put("notification/markasread", AccountApi::markRead);
        api.put(UPLOAD_PATH.toLowerCase(), AccountApi::upload);
        api.put("upload/changeprofilepicfrommobilenew", AccountApi::profilePicture);
        api.put("upload/removeappimage", AccountApi::removeImage);
    }

    /**
     * Returns the first user of that org whose MobileNo matches exactly, inactive ones included,
     * so each caller checks IsActive itself; null when none matches.
     */
    private static JsonObject userByMobile(String orgId, String mobile) {
        for (JsonObject u : rows("users"))
            if (str(u, "OrgId").equals(orgId) && str(u, "MobileNo").equals(mobile)) return u;
        return null;
    }

    /**
     * nextInt(900000) gives 0 to 899999, so the result always has six digits, from 100000 to
     * 999999.
     */
    private static String newPassword() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /**
     * An unknown or inactive number still gets an ok reply, with IsValid 0 and a message naming
     * the org; only an unknown org gives fail. The OTP text is whatever the app sent in Message.
     */
    private static JsonObject validateUser(Req r) {
        JsonObject org = find("orgs", "OrgId", r.s("OrgId"));
        if (org == null) return fail("Invalid Organization Id");
        JsonObject u = userByMobile(r.s("OrgId"), r.s("MobileNo"));
        if (u == null || !bool(u, "IsActive"))
            return ok("Mobile number not registered", arr(obj("IsValid", 0, "Message", "This mobile number is not registered with " + str(org, "OrgName"))));
        sendSms(r.s("MobileNo"), r.s("Message"));
        return ok("OTP sent", arr(obj("IsValid", 1, "Message", "OTP sent to +91 " + r.s("MobileNo"))));
    }

    /**
     * The password check comes before the IsActive check, so a deactivated user only sees the
     * deactivation message after giving the right password.
     */
    private static JsonObject login(Req r) {
        if (find("orgs", "OrgId", r.s("OrgId")) == null) return fail("Invalid Organization Id");
        JsonObject u = userByMobile(r.s("OrgId"), r.s("UserName"));
        if (u == null || !str(u, "Password").equals(r.s("Password"))) return fail("Invalid mobile number or password");
        if (!bool(u, "IsActive")) return fail("Your account is deactivated, please contact your supervisor");
        // A random UUID with its hyphens removed leaves 32 hex characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        table("tokens").add(obj("TokenId", token, "UserId", num(u, "UserId"), "OrgId", str(u, "OrgId"), "CreatedOn", now(),
                "Model", r.s("Model"), "Uuid", r.s("Uuid"), "AppVersion", r.s("AppVersion"), "Lat", r.s("Lat"), "Long", r.s("Long")));
        int state = num(u, "StateId"), district = num(u, "DistrictId");
        // The sign-in path (as in AppTest.signIn) reads TokenId, UserId, UserName, Pic, HomeLat,
        // HomeLng and GEOFense from this row.
        return ok("Login successful", arr(obj("TokenId", token, "UserId", str(u, "UserId"), "UserName", str(u, "UserName"),
                "Pic", str(u, "Pic"), "HomeLat", str(u, "HomeLat"), "HomeLng", str(u, "HomeLng"), "GEOFense", bool(u, "GEOFense"),
                "EmployeeCode", str(u, "EmployeeCode"), "IsTrace", bool(u, "IsTrace"), "TimeInterval", str(u, "TimeInterval"),
                "TraceFromTime", str(u, "TraceFromTime"), "TraceToTime", str(u, "TraceToTime"),
                "IsPasswordChangeRequired", bool(u, "IsPasswordChangeRequired"), "MobileNo", str(u, "MobileNo"), "Email", str(u, "Email"),
                "DistrictName", master("District", district), "StateName", master("State", state))));
    }

    private static JsonObject forgotPassword(Req r) {
        JsonObject org = find("orgs", "OrgId", r.s("OrgId"));
        if (org == null) return fail("Invalid Organization Id");
        for (JsonObject u : rows("users")) {
            // An empty UserId skips every row, so the request ends in the not-found fail.
            if (!str(u, "OrgId").equals(r.s("OrgId")) || r.s("UserId").isEmpty()) continue;
            // The one field may hold a mobile number, a numeric user id or an email (compared
            // ignoring case); the first user in table order that matches any of them is reset.
            if (r.s("UserId").equals(str(u, "MobileNo")) || r.s("UserId").equals(str(u, "UserId")) || r.s("UserId").equalsIgnoreCase(str(u, "Email"))) {
                String password = newPassword();
                u.addProperty("Password", password);
                u.addProperty("IsPasswordChangeRequired", true);
                sendSms(str(u, "MobileNo"), "Your " + str(org, "OrgName") + " password has been reset. New password: " + password + ". Please change it after login.");
                // The new password goes out only by SMS; the reply masks it.
                return ok("A new password has been sent to your registered mobile number", arr(obj("Message", "Success",
                        "UserName", str(u, "UserName"), "MobileNo", str(u, "MobileNo"), "Password", "******")));
            }
        }
        return fail("No user found with this User Id");
    }

    /**
     * The checks run in this order and the first failure wins: with old "Pass@123" and new and
     * confirm both "abc", the reply is the six-character message; new "Pass@123" with confirm
     * "Pass@123" passes the length check and fails as unchanged.
     */
    private static JsonObject changePassword(Req r) {
        if (!str(r.user, "Password").equals(r.s("OldPassword"))) return fail("Current password is incorrect");
        if (!r.s("NewPassword").equals(r.s("ConfirmPassword"))) return fail("New password and confirm password do not match");
        if (r.s("NewPassword").length() < 6) return fail("Password must have at least 6 characters");
        if (r.s("NewPassword").equals(r.s("OldPassword"))) return fail("New password must differ from the current password");
        r.user.addProperty("Password", r.s("NewPassword"));
        r.user.addProperty("IsPasswordChangeRequired", false);
        return ok("Password changed successfully");
    }

    private static JsonObject resetPassword(Req r) {
        JsonObject u = user(r.i("UserId"));
        // A user of another org is reported the same as a missing one.
        if (u == null || !str(u, "OrgId").equals(r.org())) return fail("User not found");
        String password = newPassword();
        u.addProperty("Password", password);
        u.addProperty("IsPasswordChangeRequired", true);
        sendSms(str(u, "MobileNo"), "Your password has been reset by " + str(r.user, "UserName") + ". New password: " + password + ". Please change it after login.");
        return ok("Password reset. The new password was sent to +91 " + str(u, "MobileNo"));
    }

    private static JsonObject profile(Req r) {
        JsonObject u = r.user, sup = user(num(u, "SupervisorId"));
        JsonObject hr = user(num(find("orgs", "OrgId", r.org()), "HrUserId"));
        return ok("Profile", arr(obj("EmployeeCode", str(u, "EmployeeCode"), "UserName", str(u, "UserName"), "Pic", str(u, "Pic"),
                "S_Name", str(sup, "UserName"), "S_EmailId", str(sup, "Email"), "S_Mobile_No", str(sup, "MobileNo"),
                "HrName", str(hr, "UserName"), "HrEmail", str(hr, "Email"), "HrMobile", str(hr, "MobileNo"),
                "Gender", str(u, "Gender"), "Age", str(u, "Age"), "FatherName", str(u, "FatherName"), "MobileNo", str(u, "MobileNo"),
                "EmailAddress", str(u, "Email"), "Designation", str(u, "Designation"), "Department", str(u, "Department"), "Role", str(u, "Role"),
                "DistrictName", master("District", num(u, "DistrictId")), "StateName", master("State", num(u, "StateId")))));
    }

    /**
     * Adds a user when UserId is 0 or absent and edits that user otherwise; the new password made
     * at 1124 is stored and sent only for a new user.
     */
    private static JsonObject saveUser(Req r) {
        // AppUserId stands in for MobileNo when MobileNo is empty.
        String mobile = r.s("MobileNo").isEmpty() ? r.s("AppUserId") : r.s("MobileNo");
        if (!mobile.matches("\\d{10}")) return fail("Please enter a valid mobile number");
        if (r.s("UserName").trim().isEmpty()) return fail("Please enter the user name");
        if (r.i("UserTypeId") == 0) return fail("Please select the user type");
        JsonObject same = userByMobile(r.org(), mobile);
        JsonObject u = r.i("UserId") > 0 ? user(r.i("UserId")) : null;
        if (r.i("UserId") > 0 && (u == null || !str(u, "OrgId").equals(r.org()))) return fail("User not found");
        // Comparing with u lets an edited user keep its own number while still refusing a number
        // held by someone else.
        if (same != null && same != u) return fail("Mobile number is already registered");
        boolean added = u == null;
        String password = newPassword();
        if (added) {
            int id = nextId("users", "UserId");
            u = obj("UserId", id, "OrgId", r.org(), "Password", password, "EmployeeCode", "EMP" + id, "Pic", "", "Gender", "", "Age", "",
                    "FatherName", "", "Department", "Sales", "Branch", "", "SupervisorId", r.uid(), "Viewers", arr(), "HomeLat", "", "HomeLng", "",
                    "IsTrace", false, "TimeInterval", "15", "TraceFromTime", "09:00", "TraceToTime", "19:00", "GEOFense", false,
                    "IsPasswordChangeRequired", true, "IsActive", true, "VehicleNo", "");
            table("users").add(u);
        }
        int type = r.i("UserTypeId"), uid = num(u, "UserId");
        put(u, "MobileNo", mobile);
        put(u, "UserName", r.s("UserName").trim());
        put(u, "Email", r.s("Email"));
        put(u, "UserTypeId", type);
        put(u, "Designation", master("User Type", type));
        put(u, "Role", master("User Type", type));
        if (r.i("LocationId") > 0) {
            put(u, "DistrictId", r.i("LocationId"));
            put(u, "StateId", parentOf("District", r.i("LocationId")));
        }
        put(u, "LocationPermission", r.s("LocationPermission"));
        put(u, "RoutePlanId", r.i("Routes"));
        List<Integer> people = ids(r.s("SuperVisors"));
        // For user type 311 the listed people become this user's reportees; for any other type
        // only the first listed id becomes its supervisor, and an empty list keeps the current
        // one.
        if (type == 311) {
            for (int reportee : people) if (user(reportee) != null) user(reportee).addProperty("SupervisorId", uid);
        } else if (!people.isEmpty()) {
            put(u, "SupervisorId", people.get(0));
        }
        // The user is added to the chosen route's Visitors once; a repeated save finds it through
        // hasVisitor and adds nothing.
        JsonObject route = find("routes", "RoutePlanId", r.i("Routes"));
        if (route != null && !hasVisitor(route, uid))
            route.getAsJsonArray("Visitors").add(obj("RoutePlanDetailsId", FieldApi.nextVisitorId(), "UserId", uid));
        if (!added) return ok("User updated", arr(obj("UserId", uid)));
        sendSms(mobile, "Welcome to " + str(find("orgs", "OrgId", r.org()), "OrgName") + ". Login with organization id " + r.org()
                + ", mobile " + mobile + " and password " + password + ".");
        return ok("User added. Login details were sent to +91 " + mobile, arr(obj("UserId", uid)));
    }

    private static boolean hasVisitor(JsonObject route, int uid) {
        for (JsonObject v : FieldApi.list(route, "Visitors")) if (num(v, "UserId") == uid) return true;
        return false;
    }

    private static JsonObject userDetails(Req r) {
        JsonObject u = user(r.i("UserId"));
        if (u == null || !str(u, "OrgId").equals(r.org())) return fail("User not found");
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        // For type 311 both lists end with a comma, for example "5,7," and "Asha,Ravi,"; for
        // others they hold the single supervisor, or stay empty when SupervisorId is 0.
        if (num(u, "UserTypeId") == 311) {
            for (JsonObject t : team(u, false)) {
                ids.append(str(t, "UserId")).append(",");
                names.append(str(t, "UserName")).append(",");
            }
        } else if (num(u, "SupervisorId") > 0) {
            ids.append(str(u, "SupervisorId"));
            names.append(userName(num(u, "SupervisorId")));
        }
        // LocationPermission in the reply is only the first id, while LocationPermissionName lists
        // the names of all of them.
        List<Integer> permissions = ids(str(u, "LocationPermission"));
        StringBuilder permissionNames = new StringBuilder();
        for (int id : permissions) permissionNames.append(master("State", id)).append(",");
        return ok("User details", arr(obj("OrgId", str(u, "OrgId"), "UserId", num(u, "UserId"), "UserName", str(u, "UserName"),
                "Email", str(u, "Email"), "MobileNo", str(u, "MobileNo"), "UserTypeId", num(u, "UserTypeId"),
                "UserType", master("User Type", num(u, "UserTypeId")), "AppUserId", str(u, "MobileNo"),
                "LocationPermission", permissions.isEmpty() ? 0 : permissions.get(0), "LocationPermissionName", permissionNames.toString(),
                "DistrictId", str(u, "DistrictId"), "DistrictName", master("District", num(u, "DistrictId")),
                "StateId", num(u, "StateId"), "StateName", master("State", num(u, "StateId")), "RoutePlanId", num(u, "RoutePlanId"),
                "NameOfPlan", str(find("routes", "RoutePlanId", num(u, "RoutePlanId")), "NameOfPlan"),
                "ReporteesId", ids.toString(), "ReporteesNames", names.toString())));
    }

    private static JsonObject toggleActive(Req r) {
        JsonObject u = user(r.i("UserId"));
        if (u == null || !str(u, "OrgId").equals(r.org())) return fail("User not found");
        if (u == r.user) return fail("You can not deactivate yourself");
        // Each call flips IsActive; deactivating also drops every token row of that user, so its
        // open sessions stop working.
        boolean active = !bool(u, "IsActive");
        u.addProperty("IsActive", active);
        if (!active) rows("tokens").stream().filter(t -> num(t, "UserId") == num(u, "UserId")).forEach(t -> table("tokens").remove(t));
        return ok(active ? "User activated" : "User deactivated", arr(obj("UserId", num(u, "UserId"), "IsActive", active)));
    }

    private static boolean matches(JsonObject u, String name, String mobile) {
        return str(u, "UserName").toLowerCase().contains(name.trim().toLowerCase()) && str(u, "MobileNo").contains(mobile.trim());
    }

    private static JsonObject usersForDropdown(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : rows("users")) {
            if (!str(u, "OrgId").equals(r.org()) || u == r.user || !bool(u, "IsActive")) continue;
            if (!r.s("UserType").isEmpty() && r.s("UserType").equals(str(u, "UserTypeId"))) continue;
            // matches is given an empty mobile, which every MobileNo contains, so a row passes
            // when Key is in the name (ignoring case) or in the mobile number; an empty Key passes
            // every row.
            if (!matches(u, r.s("Key"), "") && !str(u, "MobileNo").contains(r.s("Key"))) continue;
            list.add(obj("UserId", num(u, "UserId"), "UserName", str(u, "UserName"), "State", master("State", num(u, "StateId")),
                    "District", master("District", num(u, "DistrictId")), "IsChecked", "false"));
        }
        return list.isEmpty() ? ok("No user found", new JsonArray()) : ok("Users", arr(list));
    }

    // EmployeeCode holds the user type name here: the app caches this reply as its supervisor list and keeps rows whose EmployeeCode is "SuperVisor".
    private static JsonObject viewers(Req r) {
        JsonObject target = user(r.i("UserId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : rows("users")) {
            if (!str(u, "OrgId").equals(r.org()) || u == target || !bool(u, "IsActive")) continue;
            if (!r.s("UserType").isEmpty() && !r.s("UserType").equals(str(u, "UserTypeId"))) continue;
            if (!matches(u, r.s("Name"), r.s("Mobile"))) continue;
            boolean viewer = target != null && contains(target, "Viewers", num(u, "UserId"));
            list.add(obj("employee_id", str(u, "EmployeeCode"), "ProfilePic", str(u, "Pic"), "EmployeeName", str(u, "UserName"),
                    "Gender", str(u, "Gender"), "EmployeeCode", master("User Type", num(u, "UserTypeId")), "Branch", str(u, "Branch"),
                    "District", master("District", num(u, "DistrictId")), "Department", str(u, "Department"), "MobileNo", str(u, "MobileNo"),
                    "EmailId", str(u, "Email"), "UserId", num(u, "UserId"), "Status", viewer ? "Viewer" : "", "SalesChannelApprovalId", viewer ? 1 : 0));
        }
        // PageSize 0 or less falls back to 20 rows a page.
        int size = r.i("PageSize") > 0 ? r.i("PageSize") : 20;
        JsonArray page = page(list, r.i("PageIndex"), size, "TotalDataCount");
        return page.size() == 0 ? ok("No record found", page) : ok("Viewers", page);
    }

    /**
     * Replaces the whole Viewers list; ids of unknown users and the target itself are dropped, and
     * when none remain the old list is left as it was.
     */
    private static JsonObject saveViewers(Req r) {
        JsonObject target = user(r.i("UserId"));
        if (target == null || !str(target, "OrgId").equals(r.org())) return fail("User not found");
        JsonArray viewers = new JsonArray();
        for (int id : ids(r.s("Reviewers"))) if (user(id) != null && id != num(target, "UserId")) viewers.add(id);
        if (viewers.size() == 0) return fail("Please select at least one viewer");
        target.add("Viewers", viewers);
        return ok("Viewers saved for " + str(target, "UserName"));
    }

    private static JsonObject addressBook(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : team(r.user, false)) {
            if (!matches(u, r.s("Name"), r.s("Mobile"))) continue;
            // An empty UserType or "0" keeps every user type.
            if (!r.s("UserType").isEmpty() && !r.s("UserType").equals("0") && !r.s("UserType").equals(str(u, "UserTypeId"))) continue;
            list.add(obj("employee_id", str(u, "EmployeeCode"), "ProfilePic", str(u, "Pic"), "EmployeeName", str(u, "UserName"),
                    "Gender", str(u, "Gender"), "EmployeeCode", str(u, "EmployeeCode"), "Branch", str(u, "Branch"),
                    "District", master("District", num(u, "DistrictId")), "Department", str(u, "Department"), "MobileNo", str(u, "MobileNo"),
                    "EmailId", str(u, "Email"), "Status", bool(u, "IsActive") ? "Active" : "Inactive",
                    "RouteName", str(find("routes", "RoutePlanId", num(u, "RoutePlanId")), "NameOfPlan"),
                    "ViewerCount", String.valueOf(u.getAsJsonArray("Viewers").size()), "UserType", num(u, "UserTypeId"),
                    "ShowActiveBtn", 1, "ShowResetBtn", 1, "ShowViewerBtn", 1, "UserId", str(u, "UserId")));
        }
        JsonArray page = page(list, r.i("PageIndex"), r.i("PageSize") > 0 ? r.i("PageSize") : 30, "TotalDataCount");
        return page.size() == 0 ? ok("No record found", page) : ok("Address book", page);
    }

    private static JsonObject logout(Req r) {
        // Removes the token row matching TokenId.
        table("tokens").remove(find("tokens", "TokenId", r.s("TokenId")));
        return ok("Logged out successfully");
    }

    private static JsonObject homeLocation(Req r) {
        // Zero in either coordinate is refused, so a position never fixed does not overwrite the
        // stored home.
        if (dbl(r.s("UserHomeLat")) == 0 || dbl(r.s("UserHomeLng")) == 0) return fail("Location not available, please try again");
        r.user.addProperty("HomeLat", r.s("UserHomeLat"));
        r.user.addProperty("HomeLng", r.s("UserHomeLng"));
        return ok("Home location updated successfully", arr(obj("HomeLat", r.s("UserHomeLat"), "HomeLng", r.s("UserHomeLng"))));
    }

    private static JsonObject htmlView(Req r) {
        if (find("pages", "PageId", r.s("PageId")) == null) return fail("This page is not available");
        // The page URL is returned as the reply message, built on the host the request came to.
        return ok("http://" + r.host + "/Content/page/" + r.s("PageId") + ".html");
    }

    // Notifications the user can see today, newest first.
    private static List<JsonObject> visibleNotifications(Req r) {
        List<JsonObject> list = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonObject n : rows("notifications")) {
            LocalDate from = date(str(n, "EffectiveFrom")), to = date(str(n, "EffectiveTo"));
            // Both dates are inclusive, and a missing EffectiveFrom or EffectiveTo leaves that
            // side open.
            if (str(n, "OrgId").equals(r.org()) && bool(n, "IsActive") && (from == null || !today.isBefore(from)) && (to == null || !today.isAfter(to)))
                list.add(n);
        }
        // Sorts by comparing CreatedOn as text, descending, so newest first holds as long as the
        // stored strings sort like their times.
        list.sort((a, b) -> str(b, "CreatedOn").compareTo(str(a, "CreatedOn")));
        return list;
    }

    private static JsonObject badges(Req r) {
        int unread = 0, pending = 0;
        for (JsonObject n : visibleNotifications(r)) if (!contains(n, "ReadBy", r.uid())) unread++;
        // The second badge counts sales channels in WorkflowStatusId 1 whose PendingWith holds the
        // caller.
        for (JsonObject c : rows("salesChannels")) if (num(c, "WorkflowStatusId") == 1 && contains(c, "PendingWith", r.uid())) pending++;
        return ok("Counts", arr(obj("Id", 1, "TotalCount", String.valueOf(unread), "NotificationType", "Notifications"),
                obj("Id", 2, "TotalCount", String.valueOf(pending), "NotificationType", "Sales Channel Review")));
    }

    private static JsonObject notifications(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : visibleNotifications(r)) {
            boolean read = contains(n, "ReadBy", r.uid());
            list.add(obj("NotificationId", str(n, "NotificationId"), "Title", str(n, "Title"), "Description", str(n, "Description"),
                    "Media", str(n, "Media"), "IsVideo", String.valueOf(str(n, "NotificationType").equals("Video")),
                    "EffectiveFrom", fmt(str(n, "EffectiveFrom"), "dd/MM/yyyy"), "EffectiveTo", fmt(str(n, "EffectiveTo"), "dd/MM/yyyy"),
                    "IsActive", "true", "CreatedBy", str(n, "CreatedBy"), "CreatedOn", fmt(str(n, "CreatedOn"), "dd/MM/yyyy HH:mm"),
                    "StatusId", read ? "2" : "1", "Status", read ? "Read" : "Not Read", "UserId", str(r.user, "UserId"),
                    "NotificationType", str(n, "NotificationType")));
        }
        // Ten rows a page unless PageSize is given; an empty page after the first reads as the end
        // of the list rather than as no notifications.
        JsonArray page = page(list, r.i("PageIndex"), r.i("PageSize") > 0 ? r.i("PageSize") : 10, "TotalDataCount");
        if (page.size() == 0) return ok(r.i("PageIndex") > 1 ? "No more notifications" : "No notification found", page);
        return ok("Notifications", page);
    }

    private static JsonObject markRead(Req r) {
        JsonObject n = find("notifications", "NotificationId", r.s("NotificationId"));
        if (n == null || !str(n, "OrgId").equals(r.org())) return fail("Notification not found");
        // Marking twice is not an error: the second call answers ok and adds no duplicate reader.
        if (contains(n, "ReadBy", r.uid())) return ok("Notification is already marked as read");
        n.getAsJsonArray("ReadBy").add(r.uid());
        return ok("Notification marked as read");
    }

    private static JsonObject upload(Req r) {
        if (r.file == null || r.file.length == 0) return fail("No file received");
        JsonObject token = find("tokens", "TokenId", r.s("TokenId"));
        // The uploader is taken from the token row named by TokenId, and the stored name is
        // returned as the message, which is where UploadImageResult callers find it.
        String name = storeFile(newFileName("IMG", r.fileName), r.file, num(token, "UserId"));
        return ok(name, arr(obj("FileName", name)));
    }

    private static JsonObject profilePicture(Req r) {
        // Strips a data URL prefix such as "data:image/png;base64," so both that form and bare
        // base64 decode; the MIME decoder also skips line breaks.
        String data = r.s("ImageString").replaceAll("^data:[^,]*,", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return fail("The image could not be read");
        }
        if (bytes.length == 0) return fail("Please select an image");
        // A PNG file starts with a byte followed by the letters PNG; anything else is stored with
        // a .jpg name.
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = FILE_PATH + storeFile(newFileName("profile_" + r.uid(), png ? "a.png" : "a.jpg"), bytes, r.uid());
        r.user.addProperty("Pic", path);
        return ok("Profile picture updated", arr(obj("FileName", path)));
    }

    private static JsonObject removeImage(Req r) {
        String name = r.s("fileName").substring(r.s("fileName").lastIndexOf('/') + 1);
        if (name.isEmpty() || FILES.remove(FILE_PATH + name) == null) return fail("Image not found");
        table("files").remove(find("files", "FileName", name));
        return ok("Image removed");
    }
}
