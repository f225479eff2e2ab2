/*
 * Runs a phone-number plus SMS-code form for three flows picked by the "flag" extra:
 * "regetPassword", "bindphone", and any other value, which shows the registration title. The
 * send-code button starts an AccountCommonTask, or a BindTask for "bindphone". Their loading
 * listeners store the code the server returns, reset the send button on errors, or show the
 * duplicate-phone dialog. The commit button either sends a signed AccountCommonTask, whose
 * MatchCodeListener opens PassowrdActivtiy, or a BindTask, whose BindPhoneListener returns the
 * bound number through setResult. The "from" extra decides whether leaving reopens LoginActivity,
 * and an EventBus registration held from onCreate to onDestroy lets a FinishActivityEvent close
 * the screen.
 */
package com.mivetia.gpclient.activitys;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.statistical.FinishActivityEvent;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.task.AccountCommonTask;
import com.mivetia.gpclient.task.BindTask;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.ui.CustomTimer;
import com.mivetia.gpclient.ui.GPEditText;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.MD5;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @summary GP-SDK 账号注册 登录，验证码 等相关功能，
 *
 */
public class RegisterFoundPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The two inputs; init prefills et_phone from LocalAccountInfo before any watcher is attached.
     */
    GPEditText et_phone, et_sms_code;

    /**
     * Set only by LoginWatcher.onTextChanged and read together in afterTextChanged to decide
     * whether commit is enabled; both start false, so nothing turns commit on until a field
     * changes.
     */
    boolean et_sms_code_enable = false;
    boolean et_phone_enable = false;


    private TextView matchcode_commit;
    private TextView register_title_back;
    /**
     * Filled from the "data" field of a successful send-code reply; while it is non-empty the
     * commit step compares the typed code to it before any request, and while it is null that
     * local check is skipped.
     */
    private String client_SMS_code;
    private TextView txt_findpwd;

    /**
     * flag and from steer titles, requests and back navigation; tag is only passed on to
     * PassowrdActivtiy.
     */
    private String flag;
    private String from;
    private int tag;
    private TextView txt_send_code;
    /**
     * The "t" request parameter for the send-code AccountCommonTask, reassigned on every send
     * click that does not take the bindphone branch.
     */
    private NameValue apiNameValue;
    /**
     * Replaced on each send-code click; the send and match listeners cancel the current instance
     * when a request fails.
     */
    private CustomTimer customTimer;
    /**
     * Counts bindphone send clicks and is compared before incrementing, so clicks one to three see
     * 0, 1 and 2, and only the fourth sees 3 and calls showPicVerify.
     */
    private int sendCount;
    private TextView txt_findpwd_tips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; without it onEvent never receives
        // FinishActivityEvent.
        EventBus.getDefault().register(this);
        initIntent();

    }


    /**
     * initUI only runs when getIntent() is non-null; missing extras leave flag and from null and
     * tag 0.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getStringExtra("flag");
            from = intent.getStringExtra("from");
            tag = intent.getIntExtra("tag", 0);
            initUI();
        }

    }

    @SuppressLint("InflateParams")
    private void initUI() {
        // Inflated with a null parent, hence the SuppressLint; views are looked up on the inflated
        // tree before it becomes the content view.
        View rootview = getLayoutInflater().inflate(R.layout.activity_register_findpwd, null);
        register_title_back = (TextView) rootview.findViewById(R.id.register_title_bar);

        txt_findpwd_tips = (TextView) rootview.findViewById(R.id.txt_findpwd_tips);
        et_phone = (GPEditText) rootview.findViewById(R.id.et_phone);
        et_sms_code = (GPEditText) rootview.findViewById(R.id.et_sms_code);
        matchcode_commit = (TextView) rootview.findViewById(R.id.txt_matchcode_commit);
        txt_send_code = (TextView) rootview.findViewById(R.id.txt_send_code);
        setContentView(rootview);

        // Runs before the watchers are added at the lines below, so the prefilled number never
        // reaches onTextChanged and et_phone_enable stays false, which is why afterTextChanged
        // also checks the phone length directly.
        init();

        // With the code field empty, commit starts disabled with the same gray styling that
        // setEnable(false) applies; otherwise it is only enabled and keeps its layout styling.
        if (TextUtils.isEmpty(et_sms_code.getText())) {
            matchcode_commit.setEnabled(false);
            matchcode_commit.setBackgroundResource(R.drawable.btn_normal_gray_corner);
            matchcode_commit.setTextColor(Color.parseColor("#70FFFFFF"));
        } else {
            matchcode_commit.setEnabled(true);
        }
        et_phone.addTextChangedListener(new LoginWatcher(R.id.et_phone));
        et_sms_code.addTextChangedListener(new LoginWatcher(R.id.et_sms_code));

        register_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened from settings or from phone binding, the title back just finishes.
                // Otherwise it broadcasts FinishActivityEvent, opens LoginActivity and finishes.
                // onEvent ignores events from a class with this simple name, so the explicit
                // finish is what closes this screen.
                if (!TextUtils.equals(from,Constants.FROM.FROM_SETTING.name()) && !TextUtils.equals(from,Constants.FROM.FROM_BIND_PHONE.name())){
                    EventBus.getDefault().post(new FinishActivityEvent(RegisterFoundPwdActivity.this));
                    LoginActivity.launch(RegisterFoundPwdActivity.this, 0);
                }
                finish();
            }

        });
        et_sms_code.setOnClickListener(this);
        txt_send_code.setOnClickListener(this);
        matchcode_commit.setOnClickListener(this);
        // flag only changes texts here: password reset gets the reset commit label and tips, plus
        // the update_password title when from is FROM_SETTING; bindphone and other flags get their
        // own titles.
        if (TextUtils.equals(flag, "regetPassword")) {
            if (Constants.FROM.FROM_SETTING.name().equals(from)) {
                register_title_back.setText(getString(R.string.update_password));
            }
            matchcode_commit.setText(getString(R.string.requestSms_commit));
            txt_findpwd_tips.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(flag,"bindphone")){
            register_title_back.setText(getString(R.string.title_back_bind_phone));
        }else{
            register_title_back.setText(getString(R.string.title_back_register));
        }


    }


    /**
     * 用已绑定的手机号初始化输入框
     */
    private void init() {

        LocalAccountInfo accountInfo = LocalAccountInfo.getInstance(this);
        String bind_phone = accountInfo.getBind_phone();
        et_phone.setText(bind_phone);

    }

    /**
     * Only the first non-null vararg is stored as "flag" and no "from" is set, so back navigation
     * later takes the reopen-LoginActivity branch.
     */
    public static void launch(Activity activity, int code, String... flag) {
        final Intent intent = new Intent(activity, RegisterFoundPwdActivity.class);
        if (flag != null && flag.length > 0 && flag[0] != null) {
            intent.putExtra("flag", flag[0]);
        }
        activity.startActivityForResult(intent, code);
    }

    /**
     * An empty flag is left out, which onClick treats like registration; from is stored whenever
     * non-null. A successful bind returns result code 2008 to the caller's request code.
     */
    public static void launch(Activity activity, int code, String flag, String from) {
        final Intent intent = new Intent(activity, RegisterFoundPwdActivity.class);
        if (!TextUtils.isEmpty(flag)) {
            intent.putExtra("flag", flag);
        }
        if (from != null) {
            intent.putExtra("from", from);
        }
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {

        // Both fields are read and trimmed on every click, whichever view was tapped.
        String phone = et_phone.getText().toString().trim();
        String sms_code = et_sms_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.txt_send_code:

                // The phone must be non-empty and pass StringUtils.checkMobile before any request
                // is sent; the emptiness test at 194 is already guaranteed true here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(this, R.string.nonPhone);
                    return;
                }

                if (!TextUtils.isEmpty(phone)) {
                    if (!StringUtils.checkMobile(phone)) {
                        ToastUtils.showShort(this, R.string.phoneError);
                        return;
                    }
                }
                // A new timer is built on every click with 60000 and 1000 and bound to
                // txt_send_code; failure paths cancel it and restore the button text themselves.
                customTimer = new CustomTimer(60000, 1000, txt_send_code);//初始化计时器

                NameValue mobile = new NameValue("Mobile", phone);
                // regetPassword sends t=40001 and any flag other than bindphone sends t=30000,
                // each with the number as "Mobile"; bindphone returns early through its own
                // BindTask.
                if (TextUtils.equals(flag, "regetPassword")) {
                    apiNameValue = new NameValue("t", 40001);
                } else if (TextUtils.equals(flag, "bindphone")) {

                    if (sendCount==3){//发送验证码---时，弹窗验证
                        showPicVerify();
                    }
                    sendCount++;
                    NameValue moblie = new NameValue("Source",phone);
                    // Type 0 BindTask with the number under "Source"; BindReveiveSMSCodeLiatener
                    // handles the reply, and the return skips the AccountCommonTask below.
                    BindTask bindTask =new BindTask(this,"",false,0,moblie);
                    bindTask.setShowDialog(false);
                    bindTask.addOnTaskLoadingListener(new BindReveiveSMSCodeLiatener());
                    TaskManager.executeTask(bindTask);
                    return;
                } else {
                    apiNameValue = new NameValue("t", 30000);
                }
                AccountCommonTask requestSmsCode = new AccountCommonTask(this, "", false, apiNameValue, mobile);
                requestSmsCode.setShowDialog(false);
                requestSmsCode.addOnTaskLoadingListener(new ReveiveSMSCodeLiatener());
                TaskManager.executeTask(requestSmsCode);

                break;

            case R.id.txt_matchcode_commit:
                // The three checks resolve to: phone empty gives nonPhone whether or not a code
                // was typed, and phone present with code empty gives nonSmsCode.
                if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(sms_code)) {
                    ToastUtils.showShort(this, R.string.nonPhone);
                    return;
                }
                if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(sms_code)) {
                    ToastUtils.showShort(this, R.string.nonSmsCode);
                    return;
                }
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(sms_code)) {
                    ToastUtils.showShort(this, R.string.nonPhone);
                    return;
                }
                try {
                    if (!TextUtils.equals(flag, "bindphone")) {
                        // Local pre-check only: if the server returned "123456" and the user typed
                        // "123465", smsCodeError is shown and no request is made.
                        if (!TextUtils.isEmpty(client_SMS_code) && !TextUtils.equals(sms_code, client_SMS_code)) {
                            ToastUtils.showShort(this, getString(R.string.smsCodeError));
                            return;
                        }

                        // With phone 13800000000 and code 123456 the hashed input is
                        // "sign|13800000000|123456", since the whole string is lowercased first;
                        // the digest is lowercased again.
                        final String encrypt = MD5.encrypt(("SIGN" + "|" + phone + "|" + sms_code).toLowerCase()).toLowerCase();
                        // Uses t=30001 and BusinessID 1002; MatchCodeListener keeps the phone and
                        // code from this click so later edits to the fields do not affect the
                        // launch.
                        AccountCommonTask registerTask = new AccountCommonTask(this, getString(R.string.matchCode), false, new NameValue("t", 30001), new NameValue("BusinessID", 1002), new NameValue("SignStr", encrypt), new NameValue("Mobile", phone));
                        registerTask.setShowDialog(true);
                        registerTask.addOnTaskFinishedListener(new MatchCodeListener(phone, sms_code));
                        TaskManager.executeTask(registerTask);

                    } else {

                        // Type 1 BindTask carrying the typed code, the stored account id and the
                        // number; BindPhoneListener handles the reply.
                        BindTask bindTask = new BindTask(this, "", false, 1, new NameValue("Code", sms_code)
                                , new NameValue("Userid", LocalAccountInfo.getInstance(this).getAccount_id()), new NameValue("Mobile", phone));

                        bindTask.setShowDialog(false);
                        bindTask.addOnTaskLoadingListener(new BindPhoneListener());
                        TaskManager.executeTask(bindTask);


                    }

                } catch (Exception e) {
                    // Any exception from hashing or task setup is only printed; the user gets no
                    // message.
                    e.printStackTrace();
                }


                break;

            default:
                break;
        }
    }


    private void showPicVerify(){

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back from settings keeps default handling, from phone binding only finishes, and every
        // other origin also broadcasts FinishActivityEvent and reopens LoginActivity, as the title
        // back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(from)&&from.equals(Constants.FROM.FROM_SETTING.name())){
                return super.onKeyDown(keyCode, event);

            }else if (TextUtils.equals(from, Constants.FROM.FROM_BIND_PHONE.name())){// 绑定手机号
                finish();
                return true;
            }else {
                EventBus.getDefault().post(new FinishActivityEvent(this));
                LoginActivity.launch(this, 0);
                finish();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Cancel text depends on whether from is the bind-phone origin; confirm opens LoginActivity
     * with appId "1021" and finishes, and cancel only dismisses. The only caller ignores the
     * returned value.
     */
    private boolean mDialog() { // 返回登录页面---直接登录页面
        String cancle_tips = getString(R.string.phone_Repeat_cancel_tips);
        if(TextUtils.equals(from, Constants.FROM.FROM_BIND_PHONE.toString())){
              cancle_tips = getString(R.string.bind_phone_repeat_tips);
        }
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("")
                .setContentText(getString(R.string.phone_Repeat_tips))
                .setCancelText(cancle_tips)
                .setConfirmText(getString(R.string.phone_Repeat_comfirm_tips))

                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(RegisterFoundPwdActivity.this, LoginActivity.class);//定向到登录界面

                        intent.putExtra("appId", "1021");
                        startActivity(intent);
                        finish();
                    }
                })
                .showContentText(false)
                .show();
        return false;

    }


    /**
     * 通过广播机制传送的finishActivity
     *
     * @param ev -
     */
    public void onEvent(FinishActivityEvent ev) {
        // Any event sent by a class with a different simple name closes this screen; events posted
        // by this class, including its own posts, leave it open.
        Activity activity = ev.getActivity();
        if (!TextUtils.equals(activity.getClass().getSimpleName(), getClass().getSimpleName())) {
            finish();
        }
    }


    /**
     * One instance watches each field; id picks which length flag onTextChanged updates.
     */
    public class LoginWatcher implements TextWatcher {
        int id;

        public LoginWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (id) {
                case R.id.et_phone:
                    // A phone counts as complete at 11 or more characters and a code at 6 or more;
                    // for example "1380000000" (10 characters) keeps et_phone_enable false.
                    if (s.length() < 11) {
                        et_phone_enable = false;
                    } else {
                        et_phone_enable = true;
                    }
                    break;
                case R.id.et_sms_code:
                    if (s.length() < 6) {
                        et_sms_code_enable = false;
                    } else {
                        et_sms_code_enable = true;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Both watchers end here, so each edit re-evaluates both fields; the direct
            // 11-character test covers the prefilled number that never set et_phone_enable.
            if (et_sms_code_enable && (et_phone_enable || et_phone.getText().length() == 11)) {
                setEnable(true);
            } else {
                setEnable(false);
            }
        }


        /**
         * Toggles both the enabled state and the styling; the false branch matches the initial
         * disabled look set in initUI.
         */
        private void setEnable(boolean b) {
            if (b == true) {
                matchcode_commit.setEnabled(b);
                matchcode_commit.setBackgroundResource(R.drawable.btn_white_selecter);
                matchcode_commit.setTextColor(getResources().getColor(R.color.orange_click));
            } else {
                matchcode_commit.setEnabled(b);
                matchcode_commit.setBackgroundResource(R.drawable.btn_normal_gray_corner);
                matchcode_commit.setTextColor(Color.parseColor("#70FFFFFF"));
            }
        }
    }


    /**
     * Handles the send-code reply for password reset and registration; button resets are posted to
     * the main looper before touching txt_send_code.
     */
    private class ReveiveSMSCodeLiatener implements GPClientTask.OnTaskLoadingListener<JSONObject> {
        @Override
        public void onTaskLoading(final JSONObject data, GPClientTask<?> paramSdkTask, Exception paramException) {
            if (paramException != null) {
                customTimer.cancel();
                ToastUtils.showShort(RegisterFoundPwdActivity.this, getString(R.string.netError));
                if (customTimer != null) {
                    customTimer.cancel();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        txt_send_code.setText(R.string.preSendSms);
                        txt_send_code.setEnabled(true);
                    }
                });
                // Only exceptions other than NetworkErrorException are counted as server errors in
                // statistics.
                if (!(paramException instanceof NetworkErrorException)) {
                    StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "request_sms_code_server_error");

                }
            } else if (data != null) {
                if (data != null && data.has("code")) {
                    try {
                        JSONObject b = data;

                        final int code = b.getInt("code");
                        // Code 0 stores the returned code for the local comparison in onClick.
                        if (code == 0) {
                            if (b.has("data")) {
                                client_SMS_code = b.getString("data");
                            }
                        } else if (b.has("code")) {
                            int error = b.getInt("code");
                            // Every other non-zero code except -30002 logs and toasts the "data"
                            // text and re-enables the send button.
                            if (error != 0 && -30002 != error) {
                                StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "request_sms_code_error", b.get("data").toString());
                                ToastUtils.showShort(RegisterFoundPwdActivity.this, b.get("data").toString());

                                if (customTimer != null) {
                                    customTimer.cancel();
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_send_code.setText(R.string.preSendSms);
                                        txt_send_code.setEnabled(true);
                                    }
                                });
                            }
                            // Resets the send button, then shows the mDialog choice on the main
                            // thread.
                            if (-30002 == error) {// 手机号重复时弹窗提示
                                if (customTimer != null) {
                                    customTimer.cancel();
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_send_code.setText(R.string.preSendSms);
                                        txt_send_code.setEnabled(true);
                                        mDialog();
                                    }
                                });
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Handles the bind-flow send-code reply; code 0 changes nothing and client_SMS_code is never
     * set here, so the bind commit has no local code check.
     */
    private class BindReveiveSMSCodeLiatener implements GPClientTask.OnTaskLoadingListener<JSONObject> {
        @Override
        public void onTaskLoading(final JSONObject data, GPClientTask<?> paramSdkTask, Exception paramException) {
            if (paramException != null) {
                customTimer.cancel();
                ToastUtils.showShort(RegisterFoundPwdActivity.this, getString(R.string.netError));
                if (customTimer != null) {
                    customTimer.cancel();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        txt_send_code.setText(R.string.preSendSms);
                        txt_send_code.setEnabled(true);
                    }
                });
                if (!(paramException instanceof NetworkErrorException)) {
                    StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "request_sms_code_server_error");

                }
            } else if (data != null) {
                if (data != null && data != null && data.has("code")) {
                    try {
                        JSONObject b = data;

                        final int code = b.getInt("code");
                        if (code != 0) {
                            if (b.has("code")) {
                                // Reads "msg" rather than "data"; if "msg" is absent, getString
                                // throws, the catch below prints it, and the button is not reset.
                                StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "request_sms_code_error", b.getString("msg").toString());

                                if (customTimer != null) {
                                    customTimer.cancel();
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_send_code.setText(R.string.preSendSms);
                                        txt_send_code.setEnabled(true);
                                        try {
                                            ToastUtils.showShort(RegisterFoundPwdActivity.this, data.getString("msg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Handles the bind reply: code 0 toasts success, returns the trimmed number and finishes;
     * other codes toast a failure message.
     */
    private class BindPhoneListener implements GPClientTask.OnTaskLoadingListener<JSONObject> {


        @Override
        public void onTaskLoading(final JSONObject paramResult, GPClientTask<?> paramSdkTask, Exception paramException) {
            if (paramException != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(RegisterFoundPwdActivity.this, getString(R.string.netError));
                    }
                });

                if (!(paramException instanceof NetworkErrorException)) {
                    StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "request_sms_code_server_error");

                }
            } else if (paramResult != null) {
                if (paramResult != null && paramResult.has("code")) {
                    try {
                        JSONObject b = paramResult;

                        final int code = b.getInt("code");
                        if (code == 0) {
                            mToast(getString(R.string.bind_phone_success_tips));
                            Intent intent = new Intent();
                            intent.putExtra("bind_phone", et_phone.getText().toString().trim());
                            // Result code 2008 with the "bind_phone" extra is what the launching
                            // activity receives in onActivityResult.
                            setResult(2008, intent);
                            finish();

                        } else {
                            mToast(getString(R.string.bind_phone_failure_tips));//绑定失败
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        /**
         * Posts to the main looper so the toast is shown on the main thread whatever thread calls
         * it.
         */
        private void mToast(final String msg) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(RegisterFoundPwdActivity.this, msg);
                }
            });
        }


    }


    /**
     * Finished listener for the signed match request; carries the phone and code captured at click
     * time.
     */
    private class MatchCodeListener implements GPClientTask.OnTaskFinishedListener<JSONObject> {


        private String phone;
        protected String sms_code;


        public MatchCodeListener(String phone, String sms_code) {
            this.phone = phone;
            this.sms_code = sms_code;

        }

        @Override
        public void onTaskFinish(JSONObject data, GPClientTask<?> paramSdkTask, Exception paramException) {
            // On failure it cancels the send timer, toasts a network error and logs the exception
            // message.
            if (paramException != null) {
                if (customTimer != null) {
                    customTimer.cancel();
                }
                ToastUtils.showShort(RegisterFoundPwdActivity.this, getString(R.string.netError));
                StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "match_sms_code_server_error", paramException.getMessage());


            } else if (data != null) {
                if (data.has("code")) {

                    try {

                        int code = data.getInt("code");
                        // Code 0 with a "data" field opens PassowrdActivtiy with the phone, that
                        // string, flag, tag and from; this listener is only attached outside the
                        // bindphone flow.
                        if (code == 0) {
                            if (data.has("data")){
                                String client_verify_str = data.getString("data");
                                if (!TextUtils.equals("bindphone",flag)) {
                                    PassowrdActivtiy.launch(RegisterFoundPwdActivity.this, phone, client_verify_str, flag, tag, from);
                                }
                            }
                        } else {


                            // Non-zero codes are logged as "code:" plus the code and any data, for
                            // example code 5 with data "x" gives "code:5x", and the user sees
                            // smsCodeError.
                            StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "match_sms_code_return_error", "code:" + code + (data.has("data") ? data.getString("data") : ""));

                            ToastUtils.showShort(RegisterFoundPwdActivity.this, getString(R.string.smsCodeError));


                        }

                    } catch (Exception e) {
                        // Parse failures are logged only; no toast is shown.
                        StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "match_sms_code_return_error", e.getMessage());
                    }
                }
            } else {
                // No exception and no data is treated as a wrong code: logged as "data is null"
                // and shown as smsCodeError.
                StatisticalWrapper.getInstance().onEvent(RegisterFoundPwdActivity.this, "match_sms_code_return_error", "data is null");
                ToastUtils.showShort(RegisterFoundPwdActivity.this, getString(R.string.smsCodeError));
            }


        }
    }
}
