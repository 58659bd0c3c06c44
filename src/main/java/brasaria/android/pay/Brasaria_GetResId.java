package brasaria.android.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the context's package, so the SDK's code needs no R class.
 */
public class Brasaria_GetResId {
	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String GetString(Context context, String name) {
		return context.getString(GetId(context, name, "string"));
	}

	public static Drawable GetDrawable(Context context, String name) {
		return context.getResources().getDrawable(GetId(context, name, "drawable"));
	}
}
