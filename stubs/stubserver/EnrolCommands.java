// Stand-in for the training server (see TrainingServer): the enrolment and course-choice commands
// (areas, departments, enrolment form, last enrolment and its save, training types, course choice
// and its save), computed from the seed data and the request's parameters; the saves change the
// data in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.Set;

final class EnrolCommands {

    /** The enrolment's state that the save answers with: waits for the audit, waits for payment, learning. */
    static final String ENROLL_WAIT_AUDIT = "1";
    static final String ENROLL_WAIT_PAY = "2";
    static final String ENROLL_LEARNING = "3";

    /** The audit state of an enrolment (UserEnroll.Status): waiting, turned back, passed. */
    static final int AUDIT_WAITING = 0;
    static final int AUDIT_PASSED = 2;

    /** The key of the enrolment form that holds each field type (InputType) of the form. */
    private static final String[] FIELD_KEYS = {null, "Mobile", "Tel", "Qq", "Province", "City", "District",
            "Addr", "ZipCode", "CensusRegister", "Nation", "PoliticalStatus", "BirthDate", "Gender",
            "MaritalStatus", "Education", "DepartmentName", "ProfessionalTitle", "Major", "GraduateSchool",
            "GraduateTime", "RealName"};

    private EnrolCommands() {
    }

    static void register(TrainingServer s) {
        JsonObject areas = s.data.getAsJsonObject("areas");
        // GET_AREA_INFO_VERSION
        s.route("/v5/[^/]+/area/GetAreaInfoVersion", call -> {
            JsonObject version = new JsonObject();
            version.add("Version", areas.get("Version"));
            return version;
        });
        // GET_AREA_INFO: the provinces, cities and districts with the version of the data
        s.route("/v5/[^/]+/area/getareainfoarray", call -> areas);
        // GET_DEPARTMENT_TYPE_TREE
        s.route("/v5/[^/]+/target/getdepartmenttypetree", call -> s.data.getAsJsonArray("departments"));
        // GET_REG_FIELDS: the form of the training, or the default form
        s.route("/v5/[^/]+/([^/]+)/target/getRegField", call -> {
            JsonObject fields = new JsonObject();
            fields.add("Fields", form(s, call.path.group(1)).get("Fields"));
            return fields;
        });
        // USER_ENROLL_INFO_GET: the user's last enrolment in the training, or null
        s.route("/v5/[^/]+/([^/]+)/target/getuserlastenrollinfo", call -> {
            JsonObject enrolment = enrolment(s, call.user(), call.path.group(1));
            if (enrolment == null) {
                return null;
            }
            JsonObject userEnroll = new JsonObject();
            userEnroll.add("Status", enrolment.get("Status"));
            userEnroll.add("AuditOption", enrolment.get("AuditOption"));
            JsonObject answer = new JsonObject();
            answer.add("UserEnroll", userEnroll);
            answer.add("Enrollmodel", enrolment.get("Enrollmodel"));
            return answer;
        });
        // USER_ENROLL_INFO_SAVE: checks the required fields of the form, keeps the enrolment and
        // answers its state
        s.route("/v5/[^/]+/([^/]+)/target/saveuserenrollinfo", call -> {
            JsonObject user = call.user();
            String targetId = call.path.group(1);
            JsonObject form = form(s, targetId);
            String json = call.param("enrollmodel");
            JsonObject model = json == null || json.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(json).getAsJsonObject();
            for (JsonElement f : form.getAsJsonArray("Fields")) {
                JsonObject field = f.getAsJsonObject();
                int type = field.get("FieldType").getAsInt();
                String key = type > 0 && type < FIELD_KEYS.length ? FIELD_KEYS[type] : null;
                if (field.get("IsRequire").getAsBoolean() && key != null
                        && (!model.has(key) || model.get(key).isJsonNull() || model.get(key).getAsString().trim().isEmpty())) {
                    throw new TrainingServer.BizError(400, "请填写" + field.get("FieldName").getAsString());
                }
            }
            String status;
            int audit;
            if (form.get("NeedAudit").getAsBoolean()) {
                status = ENROLL_WAIT_AUDIT;
                audit = AUDIT_WAITING;
            } else {
                status = form.get("Price").getAsDouble() > 0 ? ENROLL_WAIT_PAY : ENROLL_LEARNING;
                audit = AUDIT_PASSED;
            }
            JsonArray enrolments = s.data.getAsJsonArray("enrolments");
            JsonObject enrolment = enrolment(s, user, targetId);
            if (enrolment == null) {
                enrolment = new JsonObject();
                enrolment.addProperty("UserId", user.get("UserId").getAsString());
                enrolment.addProperty("TargetId", targetId);
                enrolments.add(enrolment);
            }
            enrolment.addProperty("Status", audit);
            enrolment.addProperty("AuditOption", "");
            enrolment.addProperty("EnrollStatus", status);
            enrolment.addProperty("EnrollTime", OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString());
            enrolment.add("Enrollmodel", model);
            return new JsonPrimitive(status);
        });
        // GET_TRAIN_TYPE_LIST: "all kinds" (id 0, counting every training) and the kinds by their order
        s.route("/v5/[^/]+/target/gettraintypelist", call -> {
            JsonArray types = s.data.getAsJsonArray("trainTypes");
            int total = 0;
            for (JsonElement t : types) {
                total += t.getAsJsonObject().get("Count").getAsInt();
            }
            JsonObject all = new JsonObject();
            all.addProperty("Id", 0);
            all.addProperty("Title", "全部");
            all.addProperty("SortNumber", 0);
            all.addProperty("Count", total);
            JsonArray answer = new JsonArray();
            answer.add(all);
            answer.addAll(types);
            return answer;
        });
        // TRAIN_TO_COURSE_APPLY_CHOICE_LIST: the courses of the training's choice, checked where
        // required or chosen by the user, with the hours chosen so far
        s.route("/v5/[^/]+/([^/]+)/target/getcoursechoicelist", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject choice = TrainingServer.find(s.data.getAsJsonArray("courseChoices"), "TargetId", call.path.group(1));
            JsonObject answer = new JsonObject();
            JsonArray items = new JsonArray();
            if (choice == null) {
                answer.addProperty("TotalHour", 0);
                answer.add("Items", items);
                return answer;
            }
            Set<Integer> chosen = chosen(choice, userId);
            int count = 0;
            double hours = 0;
            for (JsonElement c : choice.getAsJsonArray("Courses")) {
                JsonObject item = c.getAsJsonObject().deepCopy();
                boolean checked = item.get("IsRequire").getAsBoolean() || chosen.contains(item.get("CourseId").getAsInt());
                item.addProperty("HasChecked", checked);
                if (checked) {
                    count++;
                    hours += item.get("CourseHour").getAsDouble();
                }
                items.add(item);
            }
            double total = choice.get("TotalHour").getAsDouble();
            answer.add("OptionalType", choice.get("OptionalType"));
            answer.addProperty("TotalHour", total);
            answer.addProperty("AlreadyChoose", count);
            answer.addProperty("AlreadyHour", hours);
            answer.addProperty("RemainHour", Math.max(0, total - hours));
            answer.addProperty("CourseNumber", items.size());
            answer.add("CourseChoiceRemark", choice.get("CourseChoiceRemark"));
            answer.add("Items", items);
            return answer;
        });
        // TRAIN_TO_COURSE_APPLY_SAVE_LIST: the chosen courses (courseIds, a JSON array) replace the
        // user's choice, when they are the training's and reach its hours
        s.route("/v5/[^/]+/([^/]+)/target/savecoursechoice", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject choice = TrainingServer.find(s.data.getAsJsonArray("courseChoices"), "TargetId", call.path.group(1));
            if (choice == null) {
                throw new TrainingServer.BizError(400, "该培训无需选课");
            }
            Set<Integer> ids = new HashSet<>();
            String json = call.param("courseIds");
            if (json != null && !json.isEmpty()) {
                for (JsonElement id : JsonParser.parseString(json).getAsJsonArray()) {
                    ids.add(id.getAsInt());
                }
            }
            JsonArray kept = new JsonArray();
            double hours = 0;
            int count = 0;
            for (JsonElement c : choice.getAsJsonArray("Courses")) {
                JsonObject course = c.getAsJsonObject();
                int id = course.get("CourseId").getAsInt();
                boolean required = course.get("IsRequire").getAsBoolean();
                if (required || ids.remove(id)) {
                    count++;
                    hours += course.get("CourseHour").getAsDouble();
                    if (!required) {
                        kept.add(id);
                    }
                }
            }
            if (!ids.isEmpty()) {
                throw new TrainingServer.BizError(400, "所选课程不在本培训中");
            }
            double total = choice.get("TotalHour").getAsDouble();
            if (total > 0 ? hours < total : count == 0) {
                throw new TrainingServer.BizError(400, total > 0 ? "所选课程学时不足" : "请至少选择一门课程");
            }
            if (!choice.has("Chosen")) {
                choice.add("Chosen", new JsonObject());
            }
            choice.getAsJsonObject("Chosen").add(userId, kept);
            return null;
        });
    }

    /** The enrolment form of the training: its own, or the default one (TargetId ""). */
    private static JsonObject form(TrainingServer s, String targetId) {
        JsonArray forms = s.data.getAsJsonArray("regFields");
        JsonObject form = TrainingServer.find(forms, "TargetId", targetId);
        return form != null ? form : TrainingServer.find(forms, "TargetId", "");
    }

    private static JsonObject enrolment(TrainingServer s, JsonObject user, String targetId) {
        String userId = user.get("UserId").getAsString();
        for (JsonElement e : s.data.getAsJsonArray("enrolments")) {
            JsonObject enrolment = e.getAsJsonObject();
            if (enrolment.get("UserId").getAsString().equals(userId)
                    && enrolment.get("TargetId").getAsString().equals(targetId)) {
                return enrolment;
            }
        }
        return null;
    }

    /** The optional courses that the user has chosen in this course choice. */
    private static Set<Integer> chosen(JsonObject choice, String userId) {
        Set<Integer> ids = new HashSet<>();
        if (choice.has("Chosen") && choice.getAsJsonObject("Chosen").has(userId)) {
            for (JsonElement id : choice.getAsJsonObject("Chosen").getAsJsonArray(userId)) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }
}
