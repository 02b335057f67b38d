package xh.sdk.demo;

public final class R {

  private R() {
  }

  public static final class id {

    private id() {
    }

    public static int bind_email_btn = 2131231395;

    public static int create_btn = 2131231396;

    public static int event_submit = 2131231397;

    public static int event_test = 2131231398;

    public static int event_value = 2131231399;

    public static int exit_btn = 2131231400;

    public static int google_pays_core_btn = 2131231401;

    public static int login_btn = 2131231402;

    public static int logout_btn = 2131231403;

    public static int pay_btn = 2131231404;

    public static int share_et = 2131231405;

    public static int share_facebook_btn = 2131231406;

    public static int share_twitter_btn = 2131231407;

    public static int show_bind_btn = 2131231408;

    public static int upgrade_btn = 2131231409;
  }

  public static final class layout {

    private layout() {
    }

    public static int activity_main = 2131427493;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static int ic_launcher = 2131558401;
  }

  public static final class string {

    private string() {
    }

    public static int app_name = 2131755041;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755403;

    public static int default_web_client_id = 2131755404;

    public static int facebook_app_id = 2131755127;

    public static int facebook_client_token = 2131755129;

    public static int gcm_defaultSenderId = 2131755405;

    public static int google_api_key = 2131755406;

    public static int google_app_id = 2131755407;

    public static int google_crash_reporting_api_key = 2131755408;

    public static int google_storage_bucket = 2131755409;

    public static int project_id = 2131755410;

    public static int server_client_id = 2131755263;
  }
}
