// Stand-in for the sign-in server (see TrainingServer): checks the seed users' accounts and
// passwords, issues, renews and revokes tokens, asks for a captcha after failed tries, and
// registers new accounts behind a captcha (and, for a mobile number, an SMS code kept in an outbox).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class SignIn {

    /** Failed tries of an account before a captcha is asked for. */
    static final int FREE_TRIES = 3;
    static final int CAPTCHA_REQUIRED = 20005;
    static final long EXPIRES_IN_SECONDS = 2 * 60 * 60;
    /** The SMS sender's answer to a mobile token that it did not issue. */
    static final int SMS_TOKEN_INVALID = 400170;
    static final String ACCOUNT_TAKEN = "该账号已被注册";

    private final TrainingServer s;
    private final Map<String, Integer> failures = new HashMap<>();
    /** captcha session → code */
    private final Map<String, String> captchas = new HashMap<>();
    /** refresh token → user id */
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** mobile token → the mobile number whose captcha it passed */
    private final Map<String, String> mobileTokens = new HashMap<>();
    /** mobile number → the last SMS code sent to it (the outbox: no SMS leaves the stand-in) */
    private final Map<String, String> smsOutbox = new HashMap<>();
    /** the code of the newest captcha, for a reader or a test that can't see its picture */
    private String lastCaptcha;
    private final SecureRandom random = new SecureRandom();

    private SignIn(TrainingServer s) {
        this.s = s;
    }

    static void register(TrainingServer s) {
        SignIn in = new SignIn(s);
        s.route("/auth/login", in::login);
        s.route("/auth/captcha", call -> in.captcha());
        s.route("/auth/renew", call -> {
            String userId = in.refreshTokens.remove(call.param("refreshToken"));
            if (userId == null) {
                throw new TrainingServer.BizError(401, "登录已过期，请重新登录");
            }
            return in.issue(userId);
        });
        s.route("/auth/logout", call -> {
            s.tokens.remove(call.param("accessToken"));
            return null;
        });
        s.route("/auth/canmodifypwd", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("CanModifyPwd", call.user().get("CanModifyPwd").getAsBoolean());
            return answer;
        });
        registerAccounts(s, in);
    }

    /** The registration commands: a new account joins the users, so that it can sign in. */
    private static void registerAccounts(TrainingServer s, SignIn in) {
        s.route("/v5/[^/]+/user/checkaccountisexist", call -> {
            // Data is an inner envelope: Code 0 when the account is free.
            boolean taken = in.taken(call.param("account"));
            JsonObject answer = new JsonObject();
            answer.addProperty("Code", taken ? 1 : 0);
            answer.addProperty("Message", taken ? ACCOUNT_TAKEN : "");
            return answer;
        });
        s.route("/v5/[^/]+/user/getregauthcode", call -> {
            JsonObject answer = in.withCaptcha(new JsonObject());
            answer.addProperty("HasAuthCode", true);
            return answer;
        });
        s.route("/v5/[^/]+/user/reg", call -> {
            String account = call.param("account");
            JsonObject refused = in.checkCaptcha(call);
            if (refused == null && in.taken(account)) {
                refused = in.refuse(ACCOUNT_TAKEN);
            }
            return refused != null ? refused : in.addUser(account, call.param("accountType"));
        });
        s.route("/v5/[^/]+/user/getmobiletoken", call -> {
            String mobile = call.param("mobile");
            JsonObject refused = in.checkCaptcha(call);
            if (refused != null) {
                return refused;
            }
            String token = UUID.randomUUID().toString();
            in.mobileTokens.put(token, mobile);
            JsonObject answer = result(true, "");
            answer.addProperty("Token", token);
            return answer;
        });
        s.route("/v5/[^/]+/user/sendsmsauthcode", call -> {
            String mobile = call.param("mobile");
            boolean valid = mobile != null && mobile.equals(in.mobileTokens.get(call.param("token")));
            JsonObject answer = result(valid, valid ? "" : "Token 失效");
            answer.addProperty("SmsSendCode", valid ? 0 : SMS_TOKEN_INVALID);
            if (valid) {
                String code = String.valueOf(100000 + in.random.nextInt(900000));
                in.smsOutbox.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
            }
            return answer;
        });
        s.route("/v5/[^/]+/user/mobilereg", call -> {
            String mobile = call.param("mobile");
            String sent = in.smsOutbox.get(mobile);
            if (!mobile.equals(in.mobileTokens.get(call.param("token"))) || sent == null
                    || !sent.equals(call.param("smsAuthCode"))) {
                return result(false, "短信验证码不正确");
            }
            in.smsOutbox.remove(mobile);
            in.mobileTokens.remove(call.param("token"));
            return in.taken(mobile) ? result(false, ACCOUNT_TAKEN) : in.addUser(mobile, "Mobile");
        });
        // What the stand-in "sent" out of band: the last SMS code of a number, the newest captcha.
        s.route("/sms/outbox", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("Mobile", call.param("mobile"));
            answer.addProperty("Code", in.smsOutbox.get(call.param("mobile")));
            return answer;
        });
        s.route("/auth/lastcaptcha", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("Code", in.lastCaptcha);
            return answer;
        });
    }

    /** Whether a user signs in with this account or has it as e-mail or ID card. */
    private boolean taken(String account) {
        for (JsonElement u : s.data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            for (String key : new String[]{"UserName", "Email", "IdCard"}) {
                if (user.has(key) && user.get(key).getAsString().equalsIgnoreCase(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Null when the request's code answers its captcha session; else a refusal with a new captcha. */
    private JsonObject checkCaptcha(TrainingServer.Call call) {
        String expected = captchas.remove(call.param("sessionId"));
        if (expected == null) {
            return refuse("验证码已失效，请重新获取");
        }
        return expected.equalsIgnoreCase(call.param("authCode")) ? null : refuse("验证码不正确");
    }

    private JsonObject refuse(String message) {
        return withCaptcha(result(false, message));
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", success);
        answer.addProperty("Message", message);
        return answer;
    }

    private JsonObject withCaptcha(JsonObject answer) {
        JsonObject captcha = captcha();
        answer.add("Image", captcha.get("VerifyImage"));
        answer.add("SessionId", captcha.get("SessionId"));
        return answer;
    }

    /**
     * A new user whose sign-in name is the account. The app sends the password RSA-encrypted with
     * its public key, which the stand-in can't read: the account's first sign-in sets it.
     */
    private JsonObject addUser(String account, String accountType) {
        JsonArray users = s.data.getAsJsonArray("users");
        long id = 0;
        for (JsonElement u : users) {
            id = Math.max(id, u.getAsJsonObject().get("UserId").getAsLong());
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserId", String.valueOf(id + 1));
        user.addProperty("UserName", account);
        user.addProperty("RealName", account);
        user.addProperty("Email", "Email".equalsIgnoreCase(accountType) ? account : "");
        user.addProperty("UserLogo", "");
        user.addProperty("CanModifyPwd", true);
        user.addProperty("IdCard", "IDCard".equalsIgnoreCase(accountType) ? account : "");
        users.add(user);
        return result(true, "");
    }

    private JsonObject login(TrainingServer.Call call) {
        String account = call.param("account");
        int failed = failures.getOrDefault(account, 0);
        if (failed >= FREE_TRIES) {
            String expected = captchas.remove(call.param("sessionId"));
            if (expected == null || !expected.equalsIgnoreCase(call.param("verifyCode"))) {
                throw new CaptchaError(expected == null ? "请输入验证码" : "无效验证码", captcha());
            }
        }
        JsonObject user = TrainingServer.find(s.data.getAsJsonArray("users"), "UserName", account);
        if (user != null && !user.has("Password")) {
            // A registered account's first sign-in (see addUser).
            user.addProperty("Password", call.param("password"));
        }
        if (user == null || !user.get("Password").getAsString().equals(call.param("password"))) {
            failures.put(account, failed + 1);
            if (failed + 1 >= FREE_TRIES) {
                throw new CaptchaError("账号或密码错误", captcha());
            }
            throw new TrainingServer.BizError(20001, "账号或密码错误");
        }
        failures.remove(account);
        return issue(user.get("UserId").getAsString());
    }

    private JsonObject issue(String userId) {
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        s.tokens.put(accessToken, userId);
        refreshTokens.put(refreshToken, userId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("UserId", Long.parseLong(userId));
        tokens.addProperty("AccessToken", accessToken);
        tokens.addProperty("RefreshToken", refreshToken);
        tokens.addProperty("ExpiresIn", EXPIRES_IN_SECONDS);
        return tokens;
    }

    /** A new captcha: its session id and its picture as Base64 PNG. */
    private JsonObject captcha() {
        String code = String.valueOf(1000 + random.nextInt(9000));
        String session = UUID.randomUUID().toString();
        captchas.put(session, code);
        lastCaptcha = code;
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(code, 12, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("SessionId", session);
        answer.addProperty("VerifyImage", Base64.getEncoder().encodeToString(png.toByteArray()));
        return answer;
    }

    /** A refusal that carries a new captcha in its Data. */
    static final class CaptchaError extends TrainingServer.BizError {
        final JsonObject captcha;

        CaptchaError(String message, JsonObject captcha) {
            super(CAPTCHA_REQUIRED, message);
            this.captcha = captcha;
        }
    }
}
