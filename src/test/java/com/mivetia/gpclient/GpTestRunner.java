package com.mivetia.gpclient;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric, with the host's part done in the sandbox: Host.prepare and Host.device before the application is created,
 * Host.statusBar on the screen that Robolectric then makes.
 */
public class GpTestRunner extends RobolectricTestRunner {
	public GpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Class<?> host = sandbox.bootstrappedClass(Host.class);
		host.getMethod("prepare").invoke(null);
		host.getMethod("device").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		host.getMethod("statusBar").invoke(null);
	}
}
