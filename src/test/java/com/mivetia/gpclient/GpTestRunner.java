package com.mivetia.gpclient;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/** Robolectric, with the host's part (Host.prepare, Host.device) done in the sandbox before the application is created. */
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
	}
}
