// Stand-in for the training server (see TrainingServer): the commands of document study (the
// document's file urls, the user's reading time, the reading seconds that the reader reports, which
// add to the user's study hours in the course) and
// the PDF files that /files serves for names ending in .pdf.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DocumentCommands {

    private static final int DOCUMENT = 2;
    /** A document file's name: the resource id and its page count, e.g. 80001_32p.pdf. */
    private static final Pattern PAGES = Pattern.compile("_(\\d+)p\\.pdf$");

    private DocumentCommands() {
    }

    static void register(TrainingServer s) {
        // DOWNLOAD_DOCUMENT: where the document's PDF is, on this server's /files; for a
        // three-screen document (ThreeScreen in the seed) its page, whose package is the host
        // without its last "/" and ".ths"
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/course/getdocumenturls", call -> {
            JsonObject document = document(s, call);
            int size = document.get("Size").getAsInt();
            String id = document.get("Id").getAsString();
            boolean threeScreen = document.has("ThreeScreen") && document.get("ThreeScreen").getAsBoolean();
            JsonObject file = new JsonObject();
            file.addProperty("Type", threeScreen ? "threescreen" : "pdf");
            file.addProperty("Urls", threeScreen ? "index.html" : "/" + size + "/" + id + "_" + document.get("TotalLength").getAsInt() + "p.pdf");
            file.addProperty("FileSize", size);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonArray hosts = new JsonArray();
            hosts.add(s.origin() + "/files" + (threeScreen ? "/" + size + "/" + id + "/" : ""));
            JsonObject answer = new JsonObject();
            answer.add("Files", files);
            answer.add("Count", document.get("TotalLength"));
            answer.add("Hosts", hosts);
            return answer;
        });
        // USER_DOCUMENT_TIME: the seconds the user has read the document
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/course/userdocument", call -> {
            JsonObject document = document(s, call);
            String userId = call.user().get("UserId").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("TrainId", call.path.group(1));
            answer.addProperty("CourseId", call.path.group(2));
            answer.add("DocumentId", document.get("Id"));
            answer.addProperty("UserId", userId);
            answer.addProperty("FinishSeconds", seconds(s, progress(s, call, document, false), call.path.group(2)));
            return answer;
        });
        // STAT_DOCUMENT: adds the seconds (none when the reader only opened the document) to the
        // user's reading time; the pages learnt follow from the course's seconds per page
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/course/documentstat", call -> {
            JsonObject document = document(s, call);
            String courseId = call.path.group(2);
            String given = call.param("seconds");
            int added = given == null || given.isEmpty() ? 0 : Integer.parseInt(given);
            if (added < 0) {
                throw new TrainingServer.BizError(400, "学习时长无效");
            }
            JsonObject progress = progress(s, call, document, true);
            int seconds = seconds(s, progress, courseId) + added;
            progress.addProperty("Seconds", seconds);
            progress.addProperty("HasLearn", pagesLearnt(s, courseId, document.get("TotalLength").getAsInt(), seconds));
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            VideoCommands.addStudyTime(s, userId, targetId, Commands.courseInTraining(s, targetId, courseId), added);
            JsonObject answer = new JsonObject();
            answer.addProperty("Result", true);
            return answer;
        });
    }

    /** The document that the documentId parameter names, in the path's training and course. */
    private static JsonObject document(TrainingServer s, TrainingServer.Call call) {
        String userId = call.user().get("UserId").getAsString();
        String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
        String courseId = Commands.courseInTraining(s, targetId, call.path.group(2)).get("Id").getAsString();
        for (JsonObject resource : StudyCommands.resourcesOf(s, courseId)) {
            if (resource.get("Id").getAsString().equals(call.param("documentId")) && resource.get("Type").getAsInt() == DOCUMENT) {
                return resource;
            }
        }
        throw new TrainingServer.BizError(404, "文档不存在");
    }

    /** The user's progress row of the document (made when create is set), or null. */
    private static JsonObject progress(TrainingServer s, TrainingServer.Call call, JsonObject document, boolean create) {
        String userId = call.user().get("UserId").getAsString();
        String targetId = call.path.group(1);
        String resourceId = document.get("Id").getAsString();
        return create ? Commands.userRow(s, "resourceProgress", userId, targetId, "ResourceId", resourceId, "HasLearn")
                : Commands.row(s, "resourceProgress", userId, targetId, "ResourceId", resourceId);
    }

    /** The row's reading seconds; a seed row that has only pages counts the seconds they need. */
    private static int seconds(TrainingServer s, JsonObject progress, String courseId) {
        if (progress == null) {
            return 0;
        }
        if (progress.has("Seconds")) {
            return progress.get("Seconds").getAsInt();
        }
        return progress.get("HasLearn").getAsInt() * setting(s, courseId, "AvgDocSeconds");
    }

    /**
     * The pages that count as learnt after these seconds: with a minimum reading time (DocNeedMin),
     * one page for each AvgDocSeconds, and all of them after MaxDocMinutes; without one, opening
     * the document is enough.
     */
    private static int pagesLearnt(TrainingServer s, String courseId, int pages, int seconds) {
        JsonObject setting = TrainingServer.find(s.data.getAsJsonArray("courseHourSettings"), "CourseId", courseId);
        int perPage = setting(s, courseId, "AvgDocSeconds");
        if (setting == null || !"true".equals(setting.get("DocNeedMin").getAsString()) || perPage <= 0) {
            return pages;
        }
        int maxMinutes = setting(s, courseId, "MaxDocMinutes");
        if (maxMinutes > 0 && seconds >= maxMinutes * 60) {
            return pages;
        }
        return Math.min(pages, seconds / perPage);
    }

    private static int setting(TrainingServer s, String courseId, String key) {
        JsonObject setting = TrainingServer.find(s.data.getAsJsonArray("courseHourSettings"), "CourseId", courseId);
        return setting == null || !setting.has(key) ? 0 : (int) Double.parseDouble(setting.get(key).getAsString());
    }

    /**
     * A valid PDF of the pages that the name gives (one without them), each showing the name and
     * its number, with an unused filler object that brings it to size bytes where it is smaller.
     */
    static byte[] pdf(String name, int size) {
        Matcher m = PAGES.matcher(name);
        int pages = m.find() ? Math.max(1, Integer.parseInt(m.group(1))) : 1;
        String title = name.replaceAll("[^A-Za-z0-9_.-]", "_");
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // 1 catalog, 2 page tree, 3 font, then a page and its content for each page
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 760 Td (" + title + ") Tj 0 -40 Td (" + (i + 1) + " / " + pages + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        byte[] plain = write(objects, -1);
        if (plain.length >= size) {
            return plain;
        }
        // The filler's own header, digits and xref line take part of the room it fills (a size
        // that falls where the length gains a digit comes out one byte off).
        int filler = size - plain.length;
        byte[] padded = write(objects, filler);
        for (int tries = 0; tries < 4 && padded.length != size; tries++) {
            filler = Math.max(0, filler - (padded.length - size));
            padded = write(objects, filler);
        }
        return padded;
    }

    /** The file of these objects, with a filler stream of that many bytes when it is not -1. */
    private static byte[] write(List<String> objects, int filler) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        put(out, "%PDF-1.4\n");
        int count = objects.size() + (filler >= 0 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            offsets.add(out.size());
            if (i < objects.size()) {
                put(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            } else {
                put(out, (i + 1) + " 0 obj\n<< /Length " + filler + " >>\nstream\n");
                byte[] bytes = new byte[filler];
                for (int b = 0; b < filler; b++) {
                    bytes[b] = (byte) ('a' + b % 26);
                }
                out.write(bytes, 0, filler);
                put(out, "\nendstream\nendobj\n");
            }
        }
        int xref = out.size();
        put(out, "xref\n0 " + (count + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            put(out, String.format("%010d 00000 n \n", offset));
        }
        put(out, "trailer\n<< /Size " + (count + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void put(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
