package com.nd.up91.industry.data.connect;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.request.Params;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.entity.BaseEntity;
import com.nd.up91.industry.biz.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the training server. A command is a path of Protocol.Commands: "#vN#/path" is
 * sent to RAW_API/vN/APP_ID/path, "/vN/path" to RAW_API/vN/path, another path to API_URL/path,
 * and an http URL as it is. The user's access token goes with every request. The server answers
 * {"Code","Message","Data"}: a Code other than 0 is a BizException with the Message.
 */
public enum AppClient {
    INSTANCE;

    private static final Pattern VERSION_MARKER = Pattern.compile("^#(v\\d+)#", Pattern.CASE_INSENSITIVE);
    private static final Pattern VERSION_PATH = Pattern.compile("^/v\\d+/");
    private static final int TIMEOUT_MS = 15000;

    private final Gson gson = new Gson();

    /** The absolute URL of a command; the commands are read at call time, as a config may replace them. */
    public static String getMultiVersionApiUrl(String command) {
        if (command.startsWith("http")) {
            return command;
        }
        Matcher marker = VERSION_MARKER.matcher(command);
        if (marker.find()) {
            return Config.RAW_API + "/" + marker.group(1).toLowerCase() + "/" + Config.APP_ID
                    + command.substring(marker.end());
        }
        if (VERSION_PATH.matcher(command).find()) {
            return Config.RAW_API + command;
        }
        return Config.API_URL + command;
    }

    public <T> T doRequest(ReqWrapper req, Class<T> clazz) throws BizException {
        return parse(doRequest(req).getData(), clazz);
    }

    public <T> T doRequest(ReqWrapper req, TypeToken<T> typeToken) throws BizException {
        return parse(doRequest(req).getData(), typeToken.getType());
    }

    /** The server's envelope of a request whose Code is 0. */
    public BaseEntity doRequest(ReqWrapper req) throws BizException {
        BaseEntity entity = BaseEntity.valueOf(send(req));
        if (!entity.isNoError()) {
            throw new BizException(entity.getCode(), entity.getMessage());
        }
        return entity;
    }

    /** The whole answer parsed as the type, whatever its Code. */
    public Object doRequestCustomEntity(ReqWrapper req, TypeToken typeToken) throws BizException {
        return parse(send(req), typeToken.getType());
    }

    /** One request to MULTI_REQUEST that carries the given requests, in order. */
    public ReqWrapper packagingMultiRequest(List<ReqWrapper> requests) {
        JSONArray packed = new JSONArray();
        try {
            for (ReqWrapper req : requests) {
                packed.put(new JSONObject()
                        .put("Url", getMultiVersionApiUrl(req.getCommand()).substring(Config.RAW_API.length()))
                        .put("Method", req.getMethod().name())
                        .put("Params", req.getParams().toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new ReqWrapper().setCommand(Protocol.Commands.MULTI_REQUEST).setMethod(Method.POST)
                .addParam("Requests", packed.toString());
    }

    /** The answers of a packed request, one for each request it carries; null when it fails. */
    public Object doMultiRequest2(ReqWrapper multi, TypeToken typeToken) {
        try {
            return doRequest(multi, typeToken);
        } catch (BizException e) {
            Ln.e(e);
            return null;
        }
    }

    private <T> T parse(String json, Type type) throws BizException {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            throw new BizException("服务端下行数据格式错误", e);
        }
    }

    private <T> T parse(String json, Class<T> clazz) throws BizException {
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            throw new BizException("服务端下行数据格式错误", e);
        }
    }

    /** Sends the request with the user's access token and returns the answer's body. */
    private String send(ReqWrapper req) throws BizException {
        String url = getMultiVersionApiUrl(req.getCommand());
        Params params = new Params();
        params.putAll(req.getParams());
        String token = AuthProvider.INSTANCE.getUserAccessToken();
        if (token != null && !url.contains(Protocol.Fields.TOKEN + "=")) {
            params.put(Protocol.Fields.TOKEN, token);
        }
        String query = params.toString();
        HttpURLConnection conn = null;
        try {
            if (req.getMethod() == Method.POST) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            } else {
                String sep = url.contains("?") ? "&" : "?";
                conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + sep + query).openConnection();
            }
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (req.getMethod() == Method.POST) {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(query.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new BizException("网络连接失败，请检查网络后重试", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
