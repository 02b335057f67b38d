/*
 * Looks up Android resources by name at runtime through getIdentifier, using a resource type
 * chosen by each typed helper. Then it loads strings or drawables, inflates layouts or finds views
 * with the id it gets. Overloads without a Context use the static sContext, which was taken from
 * the application when the class loaded. getAttr reads one raw attribute from an AttributeSet and
 * converts it to the requested type, resolving resource ids where needed.
 */
package xh.sdk.base.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xh.sdk.base.XhString;
import xh.sdk.common.base.AppGlobals;

public class ResourcesUtil {
    /**
     * Captured once when the class loads, so the Context-free overloads work only if the
     * application was available at that moment.
     */
    public static volatile Context sContext = AppGlobals.getApplication();

    /**
     * Both inflate overloads resolve the layout id by name and then inflate it without attaching
     * it to parent.
     */
    public static <T extends View> T inflateLayoutByName(Context context, String name, ViewGroup parent) {
        int layoutId = getLayoutId(context, name);
        return inflateById(context, layoutId, parent);
    }

    public static <T extends View> T inflateLayoutByName(String name, ViewGroup parent) {
        int layoutId = getLayoutId(name);
        return inflateById(layoutId, parent);
    }

    /**
     * Uses the layout's own context, so ids resolve in that context's package.
     */
    public static <T extends View> T findViewByName(View layout, String name) {
        final Context context = layout.getContext();
        int id = getId(context, name);
        return layout.findViewById(id);
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String name) {
        int id = getStringId(context, name);
        return context.getResources().getString(id);
    }

    public static String getStringByName(String name) {
        int id = getStringId(sContext, name);
        return sContext.getResources().getString(id);
    }

    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableId(context, name);
        return context.getResources().getDrawable(id);
    }

    public static Drawable getDrawableByName(String name) {
        int id = getDrawableId(sContext, name);
        return sContext.getResources().getDrawable(id);
    }

    /**
     * Each typed helper passes a different decrypted resource-type name to getResourceId; the
     * Context-free overloads use sContext.
     */
    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getLayoutId(String name) {
        return getResourceId(XhString.decrypt("", ""), name);
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getId(String name) {
        return getResourceId(sContext, XhString.decrypt("", ""), name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getDrawableId(String name) {
        return getResourceId(XhString.decrypt("", ""), name);
    }

    public static int getMipmapId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getColorResource(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getAttrId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getDimenId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, XhString.decrypt("", ""), name);
    }

    /**
     * Scans attributes in order and converts the first one whose name matches; if none match, or
     * the type is not String, Boolean, Drawable or View, defVal is returned.
     */
    public static <T> T getAttr(Context context, AttributeSet attributeSet, String attrName, Class<T> type, T defVal) {
        T result = defVal;
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if (attributeSet.getAttributeName(i).equals(attrName)) {
                String val = attributeSet.getAttributeValue(i);
                if (type.equals(String.class)) {
                    // A value starting with the decrypted prefix is treated as a resource
                    // reference: the prefix is removed and the rest is parsed as an integer string
                    // id.
                    if (val.startsWith(XhString.decrypt("", "")))
                        result = (T) context.getResources().getString(Integer.parseInt(val.replace(XhString.decrypt("", ""), "")));
                    else
                        result = (T) val;
                } else if (type.equals(Boolean.class)) {
                    // Boolean.valueOf gives true only for "true" in any case; every other value,
                    // including null, gives false.
                    result = (T) Boolean.valueOf(val);
                } else if (type.equals(Drawable.class)) {
                    result = (T) context.getResources().getDrawable(Integer.parseInt(val.replace(XhString.decrypt("", ""), "")));
                } else if (type.equals(View.class)) {
                    // The attribute must hold a numeric layout id after the prefix is removed; the
                    // view is inflated with no parent.
                    result = (T) LayoutInflater.from(context).inflate(Integer.parseInt(val.replace(XhString.decrypt("", ""), "")),null);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Searches only the context's own package and returns 0 when the name and type do not match a
     * resource.
     */
    private static int getResourceId(Context context, String res, String name) {
        return context.getResources().getIdentifier(name, res, context.getPackageName());
    }

    private static int getResourceId(String res, String name) {
        return sContext.getResources().getIdentifier(name, res, sContext.getPackageName());
    }

    /**
     * attachToRoot is false, so parent supplies layout params only and the caller must add the
     * returned view itself.
     */
    private static <T extends View> T inflateById(Context context, int id, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(XhString.decrypt("", ""));
        return (T) inflater.inflate(id, parent, false);
    }

    private static <T extends View> T inflateById(int id, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) sContext.getSystemService(XhString.decrypt("", ""));
        return (T) inflater.inflate(id, parent, false);
    }
}
