package com.galrara.app.objects;

/**
 * Type of the "yonetmen" custom attribute in CustomAttributes. Nothing reads its content, so it
 * declares no fields; Gson accepts any JSON object for it.
 */
public class Yonetmen {
}
