package com.galrara.app.objects;

/**
 * Shared type of the custom attributes that have no dedicated type in CustomAttributes. Nothing
 * reads its content, so it declares no fields; Gson accepts any JSON object for it.
 */
public class DefaultCustomAttribute {
}
