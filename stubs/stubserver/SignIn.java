// Stand-in for the sign-in server (see TrainingServer): checks the seed users' accounts and
// passwords, issues, renews and revokes tokens, and asks for a captcha after failed tries.
package stubserver;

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

    private final TrainingServer s;
    private final Map<String, Integer> failures = new HashMap<>();
    /** captcha session → code */
    private final Map<String, String> captchas = new HashMap<>();
    /** refresh token → user id */
    private final Map<String, String> refreshTokens = new HashMap<>();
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
