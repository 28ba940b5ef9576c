/*
 * Reports a login-log entry to the server. createRequest builds a Request that holds only the id.
 * execute sends a GET carrying the Android release, the app version name and a fixed terminal
 * type. The static block maps ADD_USER_LOGIN_LOG to this class in OperationRegistry, and calling
 * createRequest initialises the class, so that mapping exists before the request is dispatched.
 * The reply is parsed through typeToken into ReadMessage, but execute returns null, so callers
 * receive no result bundle.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.Params;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.data.connect.AppClient;

public class AddUserLoginLogOperation extends BaseOperation {

    static {
        // Runs once, when the class is first initialised; until then a Request carrying this id
        // has no class registered for it.
        OperationRegistry.registerOperation(ADD_USER_LOGIN_LOG, AddUserLoginLogOperation.class);
    }

    public static Request createRequest() {
        Request request = new Request(ADD_USER_LOGIN_LOG);
        return request;
    }

    /**
     * Shape of the server reply; Gson fills result from the JSON field named Result.
     */
    class ReadMessage {
        @SerializedName("Result")
        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * The anonymous subclass keeps ReadMessage as the captured generic type, which is what lets
     * AppClient parse the body into that class.
     */
    private final TypeToken typeToken = new TypeToken<ReadMessage>() {
    };

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        // The command template is formatted with the literal "0"; nothing from the incoming
        // Request is used.
        final String command = String.format(Commands.ADD_USER_LOGIN_LOG, "0");
        ReqWrapper req = new ReqWrapper().setCommand(command);

        req.setMethod(Method.GET);
        Params params = new Params();
        // The OS version string the device reports, sent as systemInfo.
        String systemInfo = Build.VERSION.RELEASE;
        String appInfo = AndroidUtil.getVerName(
                App.getApplication());
        String terminalType = "1";
        params.put("terminalType", terminalType);
        params.put("systemInfo", systemInfo);
        params.put("appInfo", appInfo);
        req.setParams(params);
        // The call is made only for its effect on the server; the parsed ReadMessage is not
        // stored.
        AppClient.INSTANCE.doRequest(req, typeToken);
        return null;
    }
}
