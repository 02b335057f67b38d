/*
 * Builds the email sign-up dialog. The constructor binds the email, password and optional code
 * views, then wires the back, close, get-code and submit handlers. Whether the code field and its
 * send button take part depends on the cached game setting isSendRegCode. That setting is read
 * once while wiring and again on each submit. A successful code request starts a 60-second button
 * countdown held in countDownTimer. A successful registration hands the login response to the data
 * cache and closes the dialog.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * @Description: 新用户注册页面
 */
public class XhRegisterDialog extends XhTermBaseDialog {


    /**
     * Holds the one running send-code countdown so a new request can cancel the previous one. It
     * is null until the first code request succeeds.
     */
    private CountDownTimer countDownTimer;

    /**
     * Reads the cached game info while building, so that info must be loaded before this dialog is
     * created. The view lookups below depend on the super call having set up the named layout.
     */
    public XhRegisterDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        // 1.初化化id
        ImageView ivBack = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView ivClose = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText etEmail = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText etPassword = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText etCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // When register codes are off, the send button is never looked up or wired, and the code
        // row is hidden. etCode is still bound, but submit then never reads it.
        if (XhDataCacheHelper.getInstance().getXhGameInfo().isSendRegCode()) {
            Button btnGetCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
            // 注册邮箱--验证码
            btnGetCode.setOnClickListener(v -> {
                String sEmail = etEmail.getText().toString();
                // An empty email sends no request, but the UI_REG_CODE event below is still
                // reported on every tap.
                if (!TextUtils.isEmpty(sEmail)) {
                    XhRetrofitHelper.getInstance().service().code("", "", sEmail, XhConstants.EmailCodeType.REGISTER.getTypeCode()).enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void voidResponse) {
                            // The countdown starts in processData rather than on tap, so the
                            // button stays enabled while the request is in flight.
                            startCountDownTask(btnGetCode);
                        }
                    });
                }
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_REG_CODE);
            });
        } else {
            findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setVisibility(View.GONE);
        }
        Button btnSubmit = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // 2.设置监听点击事件
        // 2.1返回登录
        ivBack.setOnClickListener(v -> {
            dismiss();
            new XhLoginDialog(activity);
        });
        // 2.2关闭
        ivClose.setOnClickListener(v -> {
            dismiss();
            new XhLoginDialog(activity);
        });
        // 2.3注册提交
        btnSubmit.setOnClickListener(v -> {
            String email = etEmail.getText().toString();
            String pwd = etPassword.getText().toString();
            // code keeps this default unless register codes are enabled; in that case the field's
            // text replaces it.
            String code = XhString.decrypt(new byte[]{}, new byte[]{});
            if (TextUtils.isEmpty(email)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // The flag is read again here rather than captured at construction, so the cached
            // value at submit time decides whether a code is required.
            if (XhDataCacheHelper.getInstance().getXhGameInfo().isSendRegCode()) {
                code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                    return;
                }
            }
            XhRetrofitHelper.getInstance().service().emailReg(email, pwd, code).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                @Override
                protected void processData(XhLoginInfo xhLoginInfo) {
                    toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                    // Order on success: toast, then pass the activity and login info to the data
                    // cache, then dismiss this dialog.
                    XhDataCacheHelper.getInstance().processLoginResponse(activity, xhLoginInfo, "");
                    dismiss();
                }
            });
            // 注册
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_REG_SUBMIT);
        });
    }

    /**
     * 倒计时
     */
    protected void startCountDownTask(TextView view) {
        // Cancelling first keeps a single timer per dialog, so a repeat successful request
        // restarts the 60-second wait instead of running two timers on one button.
        cancelCountDownTask();

        // 60300 ms with 1000 ms ticks. The extra 300 ms makes the first label read 60, because
        // millisUntilFinished / 1000 truncates. For example, ticks near 60300, 59300 and 58300
        // show 60, 59 and 58.
        countDownTimer = new CountDownTimer(60300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer delivers the first tick right after start(), so the button is
                // disabled almost at once and stays disabled on every tick.
                view.setEnabled(false);
                view.setText(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the enabled state, the localized idle label and the idle background.
                // This also runs when cancelCountDownTask stops a timer early.
                view.setEnabled(true);
                String textStr = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
                view.setText(textStr);
                Drawable drawable = ResourcesUtil.getDrawableByName(view.getContext(), XhString.decrypt(new byte[]{}, new byte[]{}));
                view.setBackground(drawable);
            }
        }.start();
        // Runs right after start(), so the countdown background replaces the idle one until
        // onFinish puts the idle one back.
        view.setBackground(ResourcesUtil.getDrawableByName(view.getContext(), XhString.decrypt(new byte[]{}, new byte[]{})));
    }


    /**
     * Calls onFinish by hand because CountDownTimer.cancel() does not run it, and the button must
     * return to its idle state. The field keeps its reference, so each later call repeats the
     * cancel and reset.
     */
    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * Builds the terms sentence with clickable spans that open the base class's user-terms and
     * privacy-terms dialogs.
     */
    @Deprecated
    private void initTerm() {
        TextView tvTerm = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        String content = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String termStr = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String privacyStr = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        SpannableStringBuilder style  = new SpannableStringBuilder(content);
        // 设置超链接 - 用户协议
        if (content.contains(termStr)) {
            int fromIndex = content.indexOf(termStr);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showUserTerm();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Sets the link color and fake bold without calling super, so the underline a
                    // default ClickableSpan draws is left out.
                    ds.setColor(ds.linkColor);
                    ds.setFakeBoldText(true);
                }
            }, fromIndex, fromIndex + termStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置超链接 - 隐私政策
        if (content.contains(privacyStr)) {
            int fromIndex = content.indexOf(privacyStr);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacyTerm();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setFakeBoldText(true);
                }
            }, fromIndex, fromIndex + privacyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置点击事件监听
        tvTerm.setMovementMethod(new LinkMovementMethod() {
            // The fields persist across events: lastX/lastY hold the ACTION_DOWN point, and
            // currentX/currentY hold the latest event.
            int lastX, lastY, currentX, currentY;
            final int offset = 50; // 移动的偏移量，如果超过50就认为是移动了不是点击
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                // 判断用户的行为是不是：按下、松开
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                switch (action) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        lastX = currentX;
                        lastY = currentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release 50 px or more from the press on either axis is consumed as a
                        // drag, so no span click fires. For example, down at (10,10) and up at
                        // (70,12) gives dx 60 and is dropped. Up at (40,30) instead passes
                        // through.
                        if (Math.abs(lastX - currentX) >= offset || Math.abs(lastY - currentY) >= offset) {
                            // 移动超过偏移量，不当作点击
                            return true;
                        }
                        break;
                }
                // Short taps and all other actions go to LinkMovementMethod, which dispatches span
                // clicks.
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        // 设置文本
        tvTerm.setText(style);
    }


}
