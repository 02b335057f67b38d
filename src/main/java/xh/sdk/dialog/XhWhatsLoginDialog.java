/*
 * Shows a dialog for logging in, or binding an existing account, with a WhatsApp number and a
 * verification code. The constructor wires the views, and the bind flag picks the title, the
 * request type strings and which server call the login button makes. Sending a code starts a
 * 60-second countdown on the send button, and dismissing the dialog cancels it. The country list
 * and default dial code come in later through setCounter. Until then the country picker asks the
 * WhatsApp helper to reload its data instead of opening.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.third.XhWhatsHelper;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhWhatsLoginDialog extends XhTermBaseDialog {

    private EditText mCountryCodeEt;
    /**
     * Stays null until setCounter parses the area-code JSON, and showCountryDialog checks for that
     * before opening the picker.
     */
    private List<Country> mCountryList;
    private Country mCountry;

    /**
     * Held so cancelCountDownTask can stop the running countdown when the dialog is dismissed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts at 0, so the first send click always gets past the two-second throttle.
     */
    private long mLastDownTime;

    /**
     * With bind true the title comes from a single translated key. Otherwise it is the WHATS
     * display name plus a translated suffix.
     */
    public XhWhatsLoginDialog(Activity activity, boolean bind) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        String title = bind ? LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) :
                XhConstants.SnsType.WHATS.getDesc() + " " + LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), title);
        final EditText whats_no = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        final EditText code = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        final Button send_btn = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        final Button login = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // If cached login info exists, closing just dismisses this dialog. Otherwise the general
        // login dialog is opened first, so the user is not left without a way to log in.
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            if (null != XhDataCacheHelper.getInstance().getXhLoginInfo()) {
                dismiss();
            } else {
                new XhLoginDialog(activity);
                dismiss();
            }
        });

        mCountryCodeEt = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        //手机编码
        mCountryCodeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {//焦点
                showCountryDialog(activity, mCountryCodeEt);
            }
        });
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            showCountryDialog(activity, mCountryCodeEt);
        });

        //发送验证码
        sendSms(send_btn, code, whats_no, bind);

        //登录绑定
        ssoLogin(code, whats_no, login, bind, activity);
    }


    private void sendSms(Button send_btn, EditText code, EditText whats_no, boolean bind) {
        send_btn.setOnClickListener(v -> {
            long t = System.currentTimeMillis();
            // The timestamp is updated before the phone is validated, so even a rejected click
            // starts a new two-second window. Two clicks 1500 ms apart send at most one request.
            if (t - mLastDownTime < 2000) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            mLastDownTime = t;

            String phone = whats_no.getText().toString();
            String countryCode = mCountryCodeEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            String type = XhString.decrypt(new byte[]{}, new byte[]{});
            type = bind ? XhString.decrypt(new byte[]{}, new byte[]{}) : type;
            // The countdown only starts in the success callback, so a failed request leaves the
            // button enabled for another try.
            XhRetrofitHelper.getInstance().service().phoneCode("", countryCode, phone, type, XhConstants.SnsType.WHATS.getTypeCode()).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void response) {
                    startCountDownTask(send_btn);
                    AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_WHATS_CODE);
                }
            });

        });
    }

    /**
     * 登录
     */
    private void ssoLogin(EditText code, EditText whats_no, Button login, boolean bind, Activity activity) {
        login.setOnClickListener(v -> {
            String type = XhString.decrypt(new byte[]{}, new byte[]{});
            if (bind) {
                type = XhString.decrypt(new byte[]{}, new byte[]{});
            }
            final String phone = whats_no.getText().toString();
            final String verificationCode = code.getText().toString();
            final String countryCode = mCountryCodeEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            if (TextUtils.isEmpty(verificationCode)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // The bind path reads the user id and token from the cached login info. It therefore
            // expects the user to be already logged in.
            if (bind) {
                XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                XhUserInfo userInfo = loginInfo.getUserInfo();
                XhRetrofitHelper.getInstance().service().bindSns(type, XhConstants.SnsType.WHATS.getTypeCode(), userInfo.getUserId(), userInfo.getToken(), phone, verificationCode, countryCode).enqueue(new XhResponseBaseCallBack<Void>() {
                    @Override
                    protected void processData(Void data) {
                        //绑定成功
                        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                        ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                        // Adds the WHATS type code to the cached account list, so the cached state
                        // shows the new binding without another fetch.
                        XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.WHATS.getTypeCode());
                        dismiss();
                    }
                });
            } else {
                XhRetrofitHelper.getInstance().service().loginSns(type, XhConstants.SnsType.WHATS.getTypeCode(), phone, verificationCode, countryCode).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                    @Override
                    protected void processData(XhLoginInfo loginInfo) {
                        //登陆成功
                        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                        // Hands the new session to the cache helper together with the activity and
                        // the WHATS display name, then closes the dialog.
                        XhDataCacheHelper.getInstance().processLoginResponse(activity, loginInfo, XhConstants.SnsType.WHATS.getDesc());
                        dismiss();
                    }
                });
            }

        });
    }

    /**
     * Reads a country array and one string from the JSON by key, then fills the dial-code field
     * with the chosen default. Any failure, such as malformed JSON, a missing key or an empty
     * list, is caught and clears the WhatsApp helper's cache.
     */
    public void setCounter(String areaCodeJson) {
        try {
            JsonObject areaCodeData = CommonUtils.sGson.fromJson(areaCodeJson, JsonObject.class);
            JsonArray countryArray = areaCodeData.getAsJsonArray(XhString.decrypt(new byte[]{}, new byte[]{}));
            String ipCodeIso = areaCodeData.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString();

            Type listType = new TypeToken<List<Country>>() {
            }.getType();
            mCountryList = CommonUtils.sGson.fromJson(countryArray, listType);
            mCountry = getDefaultCountry(mCountryList, ipCodeIso);
            mCountryCodeEt.setText(mCountry.getDialCode());

        } catch (Exception e) {
            XhWhatsHelper.getInstance().clearCache(mActivity);
        }
    }

    /**
     * Returns the first country whose dial code equals the given string, otherwise the first
     * element. An empty list throws from get(0), which setCounter's catch handles.
     */
    private Country getDefaultCountry(List<Country> data, String ipIso) {
        for (Country country : data) {
            if (country.getDialCode().equals(ipIso))
                return country;
        }
        return data.get(0);
    }

    private void showCountryDialog(Activity activity, EditText et) {
        XhLogger.invoke();
        // With no country data, the helper's cache is cleared and init is run again. The picker
        // does not open, so the user has to trigger it again once the data is there.
        if (mCountryList == null || mCountryList.isEmpty()) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            XhWhatsHelper.getInstance().clearCache(activity);
            XhWhatsHelper.getInstance().init(activity);
            return;
        }
        XhCountryPickerDialog xhCountryPickerDialog = new XhCountryPickerDialog(activity, mCountryList);
        xhCountryPickerDialog.show();
        // A null country on dismiss means nothing was picked, and the field keeps its old value.
        // Otherwise the dial code is written and the cursor placed after it.
        xhCountryPickerDialog.setOnDismissListener(dialogInterface -> {
            Country country = xhCountryPickerDialog.getCountry();
            if (country != null) {
                mCountry = country;
                et.setText(mCountry.getDialCode());
                et.setSelection(mCountry.getDialCode().length());
            }
        });
    }

    /**
     * 验证倒计时
     */
    protected void startCountDownTask(final TextView tv) {
        // Ticks run every 1000 ms. The first tick reads about 60300 ms, which integer division
        // shows as 60, and each later second shows one less.
        countDownTimer = new CountDownTimer(60300L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick, so it cannot be pressed again until
                // onFinish re-enables it.
                tv.setEnabled(false);
                tv.setText(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv.setEnabled(true);
                String string = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
                tv.setText(string);
            }
        }.start();
    }

    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel() alone never calls onFinish. It is called by hand here so the button is
            // re-enabled and its label restored.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the super dismiss, so a countdown still running is stopped and cannot keep
        // updating the button of a closed dialog.
        cancelCountDownTask();
    }
}
