/*
 * Background task that sends an AES-encrypted JSON request through GPClientProtocol.yeePay. It
 * returns the derived AES key together with the raw response so the caller can decrypt the reply.
 */
package com.mivetia.gpclient.pay.yeepay;

import android.content.Context;

import com.mivetia.gpclient.http.RequestManager;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.task.GPClientProtocol;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.user.LocalAccountInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class GetYeePayTask extends GPClientTask<String[]> {

  String behave;
  NameValue[] nameValue;
  private long accountId;
  private String tok;

  public GetYeePayTask(Context context, String behave, String tips, NameValue... nameValue) {
    super(context, tips, false);

    // Account id and token are read once, when the task is built, not when it runs.
    accountId = LocalAccountInfo.getInstance(context).getAccount_id();
    tok = LocalAccountInfo.getInstance(context).getToken();
    this.nameValue = nameValue;
    this.behave = behave;
  }

  @Override protected String[] onTaskLoading() throws Exception {
    // Key is the hex MD5, from the utils MD5 class, of the token with every "|" replaced by "_";
    // the same key encrypts the request and later decrypts the reply.
    String key = com.mivetia.gpclient.utils.MD5.encrypt(tok.replace("|", "_"));
    ArrayList<NameValue> list = new ArrayList<>(Arrays.asList(nameValue));
    String datajson = RequestManager.buildJsonData(list);
    String result =
        GPClientProtocol.yeePay(tok, accountId, AES.encryptToBase64(datajson, key), behave);
    // Index 0 holds the key and index 1 holds the response; GetYeePayTaskImp.getResult relies on
    // this order.
    String[] res = { key, result };
    return res;
  }
}
