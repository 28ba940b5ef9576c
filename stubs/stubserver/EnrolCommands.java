// Stand-in for the training server (see TrainingServer): the sign-up and course-choice commands
// (trainings open for sign-up, training types, areas, departments, enrolment form, last enrolment
// and its save, the user's training, course choice and its save), computed from the seed data and
// the request's parameters; the saves change the data in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class EnrolCommands {

    /** The enrolment's state that the save answers with: waits for the audit, waits for payment, learning. */
    static final String ENROLL_WAIT_AUDIT = "1";
    static final String ENROLL_WAIT_PAY = "2";
    static final String ENROLL_LEARNING = "3";
    /** Enrolled in a training whose courses the user must still choose. */
    static final String ENROLL_CHOOSE_COURSES = "4";

    /** The user's state in a training (UserTargetStatus): learning, waiting for the audit or the payment, choosing courses. */
    static final int TRAIN_LEARNING = 0;
    static final int TRAIN_WAIT_AUDIT = 2;
    static final int TRAIN_WAIT_PAY = 4;
    static final int TRAIN_CHOOSING = 7;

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
            JsonObject enrolment = enrolment(s, call.user().get("UserId").getAsString(), call.path.group(1));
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
            String userId = call.user().get("UserId").getAsString();
            String targetId = call.path.group(1);
            JsonObject training = TrainingServer.find(s.data.getAsJsonArray("trainings"), "TargetId", targetId);
            if (training == null) {
                throw new TrainingServer.BizError(404, "培训不存在");
            }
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
                status = form.get("Price").getAsDouble() > 0 ? ENROLL_WAIT_PAY
                        : choosing(s, targetId, userId) ? ENROLL_CHOOSE_COURSES : ENROLL_LEARNING;
                audit = AUDIT_PASSED;
            }
            JsonArray enrolments = s.data.getAsJsonArray("enrolments");
            JsonObject enrolment = enrolment(s, userId, targetId);
            if (enrolment == null) {
                enrolment = new JsonObject();
                enrolment.addProperty("UserId", userId);
                enrolment.addProperty("TargetId", targetId);
                enrolments.add(enrolment);
            }
            enrolment.addProperty("Status", audit);
            enrolment.addProperty("AuditOption", "");
            enrolment.addProperty("EnrollStatus", status);
            enrolment.addProperty("EnrollTime", OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString());
            enrolment.add("Enrollmodel", model);
            // The enrolment makes the training the user's, in the state that the enrolment gives.
            if (!training.getAsJsonArray("UserIds").contains(new JsonPrimitive(userId))) {
                training.getAsJsonArray("UserIds").add(userId);
            }
            return new JsonPrimitive(status);
        });
        // GET_TRAIN_TYPE_LIST: "all kinds" (id 0) and the kinds by their order, each with the number
        // of trainings open for sign-up
        s.route("/v5/[^/]+/target/gettraintypelist", call -> {
            JsonObject all = new JsonObject();
            all.addProperty("Id", 0);
            all.addProperty("Title", "全部");
            all.addProperty("SortNumber", 0);
            JsonArray answer = new JsonArray();
            answer.add(all);
            for (JsonElement t : s.data.getAsJsonArray("trainTypes")) {
                answer.add(t.getAsJsonObject().deepCopy());
            }
            for (JsonElement t : answer) {
                JsonObject type = t.getAsJsonObject();
                type.addProperty("Count", openTrainings(s, type.get("Id").getAsInt(), null).size());
            }
            return answer;
        });
        // SIGN_UP_TRAIN_LIST: a page of the trainings open for sign-up (of one kind unless
        // trainTypeId is 0, with the keyWord in the title), each with what the user may do
        s.route("/v5/[^/]+/target/getpagetargetlistforuser", call -> {
            String userId = call.user().get("UserId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject training : openTrainings(s, Integer.parseInt(call.param("trainTypeId")), call.param("keyWord"))) {
                rows.add(trainSign(s, training, userId));
            }
            return Commands.page(rows, call);
        });
        // GET_MY_TRAIN_BY_ID: one of the user's trainings
        s.route("/v5/[^/]+/([^/]+)/target/getmytarget", call -> {
            String userId = call.user().get("UserId").getAsString();
            return Commands.trainingOf(s, Commands.enrolledTraining(s, call.path.group(1), userId), userId);
        });
        // TRAIN_TO_COURSE_APPLY_CHOICE_LIST: the courses of the training's choice, checked where
        // required or chosen by the user, with the hours chosen so far
        s.route("/v5/[^/]+/([^/]+)/target/getcoursechoicelist", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject choice = choice(s, call.path.group(1));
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
            for (JsonObject course : Commands.coursesOf(s, choice.get("TargetId").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("CourseId", course.get("Id").getAsInt());
                item.add("Title", course.get("Name"));
                item.add("Cover", course.get("LogoUrl"));
                item.add("CourseHour", course.get("CourseHour"));
                item.add("UnitId", course.get("UnitId"));
                item.addProperty("IsRequire", required(course));
                boolean checked = required(course) || chosen.contains(item.get("CourseId").getAsInt());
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
            JsonObject choice = choice(s, call.path.group(1));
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
            for (JsonObject course : Commands.coursesOf(s, choice.get("TargetId").getAsString())) {
                int id = course.get("Id").getAsInt();
                boolean required = required(course);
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

    private static JsonObject enrolment(TrainingServer s, String userId, String targetId) {
        for (JsonElement e : s.data.getAsJsonArray("enrolments")) {
            JsonObject enrolment = e.getAsJsonObject();
            if (enrolment.get("UserId").getAsString().equals(userId)
                    && enrolment.get("TargetId").getAsString().equals(targetId)) {
                return enrolment;
            }
        }
        return null;
    }

    /** The trainings whose sign-up has not ended, of the kind (0: all) and with the key word in the title. */
    private static List<JsonObject> openTrainings(TrainingServer s, int typeId, String keyWord) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement t : s.data.getAsJsonArray("trainings")) {
            JsonObject training = t.getAsJsonObject();
            if (OffsetDateTime.parse(training.get("EnrollEndTime").getAsString()).isAfter(OffsetDateTime.now())
                    && (typeId == 0 || training.get("TrainTypeId").getAsInt() == typeId)
                    && (keyWord == null || training.get("Title").getAsString().contains(keyWord))) {
                open.add(training);
            }
        }
        return open;
    }

    /** A training of the sign-up list as the user sees it (TrainSign). */
    private static JsonObject trainSign(TrainingServer s, JsonObject training, String userId) {
        String targetId = training.get("TargetId").getAsString();
        JsonObject form = form(s, targetId);
        boolean haveRequired = false;
        for (JsonElement f : form.getAsJsonArray("Fields")) {
            haveRequired |= f.getAsJsonObject().get("IsRequire").getAsBoolean();
        }
        JsonObject choice = choice(s, targetId);
        double passHour = 0;
        for (JsonObject course : Commands.coursesOf(s, targetId)) {
            passHour += course.get("CourseHour").getAsDouble();
        }
        JsonObject type = TrainingServer.find(s.data.getAsJsonArray("trainTypes"), "Id", training.get("TrainTypeId").getAsString());
        OffsetDateTime now = OffsetDateTime.now();
        JsonObject sign = new JsonObject();
        sign.add("TrainId", training.get("TrainId"));
        sign.add("TrainTitle", training.get("Title"));
        sign.addProperty("TargetId", Integer.parseInt(targetId));
        sign.add("TargetTitle", training.get("Title"));
        sign.add("TrainTypeName", type.get("Title"));
        sign.add("EnrollBeginTime", training.get("EnrollBeginTime"));
        sign.add("EnrollEndTime", training.get("EnrollEndTime"));
        sign.addProperty("PassHour", choice != null ? choice.get("TotalHour").getAsDouble() : passHour);
        sign.add("CanEnrollOnMobile", training.get("CanEnrollOnMobile"));
        sign.add("Price", training.get("Price"));
        sign.add("NeedAudit", form.get("NeedAudit"));
        sign.add("TrainRemark", training.get("TrainRemark"));
        sign.addProperty("IsSignUp", training.getAsJsonArray("UserIds").contains(new JsonPrimitive(userId)));
        sign.addProperty("AllowEnroll", !now.isBefore(OffsetDateTime.parse(training.get("EnrollBeginTime").getAsString())));
        sign.addProperty("HaveRequireRegField", haveRequired);
        return sign;
    }

    /** Sets the user's state in the training and the time of the enrolment, from the user's enrolment. */
    static void forUser(TrainingServer s, JsonObject training, String userId) {
        String targetId = training.get("TargetId").getAsString();
        JsonObject enrolment = enrolment(s, userId, targetId);
        if (enrolment != null) {
            String status = enrolment.get("EnrollStatus").getAsString();
            training.addProperty("UserTargetStatus", ENROLL_WAIT_AUDIT.equals(status) ? TRAIN_WAIT_AUDIT
                    : ENROLL_WAIT_PAY.equals(status) ? TRAIN_WAIT_PAY : TRAIN_LEARNING);
            training.add("EnrollTime", enrolment.get("EnrollTime"));
        }
        if (training.get("UserTargetStatus").getAsInt() == TRAIN_LEARNING && choosing(s, targetId, userId)) {
            training.addProperty("UserTargetStatus", TRAIN_CHOOSING);
        }
    }

    /** The training's courses that the user studies: all, or where it has a course choice, the required and the chosen ones. */
    static List<JsonObject> studiedCourses(TrainingServer s, String targetId, String userId) {
        JsonObject choice = choice(s, targetId);
        List<JsonObject> courses = Commands.coursesOf(s, targetId);
        if (choice != null) {
            Set<Integer> chosen = chosen(choice, userId);
            courses.removeIf(course -> !required(course) && !chosen.contains(course.get("Id").getAsInt()));
        }
        return courses;
    }

    /** The course choice of the training, or null. */
    private static JsonObject choice(TrainingServer s, String targetId) {
        return TrainingServer.find(s.data.getAsJsonArray("courseChoices"), "TargetId", targetId);
    }

    /** Whether the training has a course choice that the user has not made yet. */
    private static boolean choosing(TrainingServer s, String targetId, String userId) {
        JsonObject choice = choice(s, targetId);
        return choice != null && !(choice.has("Chosen") && choice.getAsJsonObject("Chosen").has(userId));
    }

    private static boolean required(JsonObject course) {
        return course.get("CourseType").getAsInt() == 0;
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
