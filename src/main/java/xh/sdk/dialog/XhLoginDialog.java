/*
 * Runs the account login dialog and every login it starts: email and password, guest, auto-login
 * from a cached account, and six third-party buttons. The constructor looks up the views and wires
 * their click handlers, then hands off to initData. initData may start an auto-login or a guest
 * login without ever showing the dialog. Otherwise it sets up the social buttons, the agreement
 * checkbox and the terms text, then calls show(). Each successful password, guest or auto-login
 * response goes through processLoginData, which stores the result via XhDataCacheHelper and
 * dismisses the dialog.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.sdk.R;
import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.third.XhFacebookHelper;
import xh.sdk.third.XhGoogleHelper;
import xh.sdk.third.XhLineHelper;
import xh.sdk.third.XhNaverHelper;
import xh.sdk.third.XhTwitterHelper;
import xh.sdk.third.XhWhatsHelper;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * showUserTerm and showPrivacyTerm, which the terms links call, are not defined here and come from
 * XhTermBaseDialog.
 */
public class XhLoginDialog extends XhTermBaseDialog {

    /**
     * Views are found by resource id name. translateTextFromIdName also returns the view it works
     * on, so its result can be kept as a typed field.
     */
    public XhLoginDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText etAccount = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText etPassword = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView tvForget = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView tvRegister = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button btLogin = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button btLoginGuest = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        CheckBox checkBox = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));

        // 忘记密码
        tvForget.setOnClickListener(v -> {
            // The login dialog closes before the forgot-password dialog opens, so the two never
            // stack.
            dismiss();
            new XhForgetPasswordDialog(activity).show();
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET);

        });

        // 注册
        tvRegister.setOnClickListener(v -> {
            dismiss();
            new XhRegisterDialog(activity).show();
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_REG);
        });

        // 登录
        btLogin.setOnClickListener(v -> {
            // 验证协议
            if (!checkBox.isChecked()) {
                // When the agreement box is unchecked, only a toast appears and no request is
                // sent.
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // Account and password are sent exactly as typed, with no trimming or empty check
            // here.
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // The request is asynchronous and the dialog stays open until processData runs. This
            // callback adds nothing for failures beyond what XhResponseBaseCallBack does.
            XhRetrofitHelper.getInstance().service().login(account, password)
                    .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                        @Override
                        protected void processData(XhLoginInfo loginInfo) {
                            processLoginData(activity, loginInfo);
                        }
                    });
            // The submit event is reported as soon as the request is queued, whether or not it
            // succeeds.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_SUBMIT);
        });

        // 游客登录
        btLoginGuest.setOnClickListener(v -> {
            // The guest button has the same agreement gate. initData relies on it when it checks
            // the box before clicking this button from code.
            if (!checkBox.isChecked()) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            XhRetrofitHelper.getInstance().service().loginGuest()
                    .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                        @Override
                        protected void processData(XhLoginInfo loginInfo) {
                            processLoginData(activity, loginInfo);
                        }
                    });
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_GUEST);
        });

        // 初始化数据
        initData(activity, etAccount, etPassword, btLoginGuest, checkBox);
    }

    // 初始化数据
    private void initData(Activity activity, EditText accountEt, EditText passwordEt, Button btLoginGuest, CheckBox checkBox) {
        // The checks run in a fixed order. First, if a user is cached and auto-login is on, a
        // token login starts and the method returns. Next, if the auto-guest flag is set, the
        // guest button is clicked and the method returns. Only after that are the social buttons,
        // checkbox and terms set up and the dialog shown. In the two early-return paths, show() is
        // never called.
        String userInfoJson = SpHelper.getInstance().readUserInfo();
        if (!TextUtils.isEmpty(userInfoJson)) {
            XhLoginInfo loginInfo = CommonUtils.sGson.fromJson(userInfoJson, XhLoginInfo.class);
            if (XhDataCacheHelper.getInstance().isAutoLogin()) {
                // 自动登录,使用缓存的 userId 和 token
                String userId = loginInfo.getUserId();
                String token = loginInfo.getToken();
                // The auto-guest flag is cleared before the token request. If that request fails
                // and initData runs again, a guest login is then not fired by itself.
                XhDataCacheHelper.getInstance().getXhGameInfo().setIsAutoGuestLogin(false);
                XhRetrofitHelper.getInstance().service().loginAuto(userId, token)
                        .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                            @Override
                            protected void processData(XhLoginInfo loginInfo) {
                                processLoginData(activity, loginInfo);
                            }

                            @Override
                            protected void onFail(XhResponseBase<XhLoginInfo> xhResponseBase) {
                                // On failure the cached login info is cleared and initData runs
                                // again with the same views. What that second pass does depends on
                                // what the cleared state makes readUserInfo and isAutoLogin
                                // return.
                                super.onFail(xhResponseBase);
                                XhDataCacheHelper.getInstance().setXhLoginInfo(null);
                                initData(activity, accountEt, passwordEt, btLoginGuest, checkBox);
                            }
                        });
                // Returning here skips show(), so the dialog stays hidden during auto-login and
                // processLoginData just dismisses it.
                return;
            } else {
                String email = loginInfo.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    // Without auto-login, the cached email is filled in and focus moves to the
                    // password field, so the user types only the password.
                    accountEt.setText(email);
                    passwordEt.requestFocus();
                }
            }
        }

        if (XhDataCacheHelper.getInstance().getXhGameInfo().isAutoGuestLogin()) {
            // The flag is reset before the click, so the automatic guest login fires once. The box
            // is checked so the guest handler's agreement gate passes. callOnClick runs that
            // handler right away.
            XhDataCacheHelper.getInstance().getXhGameInfo().setIsAutoGuestLogin(false);
            checkBox.setChecked(true);
            btLoginGuest.callOnClick();
            return;
        }
        // 初始化其他登录方式
        initSns(activity);
        // 用户协议选中状态
        checkBox.setChecked(XhDataCacheHelper.getInstance().getXhGameInfo().isSelectTerm());
        // 用户协议
        initTerm();
        // 显示窗口
        show();
    }

    private void processLoginData(Activity activity, XhLoginInfo loginInfo) {
        // The response is passed on with an empty third argument, then the dialog is dismissed.
        // This happens even when the dialog was never shown, as in auto-login.
        XhDataCacheHelper.getInstance().processLoginResponse(activity, loginInfo, "");
        // 关闭弹窗
        dismiss();
    }

    // 初始化其他登录方式
    private void initSns(Activity activity) {
        ImageView ivGoogle = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView ivFacebook = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView ivTwitter = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView ivLine = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView ivNaver = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView ivWhatsApp = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));

        // A null list leaves all six buttons visible. A list hides each button whose type code is
        // missing, so a list holding only the Google code hides the other five, and an empty list
        // hides all six.
        List<Integer> snsList = XhDataCacheHelper.getInstance().getXhGameInfo().getSnsList();
        if (snsList != null) {
            if (!snsList.contains(XhConstants.SnsType.GOOGLE.getTypeCode())) {
                ivGoogle.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.FACE_BOOK.getTypeCode())) {
                ivFacebook.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.TWITTER.getTypeCode())) {
                ivTwitter.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.LINE.getTypeCode())) {
                ivLine.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.NAVER.getTypeCode())) {
                ivNaver.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.WHATS.getTypeCode())) {
                ivWhatsApp.setVisibility(View.GONE);
            }
        }
        // Each social button passes the activity and this dialog to its helper. It then reports
        // one event whose map holds one entry: a fixed key mapped to the SnsType description.
        ivGoogle.setOnClickListener(v -> {
            XhGoogleHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER,new HashMap<String, String>(){{
                put(XhString.decrypt(new byte[]{}, new byte[]{}),XhConstants.SnsType.GOOGLE.getDesc());
            }});
        });

        ivFacebook.setOnClickListener(v -> {
            XhFacebookHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER,new HashMap<String, String>(){{
                put(XhString.decrypt(new byte[]{}, new byte[]{}),XhConstants.SnsType.FACE_BOOK.getDesc());
            }});
        });

        ivTwitter.setOnClickListener(v -> {
            XhTwitterHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER,new HashMap<String, String>(){{
                put(XhString.decrypt(new byte[]{}, new byte[]{}),XhConstants.SnsType.TWITTER.getDesc());
            }});
        });

        ivLine.setOnClickListener(v -> {
            XhLineHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER,new HashMap<String, String>(){{
                put(XhString.decrypt(new byte[]{}, new byte[]{}),XhConstants.SnsType.LINE.getDesc());
            }});
        });

        ivNaver.setOnClickListener(v -> {
            XhNaverHelper.getInstance().login(activity,this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER,new HashMap<String, String>(){{
                put(XhString.decrypt(new byte[]{}, new byte[]{}),XhConstants.SnsType.NAVER.getDesc());
            }});
        });

        ivWhatsApp.setOnClickListener(v -> {
            XhWhatsHelper.getInstance().login(activity,this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER,new HashMap<String, String>(){{
                put(XhString.decrypt(new byte[]{}, new byte[]{}),XhConstants.SnsType.WHATS.getDesc());
            }});
        });
    }


    private void initTerm() {
        TextView tvTerm = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        String termStr = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String userTerm = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String privateTerm = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));

        // A transparent highlight color stops a tapped link from leaving a colored background
        // behind.
        tvTerm.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(termStr);
        // indexOf marks only the first match, and missing text stays plain. For example, "Agree to
        // Terms and Privacy" with userTerm "Terms" gives start 9, so the span covers 9 to 14.
        if (termStr.contains(userTerm)) {
            int start = termStr.indexOf(userTerm);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showUserTerm();
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Overriding without calling super swaps the default underlined link look for
                    // blue fake-bold text.
                    textPaint.setColor(getContext().getResources().getColor(R.color.xh_blue));
                    textPaint.setFakeBoldText(true);
                }
            };
            // With EXCLUSIVE_EXCLUSIVE, text inserted right at either edge of the link does not
            // join the clickable range.
            spanStr.setSpan(clickableSpan, start, start + userTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The privacy link follows the same rules: first match only, and no span when the text is
        // absent.
        if (termStr.contains(privateTerm)) {
            int start = termStr.indexOf(privateTerm);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacyTerm();
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setColor(getContext().getResources().getColor(R.color.xh_blue));
                    textPaint.setFakeBoldText(true);
                }

            };
            spanStr.setSpan(clickableSpan, start, start + privateTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Wraps LinkMovementMethod so a drag across the terms text does not trigger a link. Only a
        // short tap reaches the spans.
        tvTerm.setMovementMethod(new LinkMovementMethod() {
            // Movement threshold in pixels, checked on each axis on its own.
            final int offset = 50;
            int lastX;
            int lastY;

            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch-down position is kept so the matching touch-up can measure how
                        // far the finger moved.
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        final int deltaX = lastX - x;
                        final int deltaY = lastY - y;

                        // Down at (100,40) and up at (130,60) gives deltas of -30 and -20, both
                        // under 50, so it counts as a tap and the span's onClick runs. Up at
                        // (200,40) gives -100, so the event is consumed and no link fires.
                        if (Math.abs(deltaX) < offset && Math.abs(deltaY) < offset) {
                            return super.onTouchEvent(widget, buffer, event);
                        }
                        // 当前为滑动操作
                        return true;
                }
                // Down, move and other actions still reach LinkMovementMethod, which needs them to
                // track the pressed span.
                return super.onTouchEvent(widget, buffer, event);
            }
        });

        // Clicks on the spans only work because the movement method above is set on this view.
        tvTerm.setText(spanStr);
    }

}
