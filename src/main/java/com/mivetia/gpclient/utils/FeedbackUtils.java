/*
 * Holds one process-wide FeedbackAgent, opens the in-app feedback screen, syncs feedback, and
 * uploads the signed-in user's name and account id as contact details. getInstance must run first,
 * since it is the only place the agent is created.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.mivetia.gpclient.activitys.FeedbackAcitivity;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackUtils {
	private static FeedbackUtils instance = null;
	private FeedbackAgent agent;
	
	/**
	 * Lazy and unsynchronized: only the first caller's context builds the agent, and later
	 * contexts are ignored.
	 */
	public static FeedbackUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackUtils();
			instance.agent = new FeedbackAgent(context);
		}
		return instance;
	}
	
	public void openFeedbackActivity(final Context context) {
        startFeedbackActivity(context);
	}
	
	public void startFeedbackActivity(Context context) {
        try {
        	// Failures to start the activity are printed and swallowed, so the caller gets no
        	// signal.
        	Intent intent = new Intent();
        	intent.setClass(context, FeedbackAcitivity.class);
        	context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void synFeedBack(Context context) {
		if (agent != null) {
			agent.sync();
		}
	}
	
	public void setUserInfo(Context context) {
		if (agent == null) {
			return;
		}
        UserInfo info = agent.getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        // Keys are localized label strings, so running under another locale adds new keys instead
        // of overwriting the old ones.
        contact.put(context.getText(R.string.feed_back_username).toString(), LocalAccountInfo.getUserInfo(
        		context).getUserName());
        contact.put(context.getText(R.string.feed_back_userid).toString(), LocalAccountInfo.getInstance(
        		context).getAccount_id() + "");
        info.setContact(contact);
        agent.setUserInfo(info);
        // updateUserInfo runs on a new thread, so setUserInfo returns before it completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
               agent.updateUserInfo();
            }
        }).start();
    }
}
