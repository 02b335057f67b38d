/*
 * Builds a bottom-anchored account panel for the signed-in user. It shows the email or account
 * name, offers email binding or a password change, lists social providers with bind or unbind
 * actions, and offers account deletion and logout. The constructor hands the base dialog a name
 * from XhString.decrypt and then calls refresh, which wires every view from the given login info
 * and from the game and login info cached in XhDataCacheHelper. Provider rows are set up by
 * initBindStatus, which hides providers the game does not enable and hands bound ones to
 * setUnbindOnclick for a confirm-then-request flow. Most actions dismiss this panel before opening
 * the next screen, and each reports an AliReportHelper event.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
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

public class XhUserCenterDialog extends XhBaseDialog {

    /**
     * refresh is called right after super, so every lookup by id name in it runs against the
     * dialog the base constructor set up.
     */
    public XhUserCenterDialog(Activity activity,  XhLoginInfo loginInfo) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        refresh(activity,loginInfo);
    }
    /**
     * The label and the bound-provider list come from the loginInfo argument, but the email click
     * handler re-reads XhDataCacheHelper when clicked, so it sees changes made after refresh ran.
     * Calling refresh again replaces listeners rather than stacking them, because
     * setOnClickListener keeps only one listener per view.
     */
    public void  refresh(Activity activity,XhLoginInfo loginInfo) {
        TextView emailRealTv = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        String email = loginInfo.getEmail();
        String account;
        // A null or empty email falls back to the account name with a different caption. For
        // example, an email of "" shows getAccount() under the non-email caption.
        if (TextUtils.isEmpty(email)){
            account = loginInfo.getAccount();
            translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        }else{
            account = email;
            translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        }
        emailRealTv.setText(account);

        // The window is anchored to the bottom and given an animation style looked up by name
        // through ResourcesUtil; this is skipped when getWindow returns null.
        Window window = getWindow();
        if(window != null){
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(ResourcesUtil.getStyleId(mActivity,XhString.decrypt(new byte[]{}, new byte[]{})));
            // 横屏时按屏幕宽度比例设置宽度
            if(Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation){
                // In landscape the width is 70% of the display width, cast down to int. For
                // example, 2400 px gives 1680 px, and 1081 px gives 756.7, stored as 756. Height
                // wraps content in both orientations.
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = window.getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.7),ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // cachedBindList holds the provider type codes the game enables and decides which rows are
        // shown. The login's own list, read below, decides whether each shown provider counts as
        // bound.
        List<Integer> cachedBindList = XhDataCacheHelper.getInstance().getXhGameInfo().getSnsList();
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            // 绑定或修改邮箱
            String emailCache = XhDataCacheHelper.getInstance().getXhLoginInfo().getEmail();
            if (TextUtils.isEmpty(emailCache)) {
                XHEmailBindDialog emailBindDialog = new XHEmailBindDialog(mActivity);
                // Once the bind dialog closes, the cache is read again; the label and caption
                // change only if an email is now present, so cancelling the bind leaves them as
                // they were.
                emailBindDialog.setOnDismissListener(dialog -> {
                    String boundEmail = XhDataCacheHelper.getInstance().getXhLoginInfo().getEmail();
                    if (!TextUtils.isEmpty(boundEmail)) {
                        emailRealTv.setText(boundEmail);
                        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                    }
                });
                emailBindDialog.show();
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_EMAIL);
                // This panel is dismissed after the bind dialog is shown; the dismiss listener
                // above still writes to this panel's emailRealTv.
                dismiss();
            }else{
                // The password dialog opens on top of this panel, which stays open in this branch.
                XhChangePasswordDialog changePasswordDialog = new XhChangePasswordDialog(activity, emailCache,false);
                changePasswordDialog.show();
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_MOD);
            }
        });

        //谷歌开关的绑定状态
        List<Integer> cachedLoginBindList = loginInfo.getSnsList();
        // Each provider gets a row id, a label id, its SnsType, both code lists and a bind
        // handler. The handler dismisses the panel, starts that provider helper's bind with the
        // activity, and reports UI_BIND_OTHER with a one-entry map holding the provider's
        // getDesc() value.
        initBindStatus(
                XhString.decrypt(new byte[]{}, new byte[]{}),
                XhString.decrypt(new byte[]{}, new byte[]{}),
                XhConstants.SnsType.GOOGLE,
                cachedBindList,
                cachedLoginBindList,
                (v) -> {
                    dismiss();
                    XhGoogleHelper.getInstance().bind(activity);
                    AliReportHelper.getInstance()
                            .eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, new HashMap<String, String>(){{put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.GOOGLE.getDesc());}});
                });
        //Facebook开关的绑定状态
        initBindStatus(
                    XhString.decrypt(new byte[]{}, new byte[]{}),
                    XhString.decrypt(new byte[]{}, new byte[]{}),
                    XhConstants.SnsType.FACE_BOOK,
                    cachedBindList,
                    cachedLoginBindList,
                    (v) -> {
                        dismiss();
                        XhFacebookHelper.getInstance().bind(activity);
                        AliReportHelper.getInstance()
                                .eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, new HashMap<String, String>(){{put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.FACE_BOOK.getDesc());}});
            });
        //Twitter开关的绑定状态
        initBindStatus(
                    XhString.decrypt(new byte[]{}, new byte[]{}),
                    XhString.decrypt(new byte[]{}, new byte[]{}),
                    XhConstants.SnsType.TWITTER,
                    cachedBindList,
                    cachedLoginBindList,
                    (v) -> {
                        dismiss();
                        XhTwitterHelper.getInstance().bind(activity);
                        AliReportHelper.getInstance()
                                .eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, new HashMap<String, String>(){{put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.TWITTER.getDesc());}});
            });
        //Line开关的绑定状态
        initBindStatus(
                    XhString.decrypt(new byte[]{}, new byte[]{}),
                    XhString.decrypt(new byte[]{}, new byte[]{}),
                    XhConstants.SnsType.LINE,
                    cachedBindList,
                    cachedLoginBindList,
                    (v) -> {
                        dismiss();
                        XhLineHelper.getInstance().bind(activity);
                        AliReportHelper.getInstance()
                                .eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, new HashMap<String, String>(){{put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.LINE.getDesc());}});
            });
        //naver开关的绑定状态
        initBindStatus(
                XhString.decrypt(new byte[]{}, new byte[]{}),
                XhString.decrypt(new byte[]{}, new byte[]{}),
                XhConstants.SnsType.NAVER,
                cachedBindList,
                cachedLoginBindList,
                (v) -> {
                    dismiss();
                    XhNaverHelper.getInstance().bind(activity);
                    AliReportHelper.getInstance()
                            .eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, new HashMap<String, String>(){{put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.NAVER.getDesc());}});
            });
        //whats开关的绑定状态
        initBindStatus(
                XhString.decrypt(new byte[]{}, new byte[]{}),
                XhString.decrypt(new byte[]{}, new byte[]{}),
                XhConstants.SnsType.WHATS,
                cachedBindList,
                cachedLoginBindList,
                (v) -> {
                    dismiss();
                    XhWhatsHelper.getInstance().bind(activity);
                    AliReportHelper.getInstance()
                            .eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, new HashMap<String, String>(){{put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.WHATS.getDesc());}});
                });
        // The delete row calls XhLogger.invoke(), closes this panel, and then opens the
        // delete-account dialog on the activity.
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}))
                .setOnClickListener(v -> {
                    XhLogger.invoke();
                    dismiss();
                    XhDeleteAccountDialog deleteAccountDialog = new XhDeleteAccountDialog(activity);
                    deleteAccountDialog.show();
                    AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_ACCOUNT_CANCEL);
                });

        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{})
                , XhString.decrypt(new byte[]{}, new byte[]{}));
        // translateTextFromIdName returns the view it set, so the logout click listener is chained
        // directly onto that view.
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{})
                , XhString.decrypt(new byte[]{}, new byte[]{}))
                .setOnClickListener(v -> {
                    XhLogger.invoke();
                    dismiss();
                    // Logout is not carried out here; the handler only publishes event 13 through
                    // SDKEventPublisher for its subscribers, and nothing in this handler clears
                    // login state.
                    SDKEventPublisher.getInstance().publish(13);
                    AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGOUT);
                });

        // The back key and touches outside the panel both close it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_USER_CENTER);
    }

    /**
     * Row visibility and bound state are checked separately. A type code in cachedBindList gets
     * the bind handler, and one missing from it makes the row GONE. A code in cachedLoginBindList
     * sets the bound caption and replaces that handler with the unbind prompt. Otherwise the label
     * reads a localized prefix, a space and getDesc(). For example, an enabled but unbound
     * provider shows that prefixed label and binds on click. Both lists are used with contains
     * directly, so neither may be null. The returned label is ignored by the callers in refresh.
     */
    private TextView initBindStatus(String groupId, String tvId, XhConstants.SnsType snsType, List<Integer> cachedBindList, List<Integer> cachedLoginBindList, View.OnClickListener clickListener) {
        TextView tv = null;
        XhLoginInfo cachedLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();

        View rootView = findViewByIdName(groupId);
        if (cachedBindList.contains(snsType.getTypeCode())) {
            rootView.setOnClickListener(clickListener);
        }else{
            rootView.setVisibility(View.GONE);
        }
        if (cachedLoginBindList.contains(snsType.getTypeCode())) {
            tv = translateTextFromIdName(tvId,
                    XhString.decrypt(new byte[]{}, new byte[]{}));
            // This must follow the visibility check, because it overwrites the bind listener set
            // there for rows that are already bound.
            setUnbindOnclick(snsType,cachedLoginInfo,rootView);
        } else {
            tv = setTextFromIdName(tvId, LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + " " + snsType.getDesc());
        }
        return tv;
    }

    /**
     * Each click builds a new XhInfoDialog whose message key is picked per SnsType constant.
     */
    private void setUnbindOnclick(XhConstants.SnsType snsType, XhLoginInfo cachedLoginInfo,View rootView) {
        rootView.setOnClickListener(v -> {
            XhInfoDialog infoDialog = new XhInfoDialog(mActivity);
            // Any SnsType not listed in the switch keeps this empty key, and the message is then
            // set to empty text without a LanguageHelper lookup.
            String stringKey = "";
            switch (snsType){
                case GOOGLE:{
                    stringKey = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                }
                case FACE_BOOK:{
                    stringKey = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                }
                case LINE:{
                    stringKey = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                }
                case TWITTER:{
                    stringKey = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                }
                case WHATS:{
                    stringKey = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                }
                case NAVER:{
                    stringKey = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                }

            }
            String content = "";
            if (!TextUtils.isEmpty(stringKey)){
                content = LanguageHelper.getInstance().getString(stringKey);
            }
            infoDialog.getContentTv().setText(content);

            infoDialog.getCancelBtn().setOnClickListener(innerV -> {
                infoDialog.dismiss();
            });

            infoDialog.getSureBtn().setOnClickListener(innerV -> {
                // Confirm sends the type code plus the user id and token from the login info
                // captured when the row was set up. The request is enqueued, and both dialogs
                // close at once without waiting for the reply.
                XhRetrofitHelper.getInstance().service().unBindSns(snsType.getTypeCode(),cachedLoginInfo.getUserId(),cachedLoginInfo.getToken())
                        .enqueue(new XhResponseBaseCallBack<Void>() {
                            @Override
                            protected void processData(Void data) {
                                // processData logs the provider description and shows a toast from
                                // a resource name before it updates the cached list.
                                XhLogger.d(snsType.getDesc() + XhString.decrypt(new byte[]{}, new byte[]{}));
                                ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                                // Boxing the code into an Integer makes List.remove remove by
                                // value rather than by index. For example, a code of 3 removes the
                                // element equal to 3, not the fourth element. Because the list
                                // belongs to the cached login info, a later refresh given that
                                // info shows the provider as unbound.
                                Integer typeCode = snsType.getTypeCode();
                                List<Integer> snsList = cachedLoginInfo.getSnsList();
                                if (snsList != null) {
                                    snsList.remove(typeCode);
                                }

                            }
                        });
                infoDialog.dismiss();
                XhUserCenterDialog.this.dismiss();
            });
            infoDialog.show();
        });
    }

}
