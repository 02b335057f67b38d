/*
 * Drives a demo of the XhCommon SDK from one screen. onCreate builds an SDKEventReceiver whose
 * @Subscribe methods react to numbered SDK events, calls init, and then wires buttons to SDK
 * calls. Events chain the flow: the event-1 handler starts login, the event-4 handler clicks the
 * create button to submit a role, and the event-13 handler logs in again. Activity results are
 * passed on to the SDK, and log lines go through logD.
 */
package xh.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.HashMap;

import xh.sdk.base.tool.ToastUtil;
import xh.sdk.common.XhCommon;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;

public class MainActivity extends Activity {

  /**
   * Holds the receiver built in onCreate; the activity keeps this reference until onDestroy clears
   * it.
   */
  private SDKEventReceiver mSdkEventReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // 注册监听SDK生命周期
    mSdkEventReceiver = new SDKEventReceiver() {

      @Subscribe(event = 1)
      public void onInitSuccess() {
        logD("ON_INIT_SUCCESS");
        // Starts login as soon as this event arrives, so no button press is needed after init.
        XhCommon.getInstance().login(MainActivity.this);
      }

      @Subscribe(event = 4)
      public void onLoginSuccess(XhUserInfo xhUserInfo) {
        // Clicking create_btn from code reuses that button's listener, so the role sent here is
        // the same creation record (dataType 1) that the button builds.
        logD("ON_LOGIN_SUCCESS:" + xhUserInfo);
        // 登录成功之后上传用户角色信息,现在上传的是角色创建信息
        findViewById(R.id.create_btn).callOnClick();
      }

      @Subscribe(event = 13)
      public void onLogoutSuccess() {
        logD("ON_LOGOUT_SUCCESS");
        // Opens login again right after logout, so the user goes straight back into the login
        // flow.
        XhCommon.getInstance().login(MainActivity.this);
      }

      @Subscribe(event = 15)
      public void onExitSuccess() {
        logD("ON_EXIT_SUCCESS");//退出游戏
        // finish closes this activity before System.exit ends the whole process, so nothing after
        // these two calls runs.
        finish();
        System.exit(0);
      }

      @Subscribe(event = 25)
      public void onFacebookShareSuccess() {
        logD("FACEBOOK_SHARE_SUCCESS");
      }

      @Subscribe(event = 26)
      public void onFacebookShareFail() {
        logD("FACEBOOK_SHARE_FAIL");
      }

      @Subscribe(event = 27)
      public void onFacebookShareCancel() {
        logD("FACEBOOK_SHARE_CANCEL");
      }
      @Subscribe(event = 28)
      public void onGoogleScoreSuccess() {
        logD("GOOGLE_SCORE_SUCCESS");
      }

      @Subscribe(event = 29)
      public void onGoogleScoreFail() {
        logD("GOOGLE_SCORE_FAIL");
      }

      @Subscribe(event = 31)
      public void onBindEmailSuccess() {
        logD("ON_BIND_EMAIL_SUCCESS");
      }
      @Subscribe(event = 32)
      public void onBindEmailFail() {
        logD("ON_BIND_EMAIL_FAIL");
      }
    };

    // 初始化XhCommon
    XhCommon.getInstance().init(this);
    findViewById(R.id.login_btn).setOnClickListener(v -> {
      XhCommon.getInstance().login(this);
    });

