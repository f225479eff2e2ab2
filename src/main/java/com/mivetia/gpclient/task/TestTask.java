/*
 * Task that runs the sample request in GPClientProtocol.test and returns its TestModel; it is
 * cancelable and has a fixed tip message.
 */
package com.mivetia.gpclient.task;

import android.content.Context;

import com.mivetia.gpclient.model.TestModel;

public class TestTask extends GPClientTask<TestModel> {

	public TestTask(Context context) {
		super(context, "数据请求中", true);
	}

	@Override
	protected TestModel onTaskLoading() throws Exception {
		TestModel model = GPClientProtocol.test("");
		return model;
	}

}
