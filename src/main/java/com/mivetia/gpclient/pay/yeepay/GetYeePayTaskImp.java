/*
 * Runs a GetYeePayTask and passes the parsed reply to an OnExcFinishListener. On failure it shows
 * a toast. For a JSON reply, it decrypts the "data" field with the key the task returned and puts
 * the plain text back into the same JSONObject.
 */
package com.mivetia.gpclient.pay.yeepay;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYeePayTaskImp {

  public OnExcFinishListener onExcFinishListener;
  private Context context;

  public GetYeePayTaskImp(Context context) {
    this.context = context;
  }

  public void setOnExcFinishListener(OnExcFinishListener onExcFinishListener) {
    this.onExcFinishListener = onExcFinishListener;
  }

  /**
   * taskMode 0 delivers the result through the loading listener and 1 through the finished
   * listener. Any other value registers no listener, so the task runs but its result is never
   * read.
   */
  public void exc(String behave, int taskMode, String tips, boolean shoeDialog,
      NameValue... filedNameValue) {
    GetYeePayTask task = new GetYeePayTask(context, behave, tips, filedNameValue);
    task.setShowDialog(shoeDialog);
    if (taskMode == 0) {
      task.addOnTaskLoadingListener(new GPClientTask.OnTaskLoadingListener<String[]>() {
        @Override public void onTaskLoading(String[] strings, GPClientTask task, Exception exp) {

          // An error only shows a toast; getResult still runs and returns without effect if
          // strings is null or empty.
          if (exp != null) {

            if (exp instanceof NetworkErrorException) {
              ToastUtils.showShort(context, "网络错误");
            } else {
              ToastUtils.showShort(context, "服务器出错");
            }
          }
          getResult(strings);
        }
      });
    } else {
      if (1 == taskMode) {
        task.addOnTaskFinishedListener(new GPClientTask.OnTaskFinishedListener<String[]>() {
          @Override public void onTaskFinish(String[] strings, GPClientTask task, Exception exp) {

            if (exp != null) {

              if (exp instanceof NetworkErrorException) {
                ToastUtils.showShort(context, "网络错误");
              } else {
                ToastUtils.showShort(context, "服务器出错");
              }
            }

            getResult(strings);
          }
        });
      }
    }

    TaskManager.executeTask(task);
  }

  /**
   * Needs the two-element array from GetYeePayTask. If there is no listener, nothing is parsed.
   */
  private void getResult(String[] strings) {
    if (strings != null && strings.length != 0) {
      // Despite the name, this is the AES key derived in GetYeePayTask, not the raw token.
      String token = strings[0];
      String result = strings[1];
      if (onExcFinishListener != null) {

        String realResult = "";
        JSONObject object = null;
        try {
          object = new JSONObject(result);
          if (object.has("data")) {
            String data = object.getString("data");
            // An empty "data" value is left as it is instead of being decrypted.
            if(!TextUtils.isEmpty(data)){
              realResult =
                  AES.decryptFromBase64(data, token);
              object.put("data", realResult);
            }
          }
          onExcFinishListener.onExcFinish(object);
        } catch (JSONException e) {
          // If the response is not valid JSON, the listener is never called.
          e.printStackTrace();
        }
      }
    }
  }

  public interface OnExcFinishListener {

    void onExcFinish(JSONObject object);
  }
}
