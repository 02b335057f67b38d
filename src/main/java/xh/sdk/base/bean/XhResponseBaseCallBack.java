/*
 * Retrofit callback that routes on the code inside an XhResponseBase body. Code 0 hands the data
 * to the subclass's processData, and codes 1000 and 41048 are logged and stop there. Any other
 * code, or a missing body, logs the request URL and goes to onFail. Transport errors reach onFail
 * with null, and the base onFail then shows nothing.
 */
package xh.sdk.base.bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.common.base.XhLogger;

public abstract class XhResponseBaseCallBack<T> implements Callback<XhResponseBase<T>> {

    public static final int ROLE_CREATE_EXISTS = 41048;

    public final static int LOCATE_LIMIT_CODE = 1000;

    public static final int DEFAULT_SUCCESS_CODE = 0;

    @Override
    public void onResponse(Call<XhResponseBase<T>> call, Response<XhResponseBase<T>> response) {
        XhResponseBase<T> responseBase = response.body();
        // A null body, as Retrofit gives for non-2xx responses, skips the switch and takes the
        // failure path below.
        if (call.isExecuted() && responseBase != null) {
            switch (responseBase.getCode()) {
                case DEFAULT_SUCCESS_CODE:
                    processData(responseBase.getData());
                    return;
                // Neither processData nor onFail runs for this code or the next, so subclasses get
                // no callback at all.
                case LOCATE_LIMIT_CODE:
                    XhLogger.invoke();
                    XhLogger.d(XhString.decrypt("", "")+responseBase.getMessage());
                    return;
                case ROLE_CREATE_EXISTS:
                    XhLogger.invoke();
                    XhLogger.d(XhString.decrypt("", "")+responseBase.getMessage());
                    return;
                default:
                    // No return here: unknown codes drop out of the switch into the failure path.
                    XhLogger.e(XhString.decrypt("", "")+responseBase.getCode());
            }
        }

        XhLogger.e(call.request().url() + XhString.decrypt("", ""));
        onFail(responseBase);
    }

    @Override
    public void onFailure(Call<XhResponseBase<T>> call, Throwable t) {
        if (call.isExecuted()) {
            onFail(null);
            XhLogger.e(XhString.decrypt("", "")+ t.getMessage());
            XhLogger.e(call.request().url() + XhString.decrypt("", ""));
        }
    }


    /**
     * Default failure handling shows the server message as a toast only when a body exists;
     * subclasses override this to react.
     */
    protected void onFail(XhResponseBase<T> responseBase) {
        if (responseBase != null) {
            ToastUtil.showRawMsg(responseBase.getMessage());
            XhLogger.e(responseBase.getJsonStr());
        }
    }

    protected abstract void processData(T data);


}
