/*
 * Application subclass that adds no behavior to Android's Application.
 */
package com.ralmerio.android.lib;

import android.app.Application;

public class BenevidesLibApplication extends Application {

}
