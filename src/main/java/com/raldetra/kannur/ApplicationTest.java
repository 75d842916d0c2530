/*
 * A minimal instrumentation test case that makes the test harness create the base Application
 * class.
 */
package com.raldetra.kannur;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
