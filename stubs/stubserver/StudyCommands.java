// Stand-in for the training server (see TrainingServer): the commands of the course page, the
// Mine page and course study (training detail, course hour settings, study status, video urls
// and subtitles, reminders, note and question writes), computed from the seed data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class StudyCommands {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int VIDEO = 1;
    private static final int DOCUMENT = 2;

    private StudyCommands() {
    }

    static void register(TrainingServer s) {
        // TRAIN_INFO: the user's hours in the training against what its courses and its exams
        // (the training's ExamPassHour) require
        s.route("/v\\d+/[^/]+/([^/]+)/train/get", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject training = Commands.enrolledTraining(s, call.path.group(1), userId);
            String targetId = training.get("TargetId").getAsString();
            double[] train = new double[2];
            double[] user = new double[2];
            for (JsonObject course : EnrolCommands.studiedCourses(s, targetId, userId)) {
                int type = course.get("CourseType").getAsInt() == 0 ? 0 : 1;
                train[type] += course.get("CourseHour").getAsDouble();
                user[type] += Commands.userHour(s, userId, targetId, course.get("Id").getAsString());
            }
            JsonObject detail = new JsonObject();
            detail.add("Id", training.get("TrainId"));
            detail.add("TargetId", training.get("TargetId"));
            detail.add("Name", training.get("Title"));
            detail.add("Status", training.get("UserTargetStatus"));
            detail.add("EndTime", training.get("TrainEndTime"));
            detail.addProperty("TrainHour", train[0] + train[1]);
            detail.addProperty("TrainRequiredCourseHour", train[0]);
            detail.addProperty("TrainOptionalCourseHour", train[1]);
            double examPassHour = training.has("ExamPassHour") ? training.get("ExamPassHour").getAsDouble() : 0;
            detail.addProperty("TrainExamPassHour", examPassHour);
            detail.addProperty("TrainHasExam", TrainingServer.find(s.data.getAsJsonArray("exams"), "TargetId", targetId) != null);
            detail.addProperty("UserRequiredHour", user[0]);
            detail.addProperty("UserOptionalHour", user[1]);
            detail.addProperty("UserExamHour", 0);
            detail.addProperty("UserHour", user[0] + user[1]);
            detail.addProperty("UserCertificateNumber", "");
            detail.addProperty("UserTrainPassed", user[0] >= train[0] && user[1] >= train[1] && examPassHour == 0 ? 1 : 0);
            detail.addProperty("ExamPassed", false);
            return detail;
        });
        // GET_COURSE_HOUR_SETTING_MESSAGE: how the course's resources count towards its hours
        s.route("/v\\d+/[^/]+/([^/]+)/target/coursehoursetting", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = Commands.courseInTraining(s, targetId, call.param("courseId")).get("Id").getAsString();
            JsonObject setting = TrainingServer.find(s.data.getAsJsonArray("courseHourSettings"), "CourseId", courseId);
            JsonObject answer = setting == null ? new JsonObject() : setting.deepCopy();
            answer.remove("CourseId");
            int videos = 0;
            long videoSeconds = 0;
            long docPages = 0;
            long questions = 0;
            for (JsonObject resource : resourcesOf(s, courseId)) {
                int type = resource.get("Type").getAsInt();
                long length = resource.get("TotalLength").getAsLong();
                if (type == VIDEO) {
                    videos++;
                    videoSeconds += length;
                } else if (type == DOCUMENT) {
                    docPages += length;
                } else {
                    questions += length;
                }
            }
            answer.addProperty("HasVideo", String.valueOf(videos > 0));
            answer.addProperty("HasDoc", String.valueOf(docPages > 0));
            answer.addProperty("HasPractice", String.valueOf(questions > 0));
            answer.addProperty("VideoCount", String.valueOf(videos));
            answer.addProperty("VideoTotal", String.valueOf(videoSeconds));
            answer.addProperty("DocTotal", String.valueOf(docPages));
            answer.addProperty("PracticeTotal", String.valueOf(questions));
            for (String key : new String[]{"VideoToClassHour", "VideoLimit", "PracticeToClassHour", "PracticeLimit", "DocLimit",
                    "DocToClassHour", "AvgDocSeconds", "MaxDocMinutes"}) {
                if (!answer.has(key)) {
                    answer.addProperty(key, "0");
                }
            }
            if (!answer.has("DocNeedMin")) {
                answer.addProperty("DocNeedMin", "false");
            }
            return answer;
        });
        // GET_USER_COURSE_HOUR: the user's hours in a course of the training against the course's
        s.route("/v\\d+/[^/]+/([^/]+)/course/getusercoursehour", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            JsonObject course = Commands.courseInTraining(s, targetId, call.param("courseId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("CourseId", course.get("Id").getAsInt());
            answer.add("CourseHour", course.get("CourseHour"));
            answer.addProperty("UserHour", Commands.userHour(s, userId, targetId, course.get("Id").getAsString()));
            return answer;
        });
        // CATALOG_USER_STATUS: the user's progress in the asked resources of the course
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/catalog/usercataloglist", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = Commands.courseInTraining(s, targetId, call.path.group(2)).get("Id").getAsString();
            String ids = call.param("catalogIds");
            List<String> asked = ids == null || ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
            JsonArray answer = new JsonArray();
            for (JsonObject resource : resourcesOf(s, courseId)) {
                String resourceId = resource.get("Id").getAsString();
                if (!asked.contains(resourceId)) {
                    continue;
                }
                long need = resource.get("TotalLength").getAsLong();
                long learnt = 0;
                for (JsonElement p : s.data.getAsJsonArray("resourceProgress")) {
                    JsonObject progress = p.getAsJsonObject();
                    if (progress.get("UserId").getAsString().equals(userId) && progress.get("TargetId").getAsString().equals(targetId)
                            && progress.get("ResourceId").getAsString().equals(resourceId)) {
                        learnt += progress.get("HasLearn").getAsLong();
                    }
                }
                JsonObject status = new JsonObject();
                status.addProperty("ResourceId", resourceId);
                status.add("Type", resource.get("Type"));
                status.addProperty("Status", learnt == 0 ? 0 : learnt >= need ? 2 : 1);
                status.addProperty("HasLearn", Math.min(learnt, need));
                status.addProperty("NeedLearn", need);
                answer.add(status);
            }
            return answer;
        });
        // GET_VIDEO_URL: the files of a video of the course, in two qualities, on this server
        // (generated bytes, see Commands.registerFiles: its TotalLength seconds at 400 kbit/s)
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/course/getvideourl", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = Commands.courseInTraining(s, targetId, call.path.group(2)).get("Id").getAsString();
            JsonObject video = video(s, courseId, call.param("videoId"));
            JsonObject answer = new JsonObject();
            JsonArray hosts = new JsonArray();
            hosts.add(s.origin() + "/files/" + video.get("TotalLength").getAsLong() * 50 * 1024);
            answer.add("Hosts", hosts);
            answer.add("SerialId", video.get("Id"));
            JsonArray files = new JsonArray();
            int[][] sizes = {{1, 640, 360}, {2, 1280, 720}};
            for (int[] size : sizes) {
                JsonObject file = new JsonObject();
                file.addProperty("Urls", "/video/" + video.get("Id").getAsString() + "_" + size[2] + ".m3u8");
                file.addProperty("Quality", size[0]);
                file.addProperty("VideoWidth", size[1]);
                file.addProperty("VideoHeight", size[2]);
                file.addProperty("VideoType", "m3u8");
                files.add(file);
            }
            answer.add("Files", files);
            answer.add("Questions", new JsonArray());
            answer.add("Answers", new JsonArray());
            // no linked document (its pages beside the video): id 0, no time spans
            answer.addProperty("LinkDocument", "0");
            answer.add("LinkDocumentTimeSpan", new JsonArray());
            return answer;
        });
        // GET_VIDEO_SUBTITLE: the subtitles of a video of the training
        s.route("/v\\d+/[^/]+/([^/]+)/course/getvideosubtitle", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String videoId = call.param("videoId");
            JsonObject video = null;
            for (JsonObject course : Commands.coursesOf(s, targetId)) {
                for (JsonObject resource : resourcesOf(s, course.get("Id").getAsString())) {
                    if (resource.get("Id").getAsString().equals(videoId) && resource.get("Type").getAsInt() == VIDEO) {
                        video = resource;
                    }
                }
            }
            if (video == null) {
                throw new TrainingServer.BizError(404, "视频不存在");
            }
            JsonArray subTitles = new JsonArray();
            JsonObject entry = TrainingServer.find(s.data.getAsJsonArray("videoSubtitles"), "VideoId", videoId);
            if (entry != null) {
                for (JsonElement t : entry.getAsJsonArray("SubTitles")) {
                    JsonObject subTitle = new JsonObject();
                    subTitle.addProperty("Url", s.origin() + "/files/2048/subtitle/" + t.getAsJsonObject().get("File").getAsString());
                    subTitle.add("Title", t.getAsJsonObject().get("Title"));
                    subTitle.add("IsDefault", t.getAsJsonObject().get("IsDefault"));
                    subTitles.add(subTitle);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("SubTitles", subTitles);
            return answer;
        });
        // GET_TRAIN_REMIND_MESSAGE, GET_UNREAD_REMIND_MESSAGE: a page of the user's messages (the
        // unread ones), newest first
        s.route("/v3/[^/]+/message/(list|unread)", call -> {
            String userId = call.user().get("UserId").getAsString();
            boolean unreadOnly = call.path.group(1).equals("unread");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement m : s.data.getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("UserId").getAsString().equals(userId) && (!unreadOnly || message.get("Status").getAsInt() == 0)) {
                    found.add(messageOf(message));
                }
            }
            found.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
            return Commands.page(found, call);
        });
        // READ_TRAIN_REMIND_MESSAGE: marks one of the user's messages read
        s.route("/v3/[^/]+/message/setread", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject message = TrainingServer.find(s.data.getAsJsonArray("messages"), "Id", call.param("id"));
            if (message == null || !message.get("UserId").getAsString().equals(userId)) {
                throw new TrainingServer.BizError(404, "消息不存在");
            }
            message.addProperty("Status", 1);
            return null;
        });
        // NOTE_ADD: a new note of the user on the course
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/note/create", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = Commands.courseInTraining(s, targetId, call.path.group(2)).get("Id").getAsString();
            JsonArray notes = s.data.getAsJsonArray("notes");
            JsonObject note = new JsonObject();
            note.addProperty("NoteId", nextId(notes, "NoteId"));
            note.addProperty("TargetId", targetId);
            note.addProperty("CourseId", courseId);
            note.addProperty("UserId", userId);
            note.addProperty("CatalogName", "");
            note.addProperty("Content", content(call));
            note.addProperty("PubTime", now());
            notes.add(note);
            return note;
        });
        // NOTE_EDIT: the new text of one of the user's notes
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/note/edit", call -> {
            JsonObject note = ownNote(s, call);
            note.addProperty("Content", content(call));
            return note;
        });
        // NOTE_REMOVE: deletes one of the user's notes
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/note/delete", call -> {
            s.data.getAsJsonArray("notes").remove(ownNote(s, call));
            return null;
        });
        // DISABUSE_SUBMIT: a new question of the user on the course (in one of its chapters)
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/quiz/create", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = Commands.courseInTraining(s, targetId, call.path.group(2)).get("Id").getAsString();
            String catalogId = call.param("catalogId") == null ? "0" : call.param("catalogId");
            JsonObject chapter = chapter(s, courseId, catalogId);
            JsonArray quizzes = s.data.getAsJsonArray("quizzes");
            JsonObject quiz = new JsonObject();
            quiz.addProperty("Id", nextId(quizzes, "Id"));
            quiz.addProperty("TargetId", targetId);
            quiz.addProperty("CourseId", courseId);
            quiz.addProperty("UserId", userId);
            quiz.addProperty("CatalogId", Integer.parseInt(catalogId));
            quiz.addProperty("CatalogTitle", chapter == null ? "" : chapter.get("Title").getAsString());
            quiz.addProperty("Content", content(call));
            quiz.addProperty("ReplyStatus", 0);
            quiz.addProperty("ReplyCount", 0);
            quiz.addProperty("IsCommon", false);
            quiz.addProperty("CreateTime", now());
            quizzes.add(quiz);
            return quiz;
        });
    }

    /** The resources of all the chapters of the course's catalog. */
    static List<JsonObject> resourcesOf(TrainingServer s, String courseId) {
        List<JsonObject> resources = new ArrayList<>();
        JsonObject catalog = TrainingServer.find(s.data.getAsJsonArray("catalogs"), "CourseId", courseId);
        if (catalog != null) {
            collect(catalog.getAsJsonArray("Chapters"), resources, null, null);
        }
        return resources;
    }

    /** The chapter of the course's catalog with this id, or null. */
    static JsonObject chapter(TrainingServer s, String courseId, String chapterId) {
        JsonObject catalog = TrainingServer.find(s.data.getAsJsonArray("catalogs"), "CourseId", courseId);
        List<JsonObject> found = new ArrayList<>();
        if (catalog != null) {
            collect(catalog.getAsJsonArray("Chapters"), null, chapterId, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(JsonArray chapters, List<JsonObject> resources, String chapterId, List<JsonObject> found) {
        if (chapters == null) {
            return;
        }
        for (JsonElement c : chapters) {
            JsonObject chapter = c.getAsJsonObject();
            if (found != null && chapter.get("Id").getAsString().equals(chapterId)) {
                found.add(chapter);
            }
            if (resources != null && chapter.has("Resources")) {
                for (JsonElement r : chapter.getAsJsonArray("Resources")) {
                    resources.add(r.getAsJsonObject());
                }
            }
            collect(chapter.getAsJsonArray("Children"), resources, chapterId, found);
        }
    }

    private static JsonObject video(TrainingServer s, String courseId, String videoId) {
        for (JsonObject resource : resourcesOf(s, courseId)) {
            if (resource.get("Id").getAsString().equals(videoId) && resource.get("Type").getAsInt() == VIDEO) {
                return resource;
            }
        }
        throw new TrainingServer.BizError(404, "视频不存在");
    }

    /** A message as the app reads it: a task's times as "/Date(ms+0800)/". */
    private static JsonObject messageOf(JsonObject message) {
        JsonObject answer = message.deepCopy();
        answer.remove("UserId");
        if (answer.has("Task")) {
            JsonObject task = answer.getAsJsonObject("Task");
            for (String key : new String[]{"BeginTime", "EndTime"}) {
                long ms = OffsetDateTime.parse(task.get(key).getAsString()).toInstant().toEpochMilli();
                task.addProperty(key, "/Date(" + ms + "+0800)/");
            }
        }
        return answer;
    }

    /** The user's note of the path's training and course that the noteId parameter names. */
    private static JsonObject ownNote(TrainingServer s, TrainingServer.Call call) {
        String userId = call.user().get("UserId").getAsString();
        String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
        JsonObject note = TrainingServer.find(s.data.getAsJsonArray("notes"), "NoteId", call.param("noteId"));
        if (note == null || !note.get("UserId").getAsString().equals(userId) || !note.get("TargetId").getAsString().equals(targetId)) {
            throw new TrainingServer.BizError(404, "笔记不存在");
        }
        return note;
    }

    private static String content(TrainingServer.Call call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new TrainingServer.BizError(400, "内容不能为空");
        }
        return content.trim();
    }

    private static int nextId(JsonArray items, String key) {
        int max = 0;
        for (JsonElement item : items) {
            max = Math.max(max, item.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.ofHours(8)).format(TIME);
    }
}
