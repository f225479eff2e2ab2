/*
 * Lets the user link an email address to the local account in two steps: request a code for the
 * typed address, then submit that code with the account id. Both steps run as BindTask requests
 * through TaskManager, and their listener classes report the server's code and msg fields as
 * toasts posted to the main thread. sendCount tracks send requests; after three, the commit button
 * instead checks a locally generated picture code, which resets the count and unlocks the email
 * field. On a successful bind the activity returns result 2009 with the email to the caller
 * started by launch. A text watcher offers mail domains once the typed address ends with '@'.
 */
package com.mivetia.gpclient.activitys;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.task.BindTask;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.ui.CustomTimer;
import com.mivetia.gpclient.ui.GPEditText;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.PicCode;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailActivtiy extends BaseFragmentActivity implements View.OnClickListener {

    private View back;
    private GPEditText et_email, et_email_code;
    private TextView txt_send_code, txt_matchcode_commit, et_verify, txt_verify_code;
    /**
     * Moved only by code, because its touch listener consumes every touch.
     */
    private ScrollView scrollView;
    /**
     * Counts send requests that passed validation; reaching ERROR_COUNT switches the commit button
     * to picture-code checking, and only a correct picture code resets it to 0.
     */
    private int sendCount = 0;
    /**
     * Replaced by a new timer on each send request.
     */
    private CustomTimer customTimer;
    /**
     * Number of sends allowed before the picture check takes over the commit button.
     */
    private final static int ERROR_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);

        back = findViewById(R.id.register_title_bar);
        et_email = (GPEditText) findViewById(R.id.et_email);
        et_email_code = (GPEditText) findViewById(R.id.et_email_code);
        txt_send_code = (TextView) findViewById(R.id.txt_send_code);
        txt_verify_code = (TextView) findViewById(R.id.txt_verify_code);
        et_verify = (TextView) findViewById(R.id.et_verify);
        txt_matchcode_commit = (TextView) findViewById(R.id.txt_matchcode_commit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Posted so the scroll runs after the first layout, when the content height is known, and
        // the screen opens scrolled to its bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // Returning true consumes every touch, so the user cannot drag the view; only the scroll
        // calls in this class move it.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_send_code.setOnClickListener(this);
        txt_matchcode_commit.setOnClickListener(this);

        et_email.addTextChangedListener(new CustomWatcher());

    }

    /**
     * Starts the screen with request code 2009, the same value used as the result code on success,
     * so the caller can match both.
     */
    public static void launch(Activity activity, int flag) {
        Intent intent = new Intent(activity, BindEmailActivtiy.class);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, 2009);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, whichever view was tapped.
        String email = et_email.getText().toString().trim();
        String email_code = et_email_code.getText().toString().trim();
        String verify = et_verify.getText().toString().trim();

        switch (v.getId()) {
            case R.id.txt_send_code:
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showShort(this, R.string.nonEmail);
                } else if (!TextUtils.isEmpty(email) && !StringUtils.checkEmail(email)) {
                    ToastUtils.showShort(this, R.string.emailError);
                } else {
                    // A new 60-second timer with one-second ticks is bound to the send button for
                    // this request.
                    customTimer = new CustomTimer(60 * 1000, 1000, txt_send_code);
                    // Trace: three valid sends leave sendCount at 3; the fourth shows the picture
                    // check here, still sends the request with the email read above, and raises
                    // the count to 4.
                    if (sendCount == ERROR_COUNT) {
                        showPicVerify();
                    }

                    sendCount++;

                    NameValue emailValue = new NameValue("Source", email);
                    // Type 2 with the address as Source requests a code; the loading listener
                    // resets the send button if this fails.
                    BindTask bindRequestTask = new BindTask(this, "", false, 2, emailValue);
                    bindRequestTask.setShowDialog(false);
                    bindRequestTask.addOnTaskLoadingListener(new BindReveiveEmailCodeListener());
                    TaskManager.executeTask(bindRequestTask);
                }

                break;
            case R.id.txt_matchcode_commit:

                // After three sends this button no longer submits the email code; it only compares
                // the typed text with the displayed picture code.
                if (sendCount >= ERROR_COUNT) {
                    if (!TextUtils.isEmpty(verify) && verify.equals(txt_verify_code.getText().toString())) {
                        // A match resets the count and re-enables the send button and email field,
                        // undoing what showPicVerify locked.
                        sendCount = 0;
                        txt_send_code.setText(getString(R.string.preSendSms));
                        txt_send_code.setEnabled(true);
                        et_email.setEnabled(true);
                        scrollView.smoothScrollTo(0, 1000);
                    } else {
                        ToastUtils.showShort(this, R.string.nonVerify);
                    }
                } else {

                    // Checked in order: a missing email shows nonEmail whether or not a code was
                    // typed, and a missing code shows nonSmsCode; only both filled reach the
                    // request.
                    if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(email_code)) {
                        ToastUtils.showShort(this, R.string.nonEmail);

                    } else if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(email_code)) {
                        ToastUtils.showShort(this, R.string.nonSmsCode);

                    } else if (TextUtils.isEmpty(email) && TextUtils.isEmpty(email_code)) {
                        ToastUtils.showShort(this, R.string.nonEmail);
                    } else {
                        // Type 3 carries the code, Advtype 0, the local account id and the email;
                        // unlike the send request it shows a progress dialog and reports through a
                        // finished listener.
                        BindTask bindTask = new BindTask(this, getString(R.string.bind_email_tips), false, 3,
                                new NameValue("Code", email_code), new NameValue("Advtype", 0),
                                new NameValue("UserId", LocalAccountInfo.getInstance(this).getAccount_id()),
                                new NameValue("Email", email));
                        bindTask.setShowDialog(true);
                        bindTask.addOnTaskFinishedListener(new BindMatchEmailCodeListener());
                        TaskManager.executeTask(bindTask);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Cancels the running countdown, locks and clears the email field, shows a fresh PicCode value
     * for the user to type back, and scrolls to the top.
     */
    private void showPicVerify() {
        PicCode pic = new PicCode();
        String code = pic.getCode();
        customTimer.cancel();
        txt_send_code.setText(getString(R.string.preSendSms));
        txt_send_code.setEnabled(false);
        et_email.setEnabled(false);
        et_email.setText("");
        txt_verify_code.setText(code);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and stops the countdown; the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (customTimer != null) {
                customTimer.cancel();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Suggests mail domains in a popup anchored to the email field while its trimmed text ends
     * with '@'.
     */
    private class CustomWatcher implements TextWatcher {

        private ListPopupWindow popup;
        private String[] myArray = new String[]{"126.com", "163.com", "qq.com", "aliyun.com", "sina.com", "sohu.com"};

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            final String currentText = s.toString().trim();
            // Created on the first change and reused for every later one.
            if (popup == null)
                popup = new ListPopupWindow(BindEmailActivtiy.this);
            if (et_email != null) {
                final String ss = et_email.getText().toString();
                // The horizontal offset is measured with a new default TextPaint rather than the
                // field's own paint.
                TextPaint myText = new TextPaint();
                float width = myText.measureText(ss);
                popup.setAnchorView(et_email);
                popup.setHorizontalOffset((int) width);
                popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BindEmailActivtiy.this,
                        R.layout.toast_email_view, R.id.toast_text, myArray);
                popup.setAdapter(arrayAdapter);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        et_email.setText(ss.concat(myArray[position]));
                        // Setting the text fires this watcher again; the new text no longer ends
                        // with '@', so the popup is dismissed.
                        et_email.setSelection(et_email.getText().length());
                        popup.dismiss();

                    }
                });
            }

            if (!TextUtils.isEmpty(currentText) && currentText.endsWith("@")) {
                popup.show();
            } else {
                popup.dismiss();
            }

        }
    }

    /**
     * Posts the toast to the main looper, so task listeners can call it from any thread.
     */
    private void mToast(final String text) {
        Handler handler = new Handler(this.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(BindEmailActivtiy.this, text);
            }
        });
    }

    /**
     * Stops the countdown and, on the main thread, restores and enables the send button so the
     * user can request a code again at once.
     */
    private void perCustomTimer() {
        customTimer.cancel();
        if (customTimer != null) {
            customTimer.cancel();
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                txt_send_code.setText(R.string.preSendSms);
                txt_send_code.setEnabled(true);
            }
        });
    }

    /**
     * Handles the send-code request. Any exception resets the button; a code of 0 toasts that the
     * email was sent; a non-zero code with a msg toasts it and resets the button, while one
     * without msg changes nothing.
     */
    private class BindReveiveEmailCodeListener implements GPClientTask.OnTaskLoadingListener<JSONObject> {
        @Override
        public void onTaskLoading(final JSONObject paramResult, GPClientTask<?> paramSdkTask, Exception paramException) {
            if (paramException != null) {
                perCustomTimer();
                if (paramException instanceof NetworkErrorException) {
                }
            } else {
                if (paramResult != null && paramResult.has("code")) {
                    try {
                        int code = paramResult.getInt("code");
                        if (code != 0) {
                            if (paramResult.has("msg")) {
                                mToast(paramResult.getString("msg"));
                                perCustomTimer();
                            }
                        } else {
                            mToast(getString(R.string.sending_email_code_tips));
                        }

                    } catch (JSONException e) {
                        // A malformed code or msg field is only logged.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles the bind request: only network exceptions are reported and other exceptions pass
     * silently; a non-zero code shows the server's msg when one is present.
     */
    private class BindMatchEmailCodeListener implements GPClientTask.OnTaskFinishedListener<JSONObject> {

        @Override
        public void onTaskFinish(final JSONObject paramResult, GPClientTask<?> paramSdkTask, Exception paramException) {
            if (paramException != null) {

                if (paramException instanceof NetworkErrorException) {
                    mToast(getString(R.string.netError));
                }
            } else {
                if (paramResult != null && paramResult.has("code")) {
                    try {
                        int code = paramResult.getInt("code");
                        if (code != 0) {
                            if (paramResult.has("msg")) {
                                mToast(paramResult.getString("msg"));
                            }
                        } else {
                            // Success returns result 2009 with the trimmed email in the "email"
                            // extra and closes the screen.
                            mToast(getString(R.string.bind_email_successe_tips));
                            Intent intent = new Intent();
                            intent.putExtra("email", et_email.getText().toString().trim());
                            setResult(2009, intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
