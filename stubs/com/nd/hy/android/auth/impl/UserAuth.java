// Stand-in for the maker's sign-in library: signs a user in, renews and revokes the tokens
// through the sign-in commands of the server stand-in, whose address is AUTH_API in the app's
// API config asset.
package com.nd.hy.android.auth.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.auth.utils.AuthRequestException;
import com.nd.hy.android.auth.wrapper.AuthEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UserAuth implements IAuth {

    static final String API_CONFIG = "config/api_config.json";

    public AuthEntity auth(Context ctx, String user, String pwd, int clientId, String appClient,
                           String verifyCode, String sessionId, String solution) {
        HyAuthProvider store = new HyAuthProvider(ctx);
        JsonObject answer = post(ctx, "/login", "account", user, "password", pwd, "clientId",
                String.valueOf(clientId), "appClient", appClient, "verifyCode", verifyCode,
                "sessionId", sessionId);
        JsonObject data = answer.has("Data") && answer.get("Data").isJsonObject()
                ? answer.getAsJsonObject("Data") : new JsonObject();
        if (answer.get("Code").getAsInt() != 0) {
            // A refusal may ask for a captcha: keep its session and image for the next try.
            if (data.has("VerifyImage")) {
                store.setSessionId(data.get("SessionId").getAsString());
                store.setPicVerifyImage(data.get("VerifyImage").getAsString());
            }
            throw new AuthRequestException(answer.get("Code").getAsInt(), answer.get("Message").getAsString());
        }
        store.setSessionId(null);
        store.setPicVerifyImage(null);
        return keep(ctx, data);
    }

    /** Asks the server for a new captcha; keeps its session and returns its picture (Base64). */
    public String refreshVerifyImage(Context ctx) {
        JsonObject captcha = dataOf(post(ctx, "/captcha"));
        HyAuthProvider store = new HyAuthProvider(ctx);
        store.setSessionId(captcha.get("SessionId").getAsString());
        store.setPicVerifyImage(captcha.get("VerifyImage").getAsString());
        return captcha.get("VerifyImage").getAsString();
    }

    public String thirdAuth(Context ctx, String thirdSessionId, String solution, String appClient, int clientId) {
        return keep(ctx, dataOf(post(ctx, "/third", "sessionId", thirdSessionId, "clientId",
                String.valueOf(clientId), "appClient", appClient))).getAccessToken();
    }

    public String renewal(Context ctx, int clientId, String appClient) {
        String refreshToken = new HyAuthProvider(ctx).getUserRefreshAccessToken();
        return keep(ctx, dataOf(post(ctx, "/renew", "refreshToken", refreshToken))).getAccessToken();
    }

    public boolean isCanModifyPwd(String accessToken) {
        return dataOf(post(HyAuthProvider.getAppContext(), "/canmodifypwd", "accessToken", accessToken))
                .get("CanModifyPwd").getAsBoolean();
    }

    @Override
    public void logout(Context ctx) {
        SharedPreferences prefs = HyAuthProvider.prefs(ctx);
        String token = prefs.getString(HyAuthProvider.ACCESS_TOKEN, null);
        prefs.edit().remove(HyAuthProvider.USER_ID).remove(HyAuthProvider.ACCESS_TOKEN)
                .remove(HyAuthProvider.REFRESH_TOKEN).remove(HyAuthProvider.EXPIRES_AT).commit();
        if (token != null) {
            try {
                post(ctx, "/logout", "accessToken", token);
            } catch (RuntimeException e) {
                // Signed out on the device even when the server can't be reached.
            }
        }
    }

    private static AuthEntity keep(Context ctx, JsonObject data) {
        AuthEntity entity = new AuthEntity(data.get("UserId").getAsLong(),
                data.get("AccessToken").getAsString(), data.get("RefreshToken").getAsString());
        HyAuthProvider.prefs(ctx).edit()
                .putLong(HyAuthProvider.USER_ID, entity.getUserId())
                .putString(HyAuthProvider.ACCESS_TOKEN, entity.getAccessToken())
                .putString(HyAuthProvider.REFRESH_TOKEN, entity.getRefreshToken())
                .putLong(HyAuthProvider.EXPIRES_AT, System.currentTimeMillis() + data.get("ExpiresIn").getAsLong() * 1000)
                .commit();
        return entity;
    }

    private static JsonObject dataOf(JsonObject answer) {
        if (answer.get("Code").getAsInt() != 0) {
            throw new AuthRequestException(answer.get("Code").getAsInt(), answer.get("Message").getAsString());
        }
        return answer.getAsJsonObject("Data");
    }

    /** Posts a form to the sign-in server and returns its {"Code","Message","Data"} answer. */
    static JsonObject post(Context ctx, String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] == null) {
                    continue;
                }
                form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(authApi(ctx) + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                return JsonParser.parseString(read(in)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AuthRequestException(-1, "网络连接失败");
        }
    }

    private static String authApi(Context ctx) throws IOException {
        try (InputStream in = ctx.getAssets().open(API_CONFIG)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("AUTH_API").getAsString();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
