package com.sellerex.shadows;

import android.content.Context;
import android.content.res.Resources;

import app.guard.NativeCore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the protection layer's native NativeCore.a(Class,int) where it
 * fills the hand-written R classes: each static int field gets the id of the app's resource of the
 * same name and of the class's resource type (R.string, R$string, ...). It decodes nothing; any
 * other class is left as it is.
 */
@Implements(NativeCore.class)
public class ShadowNativeCore {

    @Implementation
    protected static void a(Class<?> clz, int handle) {
        String type = resourceType(clz);
        if (type == null) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        for (Field field : clz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == int.class) {
                try {
                    field.setAccessible(true);
                    field.setInt(null, resources.getIdentifier(field.getName(), type, context.getPackageName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** R.string and R$string hold strings; a class that is no R class has no type. */
    private static String resourceType(Class<?> clz) {
        Class<?> outer = clz.getEnclosingClass();
        if (outer != null && outer.getSimpleName().equals("R")) {
            return clz.getSimpleName();
        }
        String name = clz.getSimpleName();
        return name.startsWith("R$") ? name.substring(2) : null;
    }
}
