package brasaria.android.uitls;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import brasaria.android.pay.Brasaria_Statics;

/**
 * The SDK's screens use the locale of the localeId setting ("en_US"), whatever the system's is.
 */
public class Brasaria_LocaleUtils {
	public static Locale getUserLocale(Context context) {
		String[] parts = Brasaria_Statics.getMetaData(context, "localeId").split("_");
		if (Brasaria_Statics.IsNull(parts[0])) {
			return Locale.getDefault();
		}
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	public static boolean needUpdateLocale(Context context, Locale locale) {
		return locale != null && !locale.equals(context.getResources().getConfiguration().locale);
	}

	public static void updateEnterLocale(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(getUserLocale(context));
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/** A configuration change brings the system's locale back; the user's is set on it again. */
	public static void OurplamonConfigurationChangedLocale(Configuration newConfig, Context context) {
		Locale locale = getUserLocale(context);
		if (!locale.equals(newConfig.locale)) {
			newConfig.setLocale(locale);
			context.getResources().updateConfiguration(newConfig, context.getResources().getDisplayMetrics());
		}
	}
}
