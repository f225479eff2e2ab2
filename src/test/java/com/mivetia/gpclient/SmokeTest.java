package com.mivetia.gpclient;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GpTestRunner.class)
public class SmokeTest {
	@Test public void start() {
		Activity a = App.start();
		System.out.println("TOP0 " + a);
		for (int i = 0; i < 10; i++) { App.run(1000); System.out.println("TOP " + App.top()); }
	}
}
