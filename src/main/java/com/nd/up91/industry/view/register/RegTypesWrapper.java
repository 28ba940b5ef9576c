/*
 * Keeps the registration options fetched from the server in a preferences store: the allowed
 * account types as one comma-joined string, whether registration is open, and a flag marking that
 * a fetch has succeeded. cacheRegTypes runs the fetch in a background task. On success it writes
 * the types, then the open flag, then the cached flag. Whether the fetch succeeds or fails, it
 * reports to the caller's callback.
 */
package com.nd.up91.industry.view.register;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.biz.model.RegisterAccountType;
import com.nd.up91.industry.biz.operation.GetRegisterListOperation;
import com.nd.up91.industry.util.SharedPreferencesTool;

@Deprecated
public enum RegTypesWrapper {

    /**
     * This is the only enum constant, so every caller shares one preferences helper and one set of
     * stored values.
     */
    INSTANCE;

    private static final String KEY_PRE_REG_TYPES_CACHE = "reg_types_cache";
    private static final String KEY_PRE_TYPES = "reg_types";
    private static final String KEY_PRE_CAN_REG = "reg_enable";
    /**
     * The same string names both the preferences store and the key under which the joined types
     * are saved.
     */
    private SharedPreferencesTool preHelper = 
            new SharedPreferencesTool(App.getApplication(), KEY_PRE_TYPES);
    
    /**
     * 设置注册类型
     * @param regTypes
     */
    public void setRegType(String... regTypes){
        if(null == regTypes){
            return;
        }
        
        // Each type is joined with a trailing comma, which is then trimmed: ("A","B") builds
        // "A,B," and stores "A,B". An empty array stores the empty string.
        StringBuffer typs = new StringBuffer();
        for (String regType : regTypes) {
            typs.append(regType).append(",");
        }
        preHelper.putString(KEY_PRE_TYPES, typs.length() > 0 ? typs.substring(0, typs.length() - 1) : "");
    }
    
    /**
     * 设置是否可注册
     * @param canReg
     */
    public void setCanReg(boolean canReg){
        preHelper.putBoolean(KEY_PRE_CAN_REG, canReg);
    }
    
    /**
     * 获取注册类型
     * @return
     */
    public String[] getRegTypes(){
        // Splits the stored string back apart. When nothing was stored, split returns a
        // one-element array holding an empty string, not an empty array.
        return preHelper.getString(KEY_PRE_TYPES, "").split(",");
    }
    
    /**
     * 是否可注册
     * @return
     */
    public boolean isCanReg(){
        return preHelper.getBoolean(KEY_PRE_CAN_REG, false);
    }
    
    /**
     * 是否以缓存过注册类型信息
     * @return
     */
    public boolean isCached() {
        return preHelper.getBoolean(KEY_PRE_REG_TYPES_CACHE, false);
    }
    
    /**
     * 缓存注册类型
     * @param callback
     */
    public void cacheRegTypes(final Callback<String> callback){
        
        new SafeAsyncTask<RegisterAccountType>(){
            
            // Holds the exception message so onFinally can pass it on. It stays null after a
            // successful fetch, so the callback receives null for success.
            private String errMsg = null;

            @Override
            public RegisterAccountType call() throws Exception {
                Request req = GetRegisterListOperation.createRequest();
                /*
                 * 由于进行了同步请求，故此处Request对象的优先级等参数无所谓
                 */
                return (RegisterAccountType) new GetRegisterListOperation().execute(App.getApplication(), req)
                        .getSerializable("register_type");
            }
            
            @Override
            protected void onSuccess(RegisterAccountType registerAccountType) throws Exception {
                INSTANCE.setRegType(registerAccountType.getAccountTypes());
                INSTANCE.setCanReg(registerAccountType.isCanReg());
                // Written after the other two values, so isCached returning true means both the
                // types and the open flag were saved.
                preHelper.putBoolean(KEY_PRE_REG_TYPES_CACHE, true);
            }
            
            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                Ln.e(e);
                errMsg = e.getMessage();
            }
            
            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Called after both success and failure, so the callback receives either null or
                // the error message.
                callback.onComplete(errMsg);
            }
            
        }.execute();
    }
}
