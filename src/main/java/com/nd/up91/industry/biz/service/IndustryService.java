/*
 * Loads the current user's profile, preferring the network and falling back to a local cache. When
 * online, it takes the user either from the account sync reply or from the user info command,
 * depending on the auto-fill setting, and caches any non-null result under the given id. When
 * offline, it reads the cached copy instead.
 */
package com.nd.up91.industry.biz.service;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.AucSyncEntry;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.AccountInfoWrapper;

public class IndustryService {
    /**
     * Both tokens tell the client which type to parse the reply into: User for the plain call,
     * AucSyncEntry for the sync call.
     */
    private static final TypeToken typeToken = new TypeToken<User>() {
    };
    private static final TypeToken entryToken = new TypeToken<AucSyncEntry>() {
    };

    public static User catchUserInfo(String userId) throws BizException{
        User user = null;
        if(NetStateManager.onNet2()){
            // With auto-fill on, the user comes from the trainee data inside the sync reply, not
            // from a direct profile call.
            if(AccountInfoWrapper.INSTANCE.getAutoFillUserInfo()){
                ReqWrapper reqWrapper = new ReqWrapper().setCommand(Protocol.Commands.AUC_ACCOUNT_SYN_TO_NAE);
                reqWrapper.addParam("projectId", Config.APP_ID);
                AucSyncEntry employe = (AucSyncEntry)AppClient.INSTANCE.doRequest(reqWrapper, entryToken);
                user = employe.getTraineeBase();
            }
            else{
                ReqWrapper request = new ReqWrapper().setCommand(Protocol.Commands.GET_USER_INFO);
                user = (User) AppClient.INSTANCE.doRequest(request, typeToken);
            }
            // Only a non-null user is cached, so a failed fetch leaves the earlier cache entry in
            // place.
            if (user != null) {
                user.saveToCache(userId);
            }

        }else{
            // The false argument is passed through to the cache lookup; the result may be null
            // when nothing was cached for this id.
            user = User.loadFromCache(userId, false);
        }
        return user;
    }
}
