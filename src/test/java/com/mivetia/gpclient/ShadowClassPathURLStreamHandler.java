package com.mivetia.gpclient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * Host part: Android opens the zip container of a DexClassLoader (GPApplication.dexTool's libs.apk) with a JarFile
 * constructor that only Android's libcore has; this opens it with the JVM's.
 */
@Implements(className = "libcore.io.ClassPathURLStreamHandler", isInAndroidSdk = false)
public class ShadowClassPathURLStreamHandler {
	@RealObject
	Object real;

	@Implementation
	protected void __constructor__(String jarFileName, boolean verify) throws IOException {
		ReflectionHelpers.setField(real, "fileUri", new File(jarFileName).toURI().toString());
		ReflectionHelpers.setField(real, "jarFile", new JarFile(jarFileName));
	}
}
