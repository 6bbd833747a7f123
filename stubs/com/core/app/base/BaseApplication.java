// Stand-in for the com.core.app.base library, which no registry serves.
package com.core.app.base;

import android.app.Application;

// the app's base Application; it adds nothing to Application
public class BaseApplication extends Application {
}
