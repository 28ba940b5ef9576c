package com.nd.up91.module.exercise.biz.ndexercise;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.request.RequestException;
import com.nd.up91.module.exercise.utils.GsonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * The module's client of the exercise and exam API: one Retrofit adapter on the host, which sends
 * the user's access token with every call and reads and writes JSON bodies.
 */
public class NdExerciseClient {
    /** The query parameter that carries the access token. */
    public static final String TOKEN_PARAM = "accessToken";

    private static final NdExerciseClient INSTANCE = new NdExerciseClient();

    private String host;
    private String token;
    private NdExerciseProtocol protocol;

    public static NdExerciseClient getInstance() {
        return INSTANCE;
    }

    /**
     * Points the client at a host with a token; the adapter is built again only when either
     * changes.
     */
    public synchronized void initClient(String host, final String token) {
        if (protocol != null && equal(host, this.host) && equal(token, this.token)) {
            return;
        }
        this.host = host;
        this.token = token;
        protocol = new RestAdapter.Builder()
                .setEndpoint(host)
                .setClient(new UrlConnectionClient())
                .setConverter(new JsonConverter())
                .setRequestInterceptor(request -> {
                    if (token != null) {
                        request.addQueryParam(TOKEN_PARAM, token);
                    }
                })
                .build()
                .create(NdExerciseProtocol.class);
    }

    public synchronized NdExerciseProtocol getProtocol() {
        if (protocol == null) {
            throw new IllegalStateException("NdExerciseClient.initClient was not called");
        }
        return protocol;
    }

    /**
     * The payload of an answer; a missing answer or a non-zero code is a failure.
     */
    public static <T> T unwrap(NdExerciseBaseEntry<T> entry) throws RequestException {
        if (entry == null) {
            throw new RequestException(RequestCallback.ErrorTypeEnum.DATA_ERROR);
        }
        if (!entry.isSuccess()) {
            throw new RequestException(new RequestCallback.ServerError(entry.getCode(), entry.getMessage()));
        }
        return entry.getData();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Bodies in and out as UTF-8 JSON, through the module's Gson. */
    private static class JsonConverter implements Converter {
        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try (Reader reader = new InputStreamReader(body.in(), StandardCharsets.UTF_8)) {
                return GsonUtils.getGson().fromJson(reader, type);
            } catch (IOException | RuntimeException e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            return new TypedByteArray("application/json; charset=UTF-8",
                    GsonUtils.convertString(object).getBytes(StandardCharsets.UTF_8));
        }
    }
}
