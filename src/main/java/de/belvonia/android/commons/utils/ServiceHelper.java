/*
 * Checks whether a Service class is declared in the manifest, and wraps class lookups on objects.
 */
package de.belvonia.android.commons.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceHelper {
	
	public static boolean isServiceProperlyDeclaredInManifest(Context context, Class<? extends Service> dataServiceClass) {
		Intent intentCheck = new Intent(context, dataServiceClass);
		
		// An explicit intent matches only services the package manager knows from the manifest, so
		// an empty result means the class is not declared.
		return !context.getPackageManager().queryIntentServices(intentCheck, 0).isEmpty();
	}
	
	// Language helper
	public final static Class<?> getClass(Object object) {
		// The object must be non-null.
		return object.getClass();
	}
	
	public final static String getSimpleClassName(Object object) {
		return object.getClass().getSimpleName();
	}
}
