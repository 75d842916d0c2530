/*
 * Stand-in for android.test.ApplicationTestCase, which android-all lacks; it only
 * lets the first commit's ApplicationTest compile. It runs nothing.
 */
package android.test;

import android.app.Application;

public abstract class ApplicationTestCase<T extends Application> {

	public ApplicationTestCase(Class<T> applicationClass) {
	}
}
