/*
 * Sends a points-ranking operation through AppRequestManager to the TrainingServer that ServerRule
 * starts, with the test itself as the RequestProxy's listener. The success and failure callbacks
 * store their bundles. send clears both and runs the main looper until one is set. The tests then
 * check the rows written to the content provider, or the failure's message, code and error type.
 */
package com.nd.up91.industry.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.view.RequestProxy;
import com.nd.up91.core.view.RequestResultListener;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.operation.GetPointRankInfoListOperation;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBPointRankInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class AppRequestManagerTest implements RequestResultListener {

    @Rule
    public ServerRule server = new ServerRule();

    private Bundle success;
    private Bundle failure;

    @Override
    public void beforeRequestEnd(Request request) {
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        success = resultData;
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        failure = resultData;
    }

    private void send(Request request) throws Exception {
        // Both are cleared first, so a bundle left from an earlier send can't end the wait at
        // once.
        success = failure = null;
        new RequestProxy(AppRequestManager.from(App.getApplication()), this).sendRequest(request);
        ServerRule.waitFor(() -> success != null || failure != null);
    }

    @Test
    public void anOperationsRowsReachTheProviderAndALoaderReadsThem() throws Exception {
        AuthProvider.INSTANCE.login("zhangsan", "123456", null, null, null);
        send(GetPointRankInfoListOperation.createRequest(2, 0));
        assertTrue(success.getBoolean("hasData"));

        // loadInBackground runs the query on this thread; ordering by rank index puts the
        // first-ranked row first, which the next checks read.
        Cursor c = new CursorLoader(App.getApplication(), DBPointRankInfo.CONTENT_URI, DBPointRankInfo.PROJECTION,
                null, null, DBPointRankInfo.Columns.RANK_INDEX.getName()).loadInBackground();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("李四", c.getString(DBPointRankInfo.Columns.USER_NAME.getIndex()));
        assertEquals(30, c.getDouble(DBPointRankInfo.Columns.POINT.getIndex()), 0);
        assertEquals("10001", c.getString(DBPointRankInfo.Columns.CURRENT_USER_ID.getIndex()));
        c.close();
    }

    @Test
    public void aRefusalCarriesTheServersMessageAndAnUnreachableServerIsAConnectionError() throws Exception {
        // Signed out, the server refuses the request, and the failure bundle carries its message
        // and its 401 code.
        AuthProvider.INSTANCE.logout();
        send(GetPointRankInfoListOperation.createRequest(2, 0));
        assertEquals("未登录或登录已过期", failure.getString("message"));
        assertEquals(401, failure.getInt("code"));

        String api = Config.RAW_API;
        // Nothing is expected to listen on loopback port 1, so the request fails to connect; the
        // finally puts the address back for later requests.
        Config.RAW_API = "http://127.0.0.1:1";
        try {
            // Signing in again keeps this failure from being the refusal checked above.
            AuthProvider.INSTANCE.login("zhangsan", "123456", null, null, null);
            send(GetPointRankInfoListOperation.createRequest(2, 0));
        } finally {
            Config.RAW_API = api;
        }
        // The error extra holds the result type's ordinal plus one, as asserted.
        assertEquals(RequestResultType.CONNECTION_ERROR.ordinal() + 1, failure.getInt("com.nd.up91.core.request.extra.error"));
    }
}