    EditText editText = findViewById(R.id.event_value);
    findViewById(R.id.event_submit).setOnClickListener(v -> {
      String value = editText.getText().toString();
      // Blank input shows a toast and returns, so reportLogEvent is never called with an empty
      // name; a non-blank name is sent with an empty parameter map.
      if (TextUtils.isEmpty(value)) {
        ToastUtil.showRawMsg("");
        return;
      }
      XhCommon.getInstance().reportLogEvent(this, value, new HashMap<>());
    });
    findViewById(R.id.event_test).setOnClickListener(v -> {
    });
    findViewById(R.id.pay_btn).setOnClickListener(v -> {
      XhPayInfo payInfo = new XhPayInfo();
      payInfo.setTradeNo("");// 唯一订单标示
      payInfo.setGoodsId("xh_test"); // 商品id
      payInfo.setGoodsName("");// 商品名称
      // The amount is passed as a string, and the trade number and goods name stay empty strings.
      payInfo.setAmount("1");
      XhCommon.getInstance().pay(MainActivity.this, payInfo);
    });
    findViewById(R.id.create_btn).setOnClickListener(v -> {
      XhRoleInfo roleInfo = new XhRoleInfo();
      roleInfo.setRoleId("001"); // 用户的角色id
      roleInfo.setRoleName("");
      roleInfo.setRoleLevel(1);
      roleInfo.setServerId("110"); // 当前服务区的区服id
      roleInfo.setServerName(""); // 当前服务区区服名称
      roleInfo.setDataType(1);
      // Dividing milliseconds by 1000 gives whole seconds, and integer division drops the
      // remainder, e.g. 1700000000999 ms becomes "1700000000".
      roleInfo.setRoleCreateTime((System.currentTimeMillis() / 1000) + "");// 单位秒
      XhCommon.getInstance().submitRole(roleInfo);
    });
    findViewById(R.id.upgrade_btn).setOnClickListener(v -> {
      XhRoleInfo upgrade = new XhRoleInfo();
      upgrade.setRoleId("001"); // 用户的角色id
      upgrade.setRoleName("");
      upgrade.setRoleLevel(1);
      upgrade.setServerId("110"); // 当前服务区的区服id
      upgrade.setServerName(""); // 当前服务区区服名称
      // dataType 2 sets this record apart from the creation record. The later setRoleLevel(2)
      // replaces the 1 set above, so level 2 is submitted, and no create time is set.
      upgrade.setDataType(2);
      upgrade.setRoleLevel(2);
      XhCommon.getInstance().submitRole(upgrade);
    });
    findViewById(R.id.logout_btn).setOnClickListener(v -> {
      XhCommon.getInstance().logout(this);
    });
    findViewById(R.id.exit_btn).setOnClickListener(v -> {
      XhCommon.getInstance().exit(this);
    });
    findViewById(R.id.show_bind_btn).setOnClickListener(v -> {
      XhCommon.getInstance().showUserCenterDialog(this);
    });
    EditText share_et = findViewById(R.id.share_et);
    // facebook share
    findViewById(R.id.share_facebook_btn).setOnClickListener(v -> {
      String url = share_et.getText().toString();
      // Empty input falls back to a fixed share URL; typed text is passed through unchanged.
      if (TextUtils.isEmpty(url)) {
        url = "https://sample-game.example/share";
      }
      XhCommon.getInstance().share(MainActivity.this, url, XhConstants.SnsType.FACE_BOOK);
    });
    // twitter share
    findViewById(R.id.share_twitter_btn).setOnClickListener(v -> {
      String url = share_et.getText().toString();
      // Same fallback as the first share button, but with a tweet-intent URL that carries its own
      // url and text query parameters.
      if (TextUtils.isEmpty(url)) {
        url =
            "https://twitter.com/intent/tweet?url=https://twitter.com/sample_studio&text=测试字符串";
      }
      XhCommon.getInstance().share(MainActivity.this, url, XhConstants.SnsType.TWITTER);
    });
    // google score
    findViewById(R.id.google_pays_core_btn).setOnClickListener(
        v -> XhCommon.getInstance().score(MainActivity.this, XhConstants.SnsType.GOOGLE));
    // 弹出绑定邮箱的界面
    findViewById(R.id.bind_email_btn).setOnClickListener(v -> {
      XhCommon.getInstance().showBindEmail(MainActivity.this, true);
    });
  }

  public void logD(String msg) {
    // Prefixes every message with "Demo: " so this screen's lines can be picked out of the SDK
    // log.
    XhLogger.d("Demo: " + msg);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The superclass runs first, then the same request code, result code and intent go to the SDK.
    XhCommon.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the receiver reference once the activity is destroyed.
    mSdkEventReceiver = null;
  }
}
