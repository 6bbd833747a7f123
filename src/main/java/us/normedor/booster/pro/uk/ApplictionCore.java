/*
 * Application class whose onCreate only defers to its base class.
 */
package us.normedor.booster.pro.uk;

public class ApplictionCore extends com.core.app.base.BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
